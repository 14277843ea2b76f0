/*
 * Inflates or wraps the dialog_fragment_duty_settings layout and binds its RelativeLayout root to
 * eight child views: three ThemeCheckedTextViews, two ThemeButtons, two SeekFrameLayouts and a
 * LinearLayout. Every path to an instance goes through bind, which looks up the ids in field
 * order. It either constructs the binding or throws a NullPointerException naming the first id it
 * failed to find. The binding only holds references and configures none of the views.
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
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.SeekFrameLayout;

public final class DialogFragmentDutySettingsBinding implements ViewBinding {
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

  /**
   * layoutAlpha and layoutFontSize are both SeekFrameLayout, so only the ids keep them apart; a
   * mix-up of layout_alpha and layout_font_size in the XML would bind without any error.
   */
  @NonNull
  public final SeekFrameLayout layoutAlpha;

  @NonNull
  public final SeekFrameLayout layoutFontSize;

  @NonNull
  public final LinearLayout ll;

  /**
   * Private and called only from bind once all eight views are found, so each final field is
   * non-null.
   */
  private DialogFragmentDutySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeCheckedTextView btnAuto, @NonNull ThemeButton btnConfirm,
      @NonNull ThemeCheckedTextView btnDark, @NonNull ThemeCheckedTextView btnLight,
      @NonNull ThemeButton btnReset, @NonNull SeekFrameLayout layoutAlpha,
      @NonNull SeekFrameLayout layoutFontSize, @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.btnAuto = btnAuto;
    this.btnConfirm = btnConfirm;
    this.btnDark = btnDark;
    this.btnLight = btnLight;
    this.btnReset = btnReset;
    this.layoutAlpha = layoutAlpha;
    this.layoutFontSize = layoutFontSize;
    this.ll = ll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentDutySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentDutySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then attaching by hand lets parent supply layout params either way. A
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_duty_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentDutySettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Checks start at btn_auto and follow field order, so a layout missing both btn_reset and
    // layout_font_size reports btn_reset, the earlier of the two.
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

      id = R.id.layout_font_size;
      SeekFrameLayout layoutFontSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutFontSize == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout; otherwise this cast throws ClassCastException
      // before any binding exists.
      return new DialogFragmentDutySettingsBinding((RelativeLayout) rootView, btnAuto, btnConfirm,
          btnDark, btnLight, btnReset, layoutAlpha, layoutFontSize, ll);
    }
    // getResourceName yields the id's package:type/entry name, so the message reads like
    // ...:id/btn_reset instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
