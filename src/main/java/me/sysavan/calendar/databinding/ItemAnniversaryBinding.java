/*
 * Gives typed access to the item_anniversary layout: a ThemeConstraintLayout root holding a plain
 * ImageView and three text views. inflate builds the layout and hands its root to bind. bind finds
 * each child by id in a fixed order and creates the binding only when all four exist. The first
 * missing one ends the search and is reported by resource name in a NullPointerException.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeConstraintLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemAnniversaryBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after casting it to ThemeConstraintLayout; getRoot is its only
   * accessor.
   */
  @NonNull
  private final ThemeConstraintLayout rootView;

  @NonNull
  public final ImageView ivColor;

  @NonNull
  public final ThemeTextView tvCountdown;

  @NonNull
  public final ThemeTextView tvDate;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Only bind calls this, after all four lookups succeed, so every field it sets is non-null.
   */
  private ItemAnniversaryBinding(@NonNull ThemeConstraintLayout rootView,
      @NonNull ImageView ivColor, @NonNull ThemeTextView tvCountdown, @NonNull ThemeTextView tvDate,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.tvCountdown = tvCountdown;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params while
    // the returned view remains the layout root that bind searches.
    View root = inflater.inflate(R.layout.item_anniversary, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnniversaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // ivColor is looked up first, so when it is missing, its id is reported even if later views
      // are missing too.
      id = R.id.ivColor;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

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

      // The cast requires a ThemeConstraintLayout root; any other type throws ClassCastException
      // rather than the missing-view error.
      return new ItemAnniversaryBinding((ThemeConstraintLayout) rootView, ivColor, tvCountdown,
          tvDate, tvTitle);
    }
    // Maps the failed id to its resource name, for example one ending in id/tvDate, so the message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
