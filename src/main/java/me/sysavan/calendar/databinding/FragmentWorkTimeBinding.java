/*
 * Wraps the fragment_work_time layout, a ThemeLinearLayout root with thirteen named descendants,
 * in an object with one typed field per view. Inflation and binding are separate steps: either
 * inflate method inflates the layout, then delegates to bind. bind resolves the ids one by one in
 * alphabetical order of name and stops at the first absent one. A binding is created only when all
 * thirteen are present, so no field is ever null afterwards.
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

import com.google.android.material.card.MaterialCardView;

import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.calendar2.WorkTimeCalendarView;

public final class FragmentWorkTimeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to this type only after every child lookup
   * succeeds.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final WorkTimeCalendarView calendarView;

  @NonNull
  public final MaterialCardView cardContent;

  @NonNull
  public final ThemeImageButton ibStat;

  @NonNull
  public final ThemeImageButton ibToday;

  @NonNull
  public final ThemeImageView ivEdit;

  @NonNull
  public final ThemeImageView ivMonthTotal;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  /**
   * Typed only as View, so callers must cast it themselves to reach any subclass methods.
   */
  @NonNull
  public final View layoutWorkTime;

  @NonNull
  public final RecyclerView listStat;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvStatTitle;

  @NonNull
  public final ThemeTextView tvToday;

  @NonNull
  public final ThemeTextView tvTodayWorktime;

  /**
   * Reachable only from bind, which guarantees each argument is non-null.
   */
  private FragmentWorkTimeBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull WorkTimeCalendarView calendarView, @NonNull MaterialCardView cardContent,
      @NonNull ThemeImageButton ibStat, @NonNull ThemeImageButton ibToday,
      @NonNull ThemeImageView ivEdit, @NonNull ThemeImageView ivMonthTotal,
      @NonNull ThemeLinearLayout layoutToolbar, @NonNull View layoutWorkTime,
      @NonNull RecyclerView listStat, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvStatTitle, @NonNull ThemeTextView tvToday,
      @NonNull ThemeTextView tvTodayWorktime) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.cardContent = cardContent;
    this.ibStat = ibStat;
    this.ibToday = ibToday;
    this.ivEdit = ivEdit;
    this.ivMonthTotal = ivMonthTotal;
    this.layoutToolbar = layoutToolbar;
    this.layoutWorkTime = layoutWorkTime;
    this.listStat = listStat;
    this.toolbar = toolbar;
    this.tvStatTitle = tvStatTitle;
    this.tvToday = tvToday;
    this.tvTodayWorktime = tvTodayWorktime;
  }

  /**
   * Returns the root typed as ThemeLinearLayout, narrowing the ViewBinding signature so no cast is
   * needed.
   */
  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment.
   */
  @NonNull
  public static FragmentWorkTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the returned view the layout's own root even when attaching, which bind
    // and the cast below rely on. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_work_time, parent, false);
    // A true flag with a null parent would fail at addView, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup jumps to the error code after this block, carrying the id that was just
    // tried.
    missingId: {
      // The order of these lookups sets which id is reported. For example, if calendarView is
      // found but cardContent is not, the loop breaks on the second lookup and the message names
      // cardContent; ids after it are never checked.
      id = R.id.calendarView;
      WorkTimeCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cardContent;
      MaterialCardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.ibStat;
      ThemeImageButton ibStat = ViewBindings.findChildViewById(rootView, id);
      if (ibStat == null) {
        break missingId;
      }

      id = R.id.ibToday;
      ThemeImageButton ibToday = ViewBindings.findChildViewById(rootView, id);
      if (ibToday == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ThemeImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivMonthTotal;
      ThemeImageView ivMonthTotal = ViewBindings.findChildViewById(rootView, id);
      if (ivMonthTotal == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layoutWorkTime;
      View layoutWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutWorkTime == null) {
        break missingId;
      }

      id = R.id.listStat;
      RecyclerView listStat = ViewBindings.findChildViewById(rootView, id);
      if (listStat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvStatTitle;
      ThemeTextView tvStatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatTitle == null) {
        break missingId;
      }

      id = R.id.tvToday;
      ThemeTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tvTodayWorktime;
      ThemeTextView tvTodayWorktime = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayWorktime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ThemeLinearLayout, even when
      // every child exists.
      return new FragmentWorkTimeBinding((ThemeLinearLayout) rootView, calendarView, cardContent,
          ibStat, ibToday, ivEdit, ivMonthTotal, layoutToolbar, layoutWorkTime, listStat, toolbar,
          tvStatTitle, tvToday, tvTodayWorktime);
    }
    // Converts the numeric id into a package:type/entry name, for example ending in
    // id/cardContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
