/*
 * Binds the item_select_text layout, a ThemeLinearLayout row with a radio button and a text view,
 * to typed fields. The inflate overloads create the views and delegate to bind. bind looks up the
 * radio button and then the text, and builds the binding only after both are found.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeRadioButton;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class ItemSelectTextBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeRadioButton rbChecked;

  @NonNull
  public final ThemeTextView tvText;

  private ItemSelectTextBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeRadioButton rbChecked, @NonNull ThemeTextView tvText) {
    this.rootView = rootView;
    this.rbChecked = rbChecked;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false yields correct layout params while leaving
    // attachment to the explicit step below.
    View root = inflater.inflate(R.layout.item_select_text, parent, false);
    // Calling with attachToParent true and a null parent fails at addView, so callers must pass a
    // parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTextBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so a failed lookup reports the exact missing resource name.
    int id;
    missingId: {
      id = R.id.rb_checked;
      ThemeRadioButton rbChecked = ViewBindings.findChildViewById(rootView, id);
      if (rbChecked == null) {
        break missingId;
      }

      id = R.id.tv_text;
      ThemeTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Reached only when both children exist; a root of a type other than ThemeLinearLayout
      // throws ClassCastException here instead of the missing-id error.
      return new ItemSelectTextBinding((ThemeLinearLayout) rootView, rbChecked, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
