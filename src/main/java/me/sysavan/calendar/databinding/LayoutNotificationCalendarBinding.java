/*
 * Holds typed references into the view tree inflated from layout_notification_calendar: the
 * LinearLayout root and its layout_dates and layout_week children. Both inflate overloads load the
 * layout and pass the root to bind, the one place that builds instances through the private
 * constructor. Bind throws unless both children are found, so a binding that exists has neither
 * field null.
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

import me.sysavan.calendar.R;

public final class LayoutNotificationCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDates;

  @NonNull
  public final LinearLayout layoutWeek;

  private LayoutNotificationCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDates, @NonNull LinearLayout layoutWeek) {
    this.rootView = rootView;
    this.layoutDates = layoutDates;
    this.layoutWeek = layoutWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root even when a
    // parent is given; the parent only contributes layout params.
    View root = inflater.inflate(R.layout.layout_notification_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first, so breaking out leaves id on the first absent child in the
    // order layout_dates, then layout_week.
    missingId: {
      id = R.id.layout_dates;
      LinearLayout layoutDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutDates == null) {
        break missingId;
      }

      id = R.id.layout_week;
      LinearLayout layoutWeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeek == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed in is not a LinearLayout.
      return new LayoutNotificationCalendarBinding((LinearLayout) rootView, layoutDates,
          layoutWeek);
    }
    // The resource name makes the failure readable; a missing layout_dates yields a message ending
    // in "id/layout_dates".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
