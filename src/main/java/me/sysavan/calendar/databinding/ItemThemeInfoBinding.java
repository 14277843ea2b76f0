/*
 * Binds the item_theme_info layout, a ThemeRelativeLayout root holding a ThemeCheckedTextView
 * (ctv) and an AppCompatImageView (iv_color). inflate creates the root and passes it to bind. bind
 * checks ctv and then iv_color and only builds the binding when both exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeCheckedTextView;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.calendar.R;

public final class ItemThemeInfoBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeCheckedTextView ctv;

  @NonNull
  public final AppCompatImageView ivColor;

  private ItemThemeInfoBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeCheckedTextView ctv, @NonNull AppCompatImageView ivColor) {
    this.rootView = rootView;
    this.ctv = ctv;
    this.ivColor = ivColor;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only shapes the root's layout params, and
    // attachment is done explicitly below.
    View root = inflater.inflate(R.layout.item_theme_info, parent, false);
    // This branch requires parent to be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemeInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // Checks stop at the first absent view, so if ctv is missing, iv_color is never looked up and
    // the message names ctv.
    missingId: {
      id = R.id.ctv;
      ThemeCheckedTextView ctv = ViewBindings.findChildViewById(rootView, id);
      if (ctv == null) {
        break missingId;
      }

      id = R.id.iv_color;
      AppCompatImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      // The root is cast to ThemeRelativeLayout only once both children are found.
      return new ItemThemeInfoBinding((ThemeRelativeLayout) rootView, ctv, ivColor);
    }
    // The id still holds the value of the lookup that failed, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
