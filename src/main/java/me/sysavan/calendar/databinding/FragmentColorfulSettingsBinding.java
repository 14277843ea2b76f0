/*
 * Binds the views of the colorful settings layout into one object of typed final fields, so
 * callers do not repeat id lookups. Both inflate overloads inflate the layout resource and pass
 * its root to bind. bind finds each required view by id under that root, stops at the first one
 * that is absent and throws, and otherwise hands the root and all nineteen views to the private
 * constructor. The object holds no other state, and its fields are set once and never change, so a
 * binding stays tied to the view tree it was built from.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeCheckedTextView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeSwitch;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.ColorPickFrameLayout;
import me.sysavan.calendar.view.SeekFrameLayout;
import me.sysavan.calendar.view.UntouchableLayout;

/**
 * Instances come only from bind, because the constructor is private, so every public field has
 * passed a null check before it is stored.
 */
public final class FragmentColorfulSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same view that was passed to bind, cast to
   * ThemeLinearLayout.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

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
  public final ColorPickFrameLayout layoutBackgroundDark;

  @NonNull
  public final ColorPickFrameLayout layoutBackgroundLight;

  @NonNull
  public final SeekFrameLayout layoutBottomTextSize;

  @NonNull
  public final SeekFrameLayout layoutDateNumberSize;

  @NonNull
  public final ColorPickFrameLayout layoutHolidayColor;

  @NonNull
  public final SeekFrameLayout layoutMonthTextSize;

  @NonNull
  public final ColorPickFrameLayout layoutObservanceColor;

  @NonNull
  public final ColorPickFrameLayout layoutSolarColor;

  @NonNull
  public final ColorPickFrameLayout layoutWeekendColor;

  @NonNull
  public final UntouchableLayout layoutWidget;

  @NonNull
  public final SeekFrameLayout layoutYearTextSize;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ThemeSwitch switchAnniversary;

  /**
   * Only assigns fields; all lookups and null checks happen in bind before this runs.
   */
  private FragmentColorfulSettingsBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeCheckedTextView btnAuto, @NonNull ThemeButton btnConfirm,
      @NonNull ThemeCheckedTextView btnDark, @NonNull ThemeCheckedTextView btnLight,
      @NonNull ThemeButton btnReset, @NonNull SeekFrameLayout layoutAlpha,
      @NonNull ColorPickFrameLayout layoutBackgroundDark,
      @NonNull ColorPickFrameLayout layoutBackgroundLight,
      @NonNull SeekFrameLayout layoutBottomTextSize,
      @NonNull SeekFrameLayout layoutDateNumberSize,
      @NonNull ColorPickFrameLayout layoutHolidayColor,
      @NonNull SeekFrameLayout layoutMonthTextSize,
      @NonNull ColorPickFrameLayout layoutObservanceColor,
      @NonNull ColorPickFrameLayout layoutSolarColor,
      @NonNull ColorPickFrameLayout layoutWeekendColor, @NonNull UntouchableLayout layoutWidget,
      @NonNull SeekFrameLayout layoutYearTextSize, @NonNull LinearLayout ll,
      @NonNull ThemeSwitch switchAnniversary) {
    this.rootView = rootView;
    this.btnAuto = btnAuto;
    this.btnConfirm = btnConfirm;
    this.btnDark = btnDark;
    this.btnLight = btnLight;
    this.btnReset = btnReset;
    this.layoutAlpha = layoutAlpha;
    this.layoutBackgroundDark = layoutBackgroundDark;
    this.layoutBackgroundLight = layoutBackgroundLight;
    this.layoutBottomTextSize = layoutBottomTextSize;
    this.layoutDateNumberSize = layoutDateNumberSize;
    this.layoutHolidayColor = layoutHolidayColor;
    this.layoutMonthTextSize = layoutMonthTextSize;
    this.layoutObservanceColor = layoutObservanceColor;
    this.layoutSolarColor = layoutSolarColor;
    this.layoutWeekendColor = layoutWeekendColor;
    this.layoutWidget = layoutWidget;
    this.layoutYearTextSize = layoutYearTextSize;
    this.ll = ll;
    this.switchAnniversary = switchAnniversary;
  }

  /**
   * Returns the root of the inflated tree so a caller can attach or return the whole layout as one
   * view.
   */
  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static FragmentColorfulSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColorfulSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. A non-null parent still
    // supplies layout parameters for the root, and the attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_colorful_settings, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or the addView call
    // fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up nineteen required descendants of rootView by id and builds the binding.
   * ViewBindings.findChildViewById searches below rootView, not rootView itself. rootView must be
   * a ThemeLinearLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentColorfulSettingsBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that was not found. Control can only leave the block by a break, because its
    // last statement returns.
    missingId: {
      id = R.id.btn_auto;
      ThemeCheckedTextView btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      ThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        // For example, if btn_auto is found but btn_confirm is not, id was set to R.id.btn_confirm
        // just above. The exception then names btn_confirm, and btn_dark and every later view are
        // never searched.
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

      id = R.id.layout_background_dark;
      ColorPickFrameLayout layoutBackgroundDark = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackgroundDark == null) {
        break missingId;
      }

      id = R.id.layout_background_light;
      ColorPickFrameLayout layoutBackgroundLight = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackgroundLight == null) {
        break missingId;
      }

      id = R.id.layout_bottom_text_size;
      SeekFrameLayout layoutBottomTextSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomTextSize == null) {
        break missingId;
      }

      id = R.id.layout_date_number_size;
      SeekFrameLayout layoutDateNumberSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateNumberSize == null) {
        break missingId;
      }

      id = R.id.layout_holiday_color;
      ColorPickFrameLayout layoutHolidayColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutHolidayColor == null) {
        break missingId;
      }

      id = R.id.layout_month_text_size;
      SeekFrameLayout layoutMonthTextSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthTextSize == null) {
        break missingId;
      }

      id = R.id.layout_observance_color;
      ColorPickFrameLayout layoutObservanceColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutObservanceColor == null) {
        break missingId;
      }

      id = R.id.layout_solar_color;
      ColorPickFrameLayout layoutSolarColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutSolarColor == null) {
        break missingId;
      }

      id = R.id.layout_weekend_color;
      ColorPickFrameLayout layoutWeekendColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeekendColor == null) {
        break missingId;
      }

      id = R.id.layout_widget;
      UntouchableLayout layoutWidget = ViewBindings.findChildViewById(rootView, id);
      if (layoutWidget == null) {
        break missingId;
      }

      id = R.id.layout_year_text_size;
      SeekFrameLayout layoutYearTextSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutYearTextSize == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.switch_anniversary;
      ThemeSwitch switchAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (switchAnniversary == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null.
      return new FragmentColorfulSettingsBinding((ThemeLinearLayout) rootView, btnAuto, btnConfirm,
          btnDark, btnLight, btnReset, layoutAlpha, layoutBackgroundDark, layoutBackgroundLight,
          layoutBottomTextSize, layoutDateNumberSize, layoutHolidayColor, layoutMonthTextSize,
          layoutObservanceColor, layoutSolarColor, layoutWeekendColor, layoutWidget,
          layoutYearTextSize, ll, switchAnniversary);
    }
    // getResourceName turns the int id into the resource's full name, with package, type and
    // entry, so the crash message is readable. It throws Resources.NotFoundException if the id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every caller of bind or inflate gets either a
    // complete binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
