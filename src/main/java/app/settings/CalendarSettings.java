/*
 * Process-wide singleton that holds calendar display settings on top of BasePreferences. Each
 * value lives in a nullable field that acts as a cache: null means not yet read, so the first
 * getter call loads it from MMKV with a fixed default, and later calls return the cached value.
 * Setters update the cache and then write the key. The clear methods null the cache and remove the
 * key, so the next read falls back to the default.
 */
package app.settings;

public final class CalendarSettings extends BasePreferences {

    /**
     * Each cache field stays null until its getter or setter runs; a loaded value is read again
     * from storage only after a clear method resets it.
     */
    private Integer calendarMode;
    private Boolean animation;
    private Integer dateBottomTextSize;
    private Integer dateCircleSize;
    private Integer dateTextSize;
    private Integer eventMarkShape;
    private Integer eventMarkSize;
    private Integer firstDayOffset;
    private Boolean force6Line;
    private Integer holidayTextSize;
    private Boolean replenish;
    private Boolean showWeekNumber;
    private Integer weekTextSize;
    private static CalendarSettings instance;

    /**
     * Leaves every cache empty so each setting is loaded on first use.
     */
    private CalendarSettings() {
        this.firstDayOffset = null;
        this.dateCircleSize = null;
        this.dateTextSize = null;
        this.dateBottomTextSize = null;
        this.weekTextSize = null;
        this.holidayTextSize = null;
        this.replenish = null;
        this.animation = null;
        this.eventMarkShape = null;
        this.eventMarkSize = null;
        this.showWeekNumber = null;
        this.force6Line = null;
        this.calendarMode = null;
    }

    /**
     * For example, after setDateBottomTextSize(14) this resets the field and deletes the key, so
     * getDateBottomTextSize then returns the default 10.
     */
    public void clearDateBottomTextSize() {
        this.dateBottomTextSize = null;
        clear("date_bottom_text_size");
    }

    public void clearDateCircleSize() {
        this.dateCircleSize = null;
        clear("date_circle_size");
    }

    public void clearDateTextSize() {
        this.dateTextSize = null;
        clear("date_text_size");
    }

    public void clearEventMarkSize() {
        this.eventMarkSize = null;
        clear("event_mark_size");
    }

    public void clearHolidayTextSize() {
        this.holidayTextSize = null;
        clear("holiday_text_size");
    }

    public void clearWeekTextSize() {
        this.weekTextSize = null;
        clear("week_text_size");
    }

    /**
     * Lazily creates the single instance on first call; store access goes through
     * MMKV.defaultMMKV, which MMKV requires to come after MMKV.initialize as called in
     * PreferencesInitializer.init.
     */
    public static CalendarSettings getInstance() {
        if (instance == null) {
            instance = new CalendarSettings();
        }
        return instance;
    }

    public boolean getAnimation() {
        // The stored or default value is cached the same way, so a missing key yields true here
        // and storage is not consulted again.
        if (this.animation == null) {
            this.animation = getBoolean("animation", true);
        }
        return this.animation;
    }

    public int getCalendarMode() {
        if (this.calendarMode == null) {
            this.calendarMode = getInt("calendar_mode", 0);
        }
        return this.calendarMode;
    }

    public int getDateBottomTextSize() {
        if (this.dateBottomTextSize == null) {
            // Defaults for the size settings: bottom text 10, circle 50, date text 18, event mark
            // 3, holiday text 5, week text 16.
            this.dateBottomTextSize = getInt("date_bottom_text_size", 10);
        }
        return this.dateBottomTextSize.intValue();
    }

    public int getDateCircleSize() {
        if (this.dateCircleSize == null) {
            this.dateCircleSize = getInt("date_circle_size", 50);
        }
        return this.dateCircleSize.intValue();
    }

    public int getDateTextSize() {
        if (this.dateTextSize == null) {
            this.dateTextSize = getInt("date_text_size", 18);
        }
        return this.dateTextSize.intValue();
    }

    public int getEventMarkShape() {
        if (this.eventMarkShape == null) {
            this.eventMarkShape = getInt("event_mark_shape", 0);
        }
        return this.eventMarkShape.intValue();
    }

    public int getEventMarkSize() {
        if (this.eventMarkSize == null) {
            this.eventMarkSize = getInt("event_mark_size", 3);
        }
        return this.eventMarkSize.intValue();
    }

    public int getFirstDayOffset() {
        if (this.firstDayOffset == null) {
            this.firstDayOffset = getInt("first_day_offset", 0);
        }
        return this.firstDayOffset.intValue();
    }

    public boolean getForce6Line() {
        if (this.force6Line == null) {
            this.force6Line = getBoolean("force_6_line", true);
        }
        return this.force6Line;
    }

    public int getHolidayTextSize() {
        if (this.holidayTextSize == null) {
            this.holidayTextSize = getInt("holiday_text_size", 5);
        }
        return this.holidayTextSize.intValue();
    }

    /**
     * Only the log tag for failed reads or writes; the data itself sits in the shared default MMKV
     * store.
     */
    @Override
    public String getPreferenceName() {
        return "calendar_settings";
    }

    public boolean getReplenish() {
        if (this.replenish == null) {
            this.replenish = getBoolean("replenish", true);
        }
        return this.replenish;
    }

    public boolean getShowWeekNumber() {
        if (this.showWeekNumber == null) {
            this.showWeekNumber = getBoolean("show_week_number", true);
        }
        return this.showWeekNumber;
    }

    public int getWeekTextSize() {
        if (this.weekTextSize == null) {
            this.weekTextSize = getInt("week_text_size", 16);
        }
        return this.weekTextSize.intValue();
    }

    public void setAnimation(boolean z) {
        // The cache takes the new value before the write, so if putBoolean fails and only logs,
        // this instance keeps reporting the new value for its lifetime while storage holds the old
        // one.
        this.animation = z;
        putBoolean("animation", z);
    }

    public void setCalendarMode(int i) {
        this.calendarMode = i;
        putInt("calendar_mode", i);
    }

    public void setDateBottomTextSize(int i) {
        // Same cache-then-write order as the other setters; any int is accepted without a range
        // check.
        this.dateBottomTextSize = i;
        putInt("date_bottom_text_size", i);
    }

    public void setDateCircleSize(int i) {
        this.dateCircleSize = i;
        putInt("date_circle_size", i);
    }

    public void setDateTextSize(int i) {
        this.dateTextSize = i;
        putInt("date_text_size", i);
    }

    public void setEventMarkShape(int i) {
        this.eventMarkShape = i;
        putInt("event_mark_shape", i);
    }

    public void setEventMarkSize(int i) {
        this.eventMarkSize = i;
        putInt("event_mark_size", i);
    }

    public void setFirstDayOffset(int i) {
        this.firstDayOffset = i;
        putInt("first_day_offset", i);
    }

    public void setHolidayTextSize(int i) {
        this.holidayTextSize = i;
        putInt("holiday_text_size", i);
    }

    public void setShowWeekNumber(boolean z) {
        this.showWeekNumber = z;
        putBoolean("show_week_number", z);
    }

    public void setWeekTextSize(int i) {
        this.weekTextSize = i;
        putInt("week_text_size", i);
    }
}
