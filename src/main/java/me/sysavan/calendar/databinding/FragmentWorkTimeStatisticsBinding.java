/*
 * Collects the eleven named views of the fragment_work_time_statistics layout, plus its
 * ThemeLinearLayout root, into one object. Callers start at either inflate method or at bind on an
 * already inflated view; every path reaches bind. bind checks each id in alphabetical order,
 * throws on the first absent one, and otherwise builds the binding through the private
 * constructor, so every field of an instance is non-null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.AutoThemeCardView;
import me.sysavan.calendar.view.LineChartView;

public final class FragmentWorkTimeStatisticsBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * Field names are the camel-case form of their ids: btn_query_date becomes btnQueryDate, and
   * tv_end_date and tv_start_date map the same way.
   */
  @NonNull
  public final ThemeButton btnQueryDate;

  @NonNull
  public final AutoThemeCardView cardView;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  /**
   * Three charts under separate ids, checked by bind in index order 0, 1, 2.
   */
  @NonNull
  public final LineChartView lineChartMonth0;

  @NonNull
  public final LineChartView lineChartMonth1;

  @NonNull
  public final LineChartView lineChartMonth2;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvEndDate;

  @NonNull
  public final ThemeTextView tvMonthLine;

  @NonNull
  public final ThemeTextView tvStartDate;

  /**
   * Only bind constructs instances, after confirming every view exists.
   */
  private FragmentWorkTimeStatisticsBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ThemeButton btnQueryDate, @NonNull AutoThemeCardView cardView,
      @NonNull ThemeLinearLayout layoutToolbar, @NonNull LineChartView lineChartMonth0,
      @NonNull LineChartView lineChartMonth1, @NonNull LineChartView lineChartMonth2,
      @NonNull RecyclerView list, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvEndDate, @NonNull ThemeTextView tvMonthLine,
      @NonNull ThemeTextView tvStartDate) {
    this.rootView = rootView;
    this.btnQueryDate = btnQueryDate;
    this.cardView = cardView;
    this.layoutToolbar = layoutToolbar;
    this.lineChartMonth0 = lineChartMonth0;
    this.lineChartMonth1 = lineChartMonth1;
    this.lineChartMonth2 = lineChartMonth2;
    this.list = list;
    this.toolbar = toolbar;
    this.tvEndDate = tvEndDate;
    this.tvMonthLine = tvMonthLine;
    this.tvStartDate = tvStartDate;
  }

  /**
   * Narrowed return type, so callers get a ThemeLinearLayout directly.
   */
  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkTimeStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true requires a non-null parent because of the addView call below.
   */
  @NonNull
  public static FragmentWorkTimeStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so bind always receives the layout's root view, never the
    // parent. The parent is still used for layout params.
    View root = inflater.inflate(R.layout.fragment_work_time_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkTimeStatisticsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A null lookup breaks out of this block with id set to the id just tried, skipping the
    // constructor. For example, with lineChartMonth1 absent, lineChartMonth0 is found and the
    // break happens with id equal to R.id.lineChartMonth1.
    missingId: {
      id = R.id.btn_query_date;
      ThemeButton btnQueryDate = ViewBindings.findChildViewById(rootView, id);
      if (btnQueryDate == null) {
        break missingId;
      }

      id = R.id.cardView;
      AutoThemeCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.lineChartMonth0;
      LineChartView lineChartMonth0 = ViewBindings.findChildViewById(rootView, id);
      if (lineChartMonth0 == null) {
        break missingId;
      }

      id = R.id.lineChartMonth1;
      LineChartView lineChartMonth1 = ViewBindings.findChildViewById(rootView, id);
      if (lineChartMonth1 == null) {
        break missingId;
      }

      id = R.id.lineChartMonth2;
      LineChartView lineChartMonth2 = ViewBindings.findChildViewById(rootView, id);
      if (lineChartMonth2 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      id = R.id.tvMonthLine;
      ThemeTextView tvMonthLine = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthLine == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      ThemeTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed in is not a ThemeLinearLayout.
      return new FragmentWorkTimeStatisticsBinding((ThemeLinearLayout) rootView, btnQueryDate,
          cardView, layoutToolbar, lineChartMonth0, lineChartMonth1, lineChartMonth2, list, toolbar,
          tvEndDate, tvMonthLine, tvStartDate);
    }
    // Looks up the package:type/entry name of the failing id so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
