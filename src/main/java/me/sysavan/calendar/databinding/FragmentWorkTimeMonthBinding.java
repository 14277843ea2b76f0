/*
 * Gives typed access to the views of the fragment_work_time_month layout: a FrameLayout root and a
 * WorkTimeCalendarView with ID calendar_view. The inflate overloads inflate the layout and pass it
 * to bind. bind finds the calendar view and builds the binding from it. It throws a
 * NullPointerException with the resource name when that view is absent.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;
import me.sysavan.calendar.view.calendar2.WorkTimeCalendarView;

public final class FragmentWorkTimeMonthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WorkTimeCalendarView calendarView;

  private FragmentWorkTimeMonthBinding(@NonNull FrameLayout rootView,
      @NonNull WorkTimeCalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkTimeMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkTimeMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching happens only through addView below, and only when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_work_time_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkTimeMonthBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup records the ID and breaks out, skipping the return so control falls through
    // to the throw.
    missingId: {
      WorkTimeCalendarView calendarView = ViewBindings.findChildViewById(rootView, R.id.calendar_view);
      if (calendarView == null) {
        id = R.id.calendar_view;
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new FragmentWorkTimeMonthBinding((FrameLayout) rootView, calendarView);
    }
    // Converts the recorded ID into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
