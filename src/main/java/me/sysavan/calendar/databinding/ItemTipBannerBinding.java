/*
 * Binds the item_tip_banner layout, a FrameLayout root with two ThemeButtons, a ThemeImageView and
 * a ThemeTextView. inflate builds the root and then calls bind. bind looks up btn_left, btn_right,
 * iv_img and tv_title in that order. It creates the binding only if all four exist, and otherwise
 * throws at the first absent one.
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

public final class ItemTipBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemeButton btnLeft;

  @NonNull
  public final ThemeButton btnRight;

  @NonNull
  public final ThemeImageView ivImg;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemTipBannerBinding(@NonNull FrameLayout rootView, @NonNull ThemeButton btnLeft,
      @NonNull ThemeButton btnRight, @NonNull ThemeImageView ivImg,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.ivImg = ivImg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTipBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTipBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, while parent still supplies layout params
    // for the root.
    View root = inflater.inflate(R.layout.item_tip_banner, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTipBannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // Each lookup overwrites id before it runs, so after a break, id holds the failing one. For
    // example, with btn_right and iv_img both absent, the message names btn_right because it is
    // checked second.
    missingId: {
      id = R.id.btn_left;
      ThemeButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ThemeButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ThemeImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all four children are found.
      return new ItemTipBannerBinding((FrameLayout) rootView, btnLeft, btnRight, ivImg, tvTitle);
    }
    // The resource name comes from the root's resources, so the message shows the full name of the
    // id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
