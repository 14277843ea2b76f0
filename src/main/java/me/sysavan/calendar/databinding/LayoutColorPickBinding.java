/*
 * Binds the color pick layout: a FrameLayout root with a color image, a second image named ivPro
 * and a label. Inflate builds the tree and hands it to bind, which resolves the three children in
 * declaration order and returns them with the root, or throws naming the first id it could not
 * find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * 颜色选择布局
 *
 */
public final class LayoutColorPickBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView ivColor;

  /**
   * Typed as AppCompatImageView, so the view carrying iv_pro must be that class or a subclass.
   */
  @NonNull public final AppCompatImageView ivPro;

  @NonNull public final ThemeTextView tvLabel;

  private LayoutColorPickBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivColor,
      @NonNull AppCompatImageView ivPro, @NonNull ThemeTextView tvLabel) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.ivPro = ivPro;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here only shapes the root's layout params; the root joins the parent in the
    // next step when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_color_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorPickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_color;
      // ivColor is a plain ImageView, so any ImageView subclass with this id satisfies the lookup.
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      AppCompatImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.tv_label;
      ThemeTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new LayoutColorPickBinding((FrameLayout) rootView, ivColor, ivPro, tvLabel);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
