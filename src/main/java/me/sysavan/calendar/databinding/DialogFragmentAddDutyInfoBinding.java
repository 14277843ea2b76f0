/*
 * Gives typed access to the dialog_fragment_add_duty_info layout: a LinearLayout root with start
 * and end date rows, their texts, a cycle title and a spinner. Both inflate overloads inflate the
 * layout and finish in bind. bind resolves six views by id and calls the private constructor only
 * once all are found. Each field is therefore final and non-null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.calendar.R;

public final class DialogFragmentAddDutyInfoBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot; the six bound views are looked up beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeLinearLayout layoutEndDate;

  @NonNull
  public final ThemeLinearLayout layoutStartDate;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final ThemeTextView tvCycleTitle;

  @NonNull
  public final ThemeTextView tvEndDate;

  @NonNull
  public final ThemeTextView tvStartDate;

  /**
   * The two ThemeLinearLayouts and the three ThemeTextViews are interchangeable to the compiler,
   * so swapping start and end arguments compiles but binds the date fields crosswise.
   */
  private DialogFragmentAddDutyInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeLinearLayout layoutEndDate, @NonNull ThemeLinearLayout layoutStartDate,
      @NonNull AppCompatSpinner spinner, @NonNull ThemeTextView tvCycleTitle,
      @NonNull ThemeTextView tvEndDate, @NonNull ThemeTextView tvStartDate) {
    this.rootView = rootView;
    this.layoutEndDate = layoutEndDate;
    this.layoutStartDate = layoutStartDate;
    this.spinner = spinner;
    this.tvCycleTitle = tvCycleTitle;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddDutyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddDutyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root even when parent is given;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_add_duty_info, parent, false);
    if (attachToParent) {
      // Attachment happens only after inflation succeeds; a true flag with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddDutyInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.layout_end_date;
      ThemeLinearLayout layoutEndDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndDate == null) {
        break missingId;
      }

      id = R.id.layout_start_date;
      ThemeLinearLayout layoutStartDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartDate == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tv_cycle_title;
      ThemeTextView tvCycleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleTitle == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      ThemeTextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      ThemeTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // Argument order must mirror the constructor, end date before start date, or each date row
      // gets the other's view; the cast fails if the root is not a LinearLayout.
      return new DialogFragmentAddDutyInfoBinding((LinearLayout) rootView, layoutEndDate,
          layoutStartDate, spinner, tvCycleTitle, tvEndDate, tvStartDate);
    }
    // Reached only by break, with id left at the first failed lookup: if both date rows and the
    // spinner exist but tv_cycle_title does not, that id's package:id/entry name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
