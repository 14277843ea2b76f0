/*
 * Binds the day's work-segment item layout, whose root is a MainCardView: inflate builds the tree,
 * and bind checks the three required children and returns a binding holding them with the root.
 * Any missing child stops bind with an exception naming its id.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.MainCardView;

/**
 * 当日多段工作项
 *
 */
public final class ItemWorkTimesInDayBinding implements ViewBinding {
  @NonNull private final MainCardView rootView;

  /**
   * Refers to the root view itself, so changes made through this field and through getRoot act on
   * one object.
   */
  @NonNull public final MainCardView cardBackground;

  @NonNull public final ThemeImageView ivEdit;

  @NonNull public final ThemeImageView ivIcon;

  @NonNull public final ThemeTextView tvText;

  private ItemWorkTimesInDayBinding(@NonNull MainCardView rootView,
      @NonNull MainCardView cardBackground, @NonNull ThemeImageView ivEdit,
      @NonNull ThemeImageView ivIcon, @NonNull ThemeTextView tvText) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.ivEdit = ivEdit;
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public MainCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkTimesInDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkTimesInDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a parent supply layout params while leaving attachment to
    // the next line.
    View root = inflater.inflate(R.layout.item_work_times_in_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkTimesInDayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only beneath the root, so the root itself is taken by a direct
      // cast; a root of another type throws ClassCastException here, before any lookup.
      MainCardView cardBackground = (MainCardView) rootView;

      // Lookups run ivEdit, ivIcon, tvText; with two views missing, the one earlier in this order
      // is reported.
      id = R.id.iv_edit;
      ThemeImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ThemeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      ThemeTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ItemWorkTimesInDayBinding((MainCardView) rootView, cardBackground, ivEdit, ivIcon,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
