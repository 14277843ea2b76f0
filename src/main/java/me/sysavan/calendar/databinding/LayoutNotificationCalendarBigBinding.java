/*
 * Wraps the view tree inflated from layout_notification_calendar_big, keeping typed references to
 * its root LinearLayout and to the child LinearLayouts with IDs layout_dates and layout_week. Both
 * inflate overloads load the layout and then hand the root to bind, which resolves the children
 * once. If either child is absent, bind throws, so a binding that exists always has both fields
 * filled.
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

public final class LayoutNotificationCalendarBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDates;

  @NonNull
  public final LinearLayout layoutWeek;

  private LayoutNotificationCalendarBigBinding(@NonNull LinearLayout rootView,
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
  public static LayoutNotificationCalendarBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationCalendarBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so its layout params apply to the root. Attaching
    // happens below, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_notification_calendar_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationCalendarBigBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null result leaves it naming the missing view; if both
    // are absent, layout_dates is reported because it is checked first.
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

      return new LayoutNotificationCalendarBigBinding((LinearLayout) rootView, layoutDates,
          layoutWeek);
    }
    // Turns the numeric ID into a resource name for the message; a missing week row gives text
    // ending in "id/layout_week".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
