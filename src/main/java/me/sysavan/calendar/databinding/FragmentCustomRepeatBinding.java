/*
 * Binds the fragment_custom_repeat layout to typed, final view references so callers reach its
 * children without repeated id lookups. Either inflate overload inflates the layout and passes the
 * result to bind. bind looks up every required child by id in a fixed order, and only when all are
 * found does it build an instance through the private constructor. If any child is absent, bind
 * throws a NullPointerException naming the first id it failed to find, so a returned instance
 * never holds a null field. Apart from those references the class keeps no state, and nothing
 * reassigns them after construction.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeRadioButton;
import me.sysavan.base.view.theme.ThemeTextInputLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * Holds one reference per id looked up in bind, plus the layout root; callers read the public
 * fields directly.
 */
public final class FragmentCustomRepeatBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ThemeFrameLayout because bind
   * casts the inflated root to that class.
   */
  @NonNull
  private final ThemeFrameLayout rootView;

  @NonNull
  public final MaterialButtonToggleGroup btgEnds;

  @NonNull
  public final MaterialButtonToggleGroup btgFrequency;

  @NonNull
  public final ThemeButton btnCountEnd;

  @NonNull
  public final ThemeButton btnDateEnd;

  @NonNull
  public final ThemeButton btnDay;

  @NonNull
  public final ThemeButton btnMonth;

  @NonNull
  public final ThemeButton btnNever;

  @NonNull
  public final ThemeButton btnSave;

  @NonNull
  public final ThemeButton btnWeek;

  @NonNull
  public final ThemeButton btnYear;

  @NonNull
  public final ChipGroup chipGroup0;

  @NonNull
  public final ChipGroup chipGroup1;

  @NonNull
  public final ChipGroup chipGroup2;

  @NonNull
  public final ThemeEditText etCount;

  @NonNull
  public final ThemeEditText etInterval;

  @NonNull
  public final LinearLayout layoutEndCount;

  @NonNull
  public final LinearLayout layoutEndTime;

  @NonNull
  public final ThemeRadioButton rbDay;

  @NonNull
  public final ThemeRadioButton rbLastDay;

  @NonNull
  public final ThemeRadioButton rbWeek;

  @NonNull
  public final RadioGroup rgMonth;

  @NonNull
  public final ThemeTextInputLayout tilCount;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvEndDate;

  @NonNull
  public final ThemeTextView tvIntervalUnit;

  @NonNull
  public final ThemeTextView tvRruleText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores them.
   */
  private FragmentCustomRepeatBinding(@NonNull ThemeFrameLayout rootView,
      @NonNull MaterialButtonToggleGroup btgEnds, @NonNull MaterialButtonToggleGroup btgFrequency,
      @NonNull ThemeButton btnCountEnd, @NonNull ThemeButton btnDateEnd,
      @NonNull ThemeButton btnDay, @NonNull ThemeButton btnMonth, @NonNull ThemeButton btnNever,
      @NonNull ThemeButton btnSave, @NonNull ThemeButton btnWeek, @NonNull ThemeButton btnYear,
      @NonNull ChipGroup chipGroup0, @NonNull ChipGroup chipGroup1, @NonNull ChipGroup chipGroup2,
      @NonNull ThemeEditText etCount, @NonNull ThemeEditText etInterval,
      @NonNull LinearLayout layoutEndCount, @NonNull LinearLayout layoutEndTime,
      @NonNull ThemeRadioButton rbDay, @NonNull ThemeRadioButton rbLastDay,
      @NonNull ThemeRadioButton rbWeek, @NonNull RadioGroup rgMonth,
      @NonNull ThemeTextInputLayout tilCount, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvEndDate, @NonNull ThemeTextView tvIntervalUnit,
      @NonNull ThemeTextView tvRruleText) {
    this.rootView = rootView;
    this.btgEnds = btgEnds;
    this.btgFrequency = btgFrequency;
    this.btnCountEnd = btnCountEnd;
    this.btnDateEnd = btnDateEnd;
    this.btnDay = btnDay;
    this.btnMonth = btnMonth;
    this.btnNever = btnNever;
    this.btnSave = btnSave;
    this.btnWeek = btnWeek;
    this.btnYear = btnYear;
    this.chipGroup0 = chipGroup0;
    this.chipGroup1 = chipGroup1;
    this.chipGroup2 = chipGroup2;
    this.etCount = etCount;
    this.etInterval = etInterval;
    this.layoutEndCount = layoutEndCount;
    this.layoutEndTime = layoutEndTime;
    this.rbDay = rbDay;
    this.rbLastDay = rbLastDay;
    this.rbWeek = rbWeek;
    this.rgMonth = rgMonth;
    this.tilCount = tilCount;
    this.toolbar = toolbar;
    this.tvEndDate = tvEndDate;
    this.tvIntervalUnit = tvIntervalUnit;
    this.tvRruleText = tvRruleText;
  }

  /**
   * Narrows the View return type declared by ViewBinding to ThemeFrameLayout, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public ThemeFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it later.
   */
  @NonNull
  public static FragmentCustomRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentCustomRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater uses parent only to build layout params
    // for the root. Attaching is done by the explicit addView below, before bind runs.
    View root = inflater.inflate(R.layout.fragment_custom_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned instance refers to the same views that are
    // now inside parent.
    return bind(root);
  }

  /**
   * Accepts any root view, including one inflated elsewhere, as long as it holds a view for each
   * of the 26 ids below. A found view of the wrong class fails with ClassCastException at its
   * assignment rather than at the null check.
   */
  @NonNull
  public static FragmentCustomRepeatBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Each lookup writes id before searching, so when a break leaves the block, id still holds the
    // one that failed. Lookups stop at the first miss and later ids are not checked, so only one
    // missing view is reported per call.
    missingId: {
      id = R.id.btg_ends;
      MaterialButtonToggleGroup btgEnds = ViewBindings.findChildViewById(rootView, id);
      if (btgEnds == null) {
        break missingId;
      }

      // Example: if btg_ends is found but btg_frequency is not, id keeps R.id.btg_frequency at the
      // break, and the message names that resource, not btg_ends.
      id = R.id.btg_frequency;
      MaterialButtonToggleGroup btgFrequency = ViewBindings.findChildViewById(rootView, id);
      if (btgFrequency == null) {
        break missingId;
      }

      id = R.id.btn_count_end;
      ThemeButton btnCountEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnCountEnd == null) {
        break missingId;
      }

      id = R.id.btn_date_end;
      ThemeButton btnDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnDateEnd == null) {
        break missingId;
      }

      id = R.id.btn_day;
      ThemeButton btnDay = ViewBindings.findChildViewById(rootView, id);
      if (btnDay == null) {
        break missingId;
      }

      id = R.id.btn_month;
      ThemeButton btnMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnMonth == null) {
        break missingId;
      }

      id = R.id.btn_never;
      ThemeButton btnNever = ViewBindings.findChildViewById(rootView, id);
      if (btnNever == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ThemeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_week;
      ThemeButton btnWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek == null) {
        break missingId;
      }

      id = R.id.btn_year;
      ThemeButton btnYear = ViewBindings.findChildViewById(rootView, id);
      if (btnYear == null) {
        break missingId;
      }

      id = R.id.chip_group0;
      ChipGroup chipGroup0 = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup0 == null) {
        break missingId;
      }

      id = R.id.chip_group1;
      ChipGroup chipGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup1 == null) {
        break missingId;
      }

      id = R.id.chip_group2;
      ChipGroup chipGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup2 == null) {
        break missingId;
      }

      id = R.id.et_count;
      ThemeEditText etCount = ViewBindings.findChildViewById(rootView, id);
      if (etCount == null) {
        break missingId;
      }

      id = R.id.et_interval;
      ThemeEditText etInterval = ViewBindings.findChildViewById(rootView, id);
      if (etInterval == null) {
        break missingId;
      }

      id = R.id.layout_end_count;
      LinearLayout layoutEndCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndCount == null) {
        break missingId;
      }

      id = R.id.layout_end_time;
      LinearLayout layoutEndTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndTime == null) {
        break missingId;
      }

      id = R.id.rb_day;
      ThemeRadioButton rbDay = ViewBindings.findChildViewById(rootView, id);
      if (rbDay == null) {
        break missingId;
      }

      id = R.id.rb_last_day;
      ThemeRadioButton rbLastDay = ViewBindings.findChildViewById(rootView, id);
      if (rbLastDay == null) {
        break missingId;
      }

      id = R.id.rb_week;
      ThemeRadioButton rbWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbWeek == null) {
        break missingId;
      }

      id = R.id.rg_month;
      RadioGroup rgMonth = ViewBindings.findChildViewById(rootView, id);
      if (rgMonth == null) {
        break missingId;
      }

      id = R.id.til_count;
      ThemeTextInputLayout tilCount = ViewBindings.findChildViewById(rootView, id);
      if (tilCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      ThemeTextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_interval_unit;
      ThemeTextView tvIntervalUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvIntervalUnit == null) {
        break missingId;
      }

      id = R.id.tv_rrule_text;
      ThemeTextView tvRruleText = ViewBindings.findChildViewById(rootView, id);
      if (tvRruleText == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The cast throws ClassCastException if the root
      // is some other view class, so bind needs the layout's root to be a ThemeFrameLayout.
      return new FragmentCustomRepeatBinding((ThemeFrameLayout) rootView, btgEnds, btgFrequency,
          btnCountEnd, btnDateEnd, btnDay, btnMonth, btnNever, btnSave, btnWeek, btnYear,
          chipGroup0, chipGroup1, chipGroup2, etCount, etInterval, layoutEndCount, layoutEndTime,
          rbDay, rbLastDay, rbWeek, rgMonth, tilCount, toolbar, tvEndDate, tvIntervalUnit,
          tvRruleText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate or bind are not forced to catch it;
    // the message carries the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
