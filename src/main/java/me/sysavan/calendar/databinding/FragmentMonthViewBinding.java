/*
 * Wraps a month-view layout whose root is itself a CalendarView; both inflate overloads inflate
 * the layout and pass it to bind, which casts the root and keeps it as both root and calendarView.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.sysavan.calendar.R;
import me.sysavan.calendar.view.CalendarView;

public final class FragmentMonthViewBinding implements ViewBinding {
  @NonNull
  private final CalendarView rootView;

  @NonNull
  public final CalendarView calendarView;

  private FragmentMonthViewBinding(@NonNull CalendarView rootView,
      @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public CalendarView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonthViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so attachment happens only below; attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_month_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root is the calendar view, so one object fills both fields; any other root type
    // throws ClassCastException here.
    CalendarView calendarView = (CalendarView) rootView;

    return new FragmentMonthViewBinding((CalendarView) rootView, calendarView);
  }
}
