/*
 * Gives typed access to the views of the fragment_menstrual_month layout: a FrameLayout root that
 * contains a MenstrualCalendarView with ID calendar_view. Each inflate overload inflates the
 * layout and then calls bind. bind checks that the calendar view exists and wraps both views in a
 * new binding. If the calendar view is missing, it throws a NullPointerException naming that
 * resource.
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
import me.sysavan.calendar.view.calendar2.MenstrualCalendarView;

public final class FragmentMenstrualMonthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MenstrualCalendarView calendarView;

  private FragmentMenstrualMonthBinding(@NonNull FrameLayout rootView,
      @NonNull MenstrualCalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenstrualMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenstrualMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view is added to parent only by the explicit
    // addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_menstrual_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenstrualMonthBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup fails, it saves the ID and breaks out of the labeled block to reach the error
    // path.
    missingId: {
      MenstrualCalendarView calendarView = ViewBindings.findChildViewById(rootView, R.id.calendar_view);
      if (calendarView == null) {
        id = R.id.calendar_view;
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentMenstrualMonthBinding((FrameLayout) rootView, calendarView);
    }
    // Resolves the saved ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
