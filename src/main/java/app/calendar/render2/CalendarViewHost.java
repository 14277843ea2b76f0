/*
 * Callbacks a calendar page uses to reach its host: shared config, paint and resources, day grids
 * by offset, selection state, click handling, and rest, work and weekday labels.
 */
package app.calendar.render2;

import android.content.res.Resources;
import android.graphics.Paint;

import me.sysavan.calendar.data.Day;

public interface CalendarViewHost {

    CalendarViewConfig getConfig();

    Paint getPaint();

    Resources getRes();

    void setLastSelectedDay(Day day);

    Day getLastSelectedDay();

    boolean getInShare();

    float getSizeFactor();

    Day[][] getData(int offset);

    boolean isSelected(Day day);

    void doDayClick(Day day);

    String getRestText();

    String getWorkText();

    String[] getWeekArray();
}
