/*
 * Orders events by a long time value that EventsFragment.sortTime computes for each one, using the
 * start and end calendars given at construction. Kinds 0 through 4 and the default all run the
 * same comparison, so kind does not change the order.
 */
package me.sysavan.calendar.ui.events;

import java.util.Calendar;
import java.util.Comparator;

public final class EventTimeComparator implements Comparator {
  public final EventsFragment fragment;
  /**
   * The same two Calendar objects are passed to every sortTime call made during a sort.
   */
  public final Calendar startCalendar;
  public final Calendar endCalendar;
  public final int kind;

  public EventTimeComparator(EventsFragment fragment, Calendar startCalendar, Calendar endCalendar, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.startCalendar = startCalendar;
    this.endCalendar = endCalendar;
  }

  @Override
  public final int compare(Object first, Object second) {
    switch (kind) {
      case 0:
        // Long.compare avoids the overflow that subtracting two times and casting to int could
        // cause. sortTime runs once for each argument, so a sort of n items calls it about twice
        // per comparison.
        return Long.compare(fragment.sortTime(first, startCalendar, endCalendar), fragment.sortTime(second, startCalendar, endCalendar));
      case 1:
        return Long.compare(fragment.sortTime(first, startCalendar, endCalendar), fragment.sortTime(second, startCalendar, endCalendar));
      case 2:
        return Long.compare(fragment.sortTime(first, startCalendar, endCalendar), fragment.sortTime(second, startCalendar, endCalendar));
      case 3:
        return Long.compare(fragment.sortTime(first, startCalendar, endCalendar), fragment.sortTime(second, startCalendar, endCalendar));
      case 4:
        return Long.compare(fragment.sortTime(first, startCalendar, endCalendar), fragment.sortTime(second, startCalendar, endCalendar));
      default:
        return Long.compare(fragment.sortTime(first, startCalendar, endCalendar), fragment.sortTime(second, startCalendar, endCalendar));
    }
  }
}
