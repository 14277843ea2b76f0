/*
 * Gives typed access to the item_rainbow_theme_info layout, a ThemeRelativeLayout root holding a
 * checked text view and a color image view. inflate creates the views and then hands the root to
 * bind. bind resolves both children before constructing, so the binding never exists in a partly
 * filled state.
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

public final class ItemRainbowThemeInfoBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeCheckedTextView ctv;

  @NonNull
  public final AppCompatImageView ivColor;

  private ItemRainbowThemeInfoBinding(@NonNull ThemeRelativeLayout rootView,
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
  public static ItemRainbowThemeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRainbowThemeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is not yet attached, which keeps bind
    // independent of whether attaching happens.
    View root = inflater.inflate(R.layout.item_rainbow_theme_info, parent, false);
    // A true attachToParent with a null parent fails on addView, so the two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRainbowThemeInfoBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up; ctv is checked first, so if both views are absent
    // the error names ctv.
    int id;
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

      // Reached only after both lookups succeed; a root that is not a ThemeRelativeLayout throws
      // ClassCastException here.
      return new ItemRainbowThemeInfoBinding((ThemeRelativeLayout) rootView, ctv, ivColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
