/*
 * Gives typed access to the item_announcement layout: a FrameLayout root holding two ThemeButtons,
 * a MainCardView, an image view and two text views. Either inflate overload builds the layout and
 * passes its root to bind. bind finds the six children by id in a fixed order and calls the
 * private constructor only when all are present. A missing view ends the search with a
 * NullPointerException naming its id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

public final class ItemAnnouncementBinding implements ViewBinding {
  /**
   * Comes from bind casting its argument to FrameLayout, so it is always the layout's outermost
   * element.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeButton btnLeft;

  @NonNull
  public final ThemeButton btnRight;

  @NonNull
  public final MainCardView cardBackground;

  @NonNull
  public final ThemeImageView ivImg;

  @NonNull
  public final ThemeTextView tvContent;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Private, so every instance comes from bind after all six lookups succeeded, leaving no public
   * field null.
   */
  private ItemAnnouncementBinding(@NonNull FrameLayout rootView, @NonNull ThemeButton btnLeft,
      @NonNull ThemeButton btnRight, @NonNull MainCardView cardBackground,
      @NonNull ThemeImageView ivImg, @NonNull ThemeTextView tvContent,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.cardBackground = cardBackground;
    this.ivImg = ivImg;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs; an
    // attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.item_announcement, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnnouncementBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each failed lookup breaks out with id still holding that view's id; falling through to the
    // return happens only when all six are found.
    missingId: {
      // Order sets precedence: btnLeft is reported before btnRight or cardBackground if several
      // are missing.
      id = R.id.btnLeft;
      ThemeButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      ThemeButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      MainCardView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.ivImg;
      ThemeImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tvContent;
      ThemeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout; another type raises ClassCastException here.
      return new ItemAnnouncementBinding((FrameLayout) rootView, btnLeft, btnRight, cardBackground,
          ivImg, tvContent, tvTitle);
    }
    // Resolves the failed numeric id to a resource name, for example one ending in id/ivImg, so
    // the exception text identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
