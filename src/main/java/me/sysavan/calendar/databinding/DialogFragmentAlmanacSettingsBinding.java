/*
 * Inflates the dialog_fragment_almanac_settings layout, or wraps an existing view tree, and binds
 * nine child views to public final fields alongside a RelativeLayout root. inflate always
 * delegates to bind, so both paths run the same checks. Ids are looked up one by one in field
 * order, and the first missing one ends the search with a NullPointerException naming it. No view
 * is configured here; the binding only hands out references.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCheckedTextView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.SeekFrameLayout;

public final class DialogFragmentAlmanacSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeCheckedTextView btnAuto;

  @NonNull
  public final ThemeButton btnConfirm;

  @NonNull
  public final ThemeCheckedTextView btnDark;

  @NonNull
  public final ThemeCheckedTextView btnLight;

  @NonNull
  public final ThemeButton btnReset;

  @NonNull
  public final SeekFrameLayout layoutAlpha;

  @NonNull
  public final ThemeLinearLayout layoutGroup;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ThemeTextView tvGroup;

  /**
   * Reached only from bind once all nine views are found, so every field is non-null for the life
   * of the binding.
   */
  private DialogFragmentAlmanacSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeCheckedTextView btnAuto, @NonNull ThemeButton btnConfirm,
      @NonNull ThemeCheckedTextView btnDark, @NonNull ThemeCheckedTextView btnLight,
      @NonNull ThemeButton btnReset, @NonNull SeekFrameLayout layoutAlpha,
      @NonNull ThemeLinearLayout layoutGroup, @NonNull LinearLayout ll,
      @NonNull ThemeTextView tvGroup) {
    this.rootView = rootView;
    this.btnAuto = btnAuto;
    this.btnConfirm = btnConfirm;
    this.btnDark = btnDark;
    this.btnLight = btnLight;
    this.btnReset = btnReset;
    this.layoutAlpha = layoutAlpha;
    this.layoutGroup = layoutGroup;
    this.ll = ll;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAlmanacSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): a detached root with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAlmanacSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps one code path for both choices. A
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_almanac_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAlmanacSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the earliest is
    // reported. If btn_dark and tv_group are both absent, the block breaks at btn_dark and the
    // message names that id.
    missingId: {
      id = R.id.btn_auto;
      ThemeCheckedTextView btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      ThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_dark;
      ThemeCheckedTextView btnDark = ViewBindings.findChildViewById(rootView, id);
      if (btnDark == null) {
        break missingId;
      }

      id = R.id.btn_light;
      ThemeCheckedTextView btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      ThemeButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.layout_alpha;
      SeekFrameLayout layoutAlpha = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlpha == null) {
        break missingId;
      }

      id = R.id.layout_group;
      ThemeLinearLayout layoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroup == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.tv_group;
      ThemeTextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; a different root type
      // raises ClassCastException instead of the missing-view error.
      return new DialogFragmentAlmanacSettingsBinding((RelativeLayout) rootView, btnAuto, btnConfirm,
          btnDark, btnLight, btnReset, layoutAlpha, layoutGroup, ll, tvGroup);
    }
    // getResourceName converts the int id into package:type/entry text, so the message ends in
    // something like id/btn_dark rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
