package app.clock;

import app.calendar.widget.CalendarUtils;

public abstract class ClockDimens {
    public static float HALF_ICON_SIZE;
    public static final float ICON_SIZE = CalendarUtils.toPixelsFloat(48);

    /** Range (pixels) the full-screen clock drifts over for burn-in protection. */
    public static final float burnInRange = CalendarUtils.toPixelsFloat(10);

    /** The clock's current drift, 0 until burnInRange; it grows by one pixel a tick. */
    public static float burnInOffset = 0f;

    static {
        // Assigned here because ICON_SIZE is initialized first, in textual order.
        HALF_ICON_SIZE = ICON_SIZE / 2;
    }

}
