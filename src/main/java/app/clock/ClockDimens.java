package app.clock;

import app.calendar.widget.CalendarUtils;

public abstract class ClockDimens {
    public static float HALF_ICON_SIZE;
    public static final float ICON_SIZE = CalendarUtils.toPixelsFloat(48);

    static {
        // Assigned here because ICON_SIZE is initialized first, in textual order.
        HALF_ICON_SIZE = ICON_SIZE / 2;
    }

}
