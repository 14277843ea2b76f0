/*
 * Lays out one day's events as side-by-side rectangles. layoutEvents first walks the stack in its
 * iteration order and gives each event the first column that is free at its start. It then builds
 * one EventDrawable per event, with x taken from its column and y from its minutes of the day.
 * Last, when there are fewer than 10 events and more than one column, it widens each event over
 * the columns to its right that hold nothing overlapping it. SORT_CHAIN is a comparator for
 * ordering events.
 */
package app.calendar.render;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import animation.EventDrawable;
import animation.RectItem;

import app.calendar.view.WeekPage;

import schedule.view.CalendarEvent;

public abstract class EventLayout {
    /**
     * Orders by start date, then later end date first, then start time, then later end time first;
     * keys 1 and 3 negate their values in EventSortComparator.
     */
    public static final Comparator<CalendarEvent> SORT_CHAIN = new EventSortComparator(0).thenComparing(new EventSortComparator(1)).thenComparing(new EventSortComparator(2)).thenComparing(new EventSortComparator(3));

    /**
     * i is the day being drawn, f the left x offset, f2 the total width and f3 the height of a
     * full 1440-minute day; the drawables are appended to arrayList.
     */
    public static void layoutEvents(WeekPage weekPage, ArrayList<RectItem> arrayList, Stack<CalendarEvent> stack, int i, float f, float f2, float f3) {
        HashMap hashMap = new HashMap();
        ArrayList arrayList3 = new ArrayList();
        // Put each event into the first column whose last event ends before it starts.
        Iterator it = stack.iterator();
        while (it.hasNext()) {
            CalendarEvent calendarEvent = (CalendarEvent) it.next();
            // An event that began on another day starts at minute 0 here, and one that ends on
            // another day runs to 1440, so multi-day events reach the day's edges.
            int timeToMinutes = calendarEvent.getStartDate() == i ? timeToMinutes(calendarEvent.getStartTime()) : 0;
            int timeToMinutes2 = calendarEvent.getEndDate() == i ? timeToMinutes(calendarEvent.getEndTime()) : 1440;
            int size = arrayList3.size();
            int i2 = 0;
            while (true) {
                if (i2 >= size) {
                    arrayList3.add(Integer.valueOf(timeToMinutes2));
                    hashMap.put(calendarEvent, Integer.valueOf(CollectionsKt.getLastIndex(arrayList3)));
                    break;
                } else if (((Integer) arrayList3.get(i2)).intValue() <= timeToMinutes) {
                    hashMap.put(calendarEvent, Integer.valueOf(i2));
                    arrayList3.set(i2, Integer.valueOf(timeToMinutes2));
                    break;
                } else {
                    i2++;
                }
            }
        }
        ArrayList arrayList4 = arrayList3;
        // Every column gets the same width, e.g. a width of 300 with 3 columns gives 100 each.
        float size2 = f2 / ((float) arrayList4.size());
        float f4 = f3 / 1440.0f;
        int size3 = arrayList4.size();
        ArrayList[] arrayListArr = new ArrayList[size3];
        for (int i3 = 0; i3 < size3; i3++) {
            arrayListArr[i3] = new ArrayList();
        }
        Iterator it2 = stack.iterator();
        while (it2.hasNext()) {
            CalendarEvent calendarEvent2 = (CalendarEvent) it2.next();
            int timeToMinutes3 = calendarEvent2.getStartDate() == i ? timeToMinutes(calendarEvent2.getStartTime()) : 0;
            int timeToMinutes4 = calendarEvent2.getEndDate() == i ? timeToMinutes(calendarEvent2.getEndTime()) : 1440;
            Integer num = (Integer) hashMap.get(calendarEvent2);
            if (num != null) {
                int intValue = num.intValue();
                EventDrawable eventDrawable = new EventDrawable(weekPage, calendarEvent2);
                arrayListArr[intValue].add(eventDrawable);
                eventDrawable.setSingleLine(false);
                // Column 2 with width 100 and offset 10 gives a left edge of 210 and a right edge
                // of 310.
                float f5 = ((float) intValue) * size2 + f;
                eventDrawable.setBounds(f5, ((float) timeToMinutes3) * f4, f5 + size2, ((float) timeToMinutes4) * f4);
                arrayList.add(eventDrawable);
            }
        }
        // Widen each event over the free columns directly to its right.
        if (stack.size() < 10 && size3 > 1) {
            for (int i4 = 0; i4 < size3; i4++) {
                ArrayList arrayList5 = arrayListArr[i4];
                if (i4 < size3 - 1) {
                    Iterator it3 = arrayList5.iterator();
                    while (it3.hasNext()) {
                        RectItem rectItem = (EventDrawable) it3.next();
                        int i5 = 0;
                        loop4:
                        for (int i6 = i4 + 1; i6 <= size3 - 1; i6++) {
                            Iterator it4 = arrayListArr[i6].iterator();
                            while (true) {
                                if (!it4.hasNext()) {
                                    i5++;
                                    break;
                                }
                                RectItem rectItem2 = (EventDrawable) it4.next();
                                // The comparisons are strict, so an event ending exactly where
                                // another starts does not block widening.
                                if (rectItem.bounds.top < rectItem2.bounds.bottom && rectItem2.bounds.top < rectItem.bounds.bottom) {
                                    break loop4;
                                }
                            }
                        }
                        if (i5 > 0) {
                            // Example: for an event in column 0 of 3, with column 1 empty and an
                            // overlap in column 2, i5 is 1, so the right edge grows by one column
                            // width.
                            rectItem.bounds.right = rectItem.bounds.right + (((float) i5) * size2);
                        }
                    }
                }
            }
        }
    }

    // Converts an HHmm value to minutes since midnight.
    public static int timeToMinutes(int time) {
        // 1330 becomes 30 + 13 * 60 = 810.
        return (time % 100) + ((time / 100) * 60);
    }
}
