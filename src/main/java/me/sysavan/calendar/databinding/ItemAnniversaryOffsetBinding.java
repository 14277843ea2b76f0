/*
 * Gives typed access to the item_anniversary_offset layout: a ThemeRelativeLayout root holding
 * three text views and no image. inflate creates the layout and passes its root to bind. bind
 * looks up the children in a fixed order and builds the binding only if all three are found.
 * Otherwise it throws and names the first missing id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemAnniversaryOffsetBinding implements ViewBinding {
  /**
   * Set from bind's cast of the given view, so its type is fixed as ThemeRelativeLayout; getRoot
   * returns it.
   */
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeTextView tvCountdown;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemAnniversaryOffsetBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeTextView tvCountdown, @NonNull ThemeTextView tvDate,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.tvCountdown = tvCountdown;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnniversaryOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnniversaryOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching to parent happens
    // below only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_anniversary_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnniversaryOffsetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Lookup order decides reporting: a missing tvCountdown is reported ahead of any missing
      // tvDate or tvTitle.
      id = R.id.tvCountdown;
      ThemeTextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvDate;
      ThemeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ThemeRelativeLayout; another root type throws ClassCastException at
      // this cast.
      return new ItemAnniversaryOffsetBinding((ThemeRelativeLayout) rootView, tvCountdown, tvDate,
          tvTitle);
    }
    // id still holds the id that broke the block, and its resource name, for example one ending in
    // id/tvTitle, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
