/*
 * Binds the fragment_duty_calendar layout, whose root is a ThemeRelativeLayout, to six typed child
 * views. The inflate overloads create the tree and pass it to bind. bind resolves each child by ID
 * and builds the holder only when none is missing, throwing NullPointerException otherwise.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import me.sysavan.base.view.theme.ThemeCheckBox;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeRelativeLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * The private constructor leaves bind as the only factory, and all view fields are final.
 */
public final class FragmentDutyCalendarBinding implements ViewBinding {
  /**
   * Unlike the assistant bindings, the root here is a ThemeRelativeLayout. bind's cast fails with
   * ClassCastException if the tree's top view is anything else.
   */
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ThemeCheckBox ctvShowInCalendar;

  @NonNull
  public final ThemeImageButton ibToday;

  @NonNull
  public final ThemeLinearLayout layoutToolbar;

  @NonNull
  public final ThemeToolbar toolbar;

  @NonNull
  public final ThemeTextView tvToday;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the arguments as given. bind guarantees each one is non-null before calling this.
   */
  private FragmentDutyCalendarBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ThemeCheckBox ctvShowInCalendar, @NonNull ThemeImageButton ibToday,
      @NonNull ThemeLinearLayout layoutToolbar, @NonNull ThemeToolbar toolbar,
      @NonNull ThemeTextView tvToday, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ctvShowInCalendar = ctvShowInCalendar;
    this.ibToday = ibToday;
    this.layoutToolbar = layoutToolbar;
    this.toolbar = toolbar;
    this.tvToday = tvToday;
    this.viewPager = viewPager;
  }

  /**
   * The override narrows the return type so callers reach the ThemeRelativeLayout directly.
   */
  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree with no parent-derived layout params.
   */
  @NonNull
  public static FragmentDutyCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDutyCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater derive matching layout params. Passing false keeps the
    // return value as the layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_duty_calendar, parent, false);
    // parent must not be null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from ctv_show_in_calendar to view_pager, and only the first absent view is
   * reported.
   */
  @NonNull
  public static FragmentDutyCalendarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Example: if ctv_show_in_calendar is found but ib_today is not, the break leaves id at
    // R.id.ib_today. The lookups for layout_toolbar, toolbar, tv_today and view_pager never run.
    missingId: {
      id = R.id.ctv_show_in_calendar;
      ThemeCheckBox ctvShowInCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ctvShowInCalendar == null) {
        break missingId;
      }

      id = R.id.ib_today;
      ThemeImageButton ibToday = ViewBindings.findChildViewById(rootView, id);
      if (ibToday == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ThemeLinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_today;
      ThemeTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentDutyCalendarBinding((ThemeRelativeLayout) rootView, ctvShowInCalendar,
          ibToday, layoutToolbar, toolbar, tvToday, viewPager);
    }
    // The resource name replaces the integer ID in the message, so the crash shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
