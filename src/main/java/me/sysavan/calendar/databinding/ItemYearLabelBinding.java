/*
 * Binds the year divider layout, a ThemeFrameLayout root with one required label; inflate builds
 * the tree and bind wraps the label and root, throwing if the label is absent.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

/**
 * 年分割条
 *
 */
public final class ItemYearLabelBinding implements ViewBinding {
  /**
   * getRoot returns this exact object, typed as ThemeFrameLayout so callers need no cast.
   */
  @NonNull private final ThemeFrameLayout rootView;

  @NonNull public final ThemeTextView tvLabel;

  private ItemYearLabelBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull ThemeTextView tvLabel) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYearLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-made layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYearLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_year_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYearLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a failure here always reports tv_label.
      id = R.id.tv_label;
      ThemeTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // A root that is not a ThemeFrameLayout throws ClassCastException here, after the label was
      // found.
      return new ItemYearLabelBinding((ThemeFrameLayout) rootView, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
