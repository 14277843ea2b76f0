/*
 * Binds the duty-shift select item: a ThemeLinearLayout root holding a check box, an icon image
 * and a title text. inflate builds the view tree and hands it to bind, which finds the three
 * children in the order they are declared, stops at the first missing one and reports its resource
 * name in a NullPointerException. ivIcon here is a plain AppCompatImageView, not a themed image
 * view.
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

import me.sysavan.base.view.theme.ThemeCheckBox;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

@SuppressWarnings({"all", "unchecked", "unused"})
public final class ItemDutyShiftSelectBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeCheckBox cbCheck;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ThemeTextView tvTitle;

  private ItemDutyShiftSelectBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeCheckBox cbCheck, @NonNull AppCompatImageView ivIcon,
      @NonNull ThemeTextView tvTitle) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDutyShiftSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the view detached and without parent-derived layout params; the caller
    // attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDutyShiftSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached on purpose; when attachToParent is true, parent must be non-null for
    // addView to work.
    View root = inflater.inflate(R.layout.item_duty_shift_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDutyShiftSelectBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves the missing view's ID available for the
    // message.
    missingId: {
      id = R.id.cb_check;
      ThemeCheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a ThemeLinearLayout; any other class throws
      // ClassCastException after the lookups.
      return new ItemDutyShiftSelectBinding((ThemeLinearLayout) rootView, cbCheck, ivIcon, tvTitle);
    }
    // getResourceName gives the package:id/entry form, for example ending in id/cb_check, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
