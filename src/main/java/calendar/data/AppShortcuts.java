package calendar.data;

import me.sysavan.calendar.R;
import me.sysavan.calendar.data.Shortcut;

public abstract class AppShortcuts {

    /**
     * The id and the URI path do not always match: menstrual_period points to /menstrual and
     * duty_assistant to /duty. Neither can be derived from the other, so a new entry must give
     * both explicitly.
     */
    public static final Shortcut[] SHORTCUTS = {new Shortcut(R.string.add_event, R.drawable.ic_add_event, "add_event", "calendar://me.sysavan.calendar/add_event"), new Shortcut(R.string.add_note, R.drawable.ic_edit, "add_note", "calendar://me.sysavan.calendar/add_note"), new Shortcut(R.string.date_diff_calculator_title, R.drawable.baseline_add_24, "date_diff_calculator", "calendar://me.sysavan.calendar/date_diff_calculator"), new Shortcut(R.string.lunar_convert, R.drawable.ic_calendar, "lunar_convert", "calendar://me.sysavan.calendar/lunar_convert"), new Shortcut(R.string.menstrual_period, R.drawable.ic_menstrual, "menstrual_period", "calendar://me.sysavan.calendar/menstrual"), new Shortcut(R.string.duty_assistant, R.drawable.ic_duty, "duty_assistant", "calendar://me.sysavan.calendar/duty"), new Shortcut(R.string.limit_assistant, R.drawable.baseline_directions_car_24, "limit_assistant", "calendar://me.sysavan.calendar/limit_assistant"), new Shortcut(R.string.zodiac_assistant, R.drawable.ic_zodiac, "zodiac_assistant", "calendar://me.sysavan.calendar/zodiac_assistant"), new Shortcut(R.string.work_time_assistant, R.drawable.baseline_access_time_24, "work_time_assistant", "calendar://me.sysavan.calendar/work_time_assistant")};
}
