/*
 * Keeps one shared object that reads and writes calendar widget display settings through the
 * BasePreferences helpers, and mirrors each setting in a nullable field. A getter loads the stored
 * value, or its default when the key is absent, on its first call and returns the field after
 * that. A setter updates the field and the store together. A clear method nulls the field and
 * clears the key, so the next getter reads the store again. Settings come in a "trans" group, an
 * almanac group and a "colorful" group, plus a per-calendar month value whose cache also records
 * which calendar it belongs to.
 */
package app.settings;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * The class is final and its constructor is private, so getInstance is the only way to get an
 * object and every caller shares the same caches.
 */
public final class CalendarSettings2 extends BasePreferences {
    /**
     * Created on the first getInstance call and held in a static field, so it and every cached
     * setting inside it live as long as the class stays loaded.
     */
    private static CalendarSettings2 instance;

    private CalendarSettings2() {

    }

    /**
     * Creates the single object lazily. Later calls return the same one, so a value cached or set
     * by one caller is what every other caller reads.
     */
    public static CalendarSettings2 getInstance() {
        if (instance == null) {
            instance = new CalendarSettings2();
        }
        return instance;
    }

    /**
     * Fixed name handed to the base class through this override; the getters and setters below
     * pass only keys and rely on the base class for the rest.
     */
    @Override
    public String getPreferenceName() {
        return "settings";
    }


    /**
     * Null means the value has not been read yet. A Boolean rather than a boolean is needed so
     * that state can be told apart from a stored false. Every boxed field below follows this same
     * convention.
     */
    private Boolean transAutoDarkMode = null;

    /**
     * Reads the store only while the cache is null. For example, a first call with nothing stored
     * caches and returns false. Later calls skip the store, so a change made to this key without
     * going through this object is not seen.
     */
    public boolean getTransAutoDarkMode() {
        if (transAutoDarkMode == null) {
            transAutoDarkMode = getBoolean("auto_dark_mode", false);
        }
        return transAutoDarkMode;
    }

    /**
     * Updates the cache as well as the store, so the next getter returns the new value without
     * reading again.
     */
    public void setTransAutoDarkMode(boolean enable) {
        transAutoDarkMode = enable;
        putBoolean("auto_dark_mode", enable);
    }

    /**
     * Colour and alpha values are kept as plain ints, exactly as getInt returns them; nothing here
     * checks their range.
     */
    private Integer transBackgroundColor = null;

    public int getTransBackgroundColor() {
        if (transBackgroundColor == null) {
            transBackgroundColor = getInt("trans_background_color", Color.BLACK);
        }
        return transBackgroundColor;
    }

    public void setTransBackgroundColor(int color) {
        transBackgroundColor = color;
        putInt("trans_background_color", color);
    }

    private Integer transAlpha = null;

    public int getTransAlpha() {
        if (transAlpha == null) {
            transAlpha = getInt("trans_alpha", 0x58);
        }
        return transAlpha;
    }

    /**
     * Resetting the field to null is what makes the next getTransAlpha read the store again and
     * fall back to its default if the key is gone. Clearing only the key would leave the old value
     * cached.
     */
    public void clearTransAlpha() {
        transAlpha = null;
        clear("trans_alpha");
    }

    public void setTransAlpha(int alpha) {
        transAlpha = alpha;
        putInt("trans_alpha", alpha);
    }

    /**
     * Each size in this group follows the same get, clear and set pattern with its own default,
     * and stores the int as given, with no bounds check.
     */
    private Integer transNumberFontSize = null;

    public int getTransNumberFontSize() {
        if (transNumberFontSize == null) {
            transNumberFontSize = getInt("trans_number_font_size", 14);
        }
        return transNumberFontSize;
    }

    public void clearTransNumberFontSize() {
        transNumberFontSize = null;
        clear("trans_number_font_size");
    }

    public void setTransNumberFontSize(int size) {
        transNumberFontSize = size;
        putInt("trans_number_font_size", size);
    }

    private Integer transLunarFontSize = null;

    public int getTransLunarFontSize() {
        if (transLunarFontSize == null) {
            transLunarFontSize = getInt("trans_lunar_font_size", 8);
        }
        return transLunarFontSize;
    }

    public void clearTransLunarFontSize() {
        transLunarFontSize = null;
        clear("trans_lunar_font_size");
    }

    public void setTransLunarFontSize(int size) {
        transLunarFontSize = size;
        putInt("trans_lunar_font_size", size);
    }

    private Integer transLunarMonthTextSize = null;

    public int getTransLunarMonthTextSize() {
        if (transLunarMonthTextSize == null) {
            transLunarMonthTextSize = getInt("trans_lunar_month_text_size", 10);
        }
        return transLunarMonthTextSize;
    }

    public void clearTransLunarMonthTextSize() {
        transLunarMonthTextSize = null;
        clear("trans_lunar_month_text_size");
    }

    public void setTransLunarMonthTextSize(int size) {
        transLunarMonthTextSize = size;
        putInt("trans_lunar_month_text_size", size);
    }

    private Integer transMonthTextSize = null;

    public int getTransMonthTextSize() {
        if (transMonthTextSize == null) {
            transMonthTextSize = getInt("trans_month_text_size", 28);
        }
        return transMonthTextSize;
    }

    public void clearTransMonthTextSize() {
        transMonthTextSize = null;
        clear("trans_month_text_size");
    }

    public void setTransMonthTextSize(int size) {
        transMonthTextSize = size;
        putInt("trans_month_text_size", size);
    }

    private Integer transYearTextSize = null;

    public int getTransYearTextSize() {
        if (transYearTextSize == null) {
            transYearTextSize = getInt("trans_year_text_size", 12);
        }
        return transYearTextSize;
    }

    public void clearTransYearTextSize() {
        transYearTextSize = null;
        clear("trans_year_text_size");
    }

    public void setTransYearTextSize(int size) {
        transYearTextSize = size;
        putInt("trans_year_text_size", size);
    }

    /**
     * This value is only read in this class, with no setter or clear method here. Once it is
     * loaded, the cached value stays for the life of this object.
     */
    private Integer transCurrentMonth = null;

    public int getTransCurrentMonth() {
        if (transCurrentMonth == null) {
            transCurrentMonth = getInt("trans_current_month", 0);
        }
        return transCurrentMonth;
    }

    private Boolean widgetEditMode = null;

    /**
     * Defaults to true when nothing is stored, unlike the dark mode flags, which default to false.
     */
    public boolean getWidgetEditMode() {
        if (widgetEditMode == null) {
            widgetEditMode = getBoolean("widget_edit_mode", true);
        }
        return widgetEditMode;
    }

    /**
     * Writes the field and the key together, keeping the cache and the store in step.
     */
    public void setWidgetEditMode(boolean code) {
        widgetEditMode = code;
        putBoolean("widget_edit_mode", code);
    }

    // almanac

    private Boolean almanacAutoDarkMode = null;

    /**
     * The three almanac values are only read here, with no setter or clear method, so each one is
     * fixed after its first load.
     */
    public boolean getAlmanacAutoDarkMode() {
        if (almanacAutoDarkMode == null) {
            almanacAutoDarkMode = getBoolean("almanac_auto_dark_mode", false);
        }
        return almanacAutoDarkMode;
    }

    private Integer almanacBackgroundColor = null;

    public int getAlmanacBackgroundColor() {
        if (almanacBackgroundColor == null) {
            almanacBackgroundColor = getInt("almanac_background_color", Color.BLACK);
        }
        return almanacBackgroundColor;
    }

    private Integer almanacAlpha = null;

    public int getAlmanacAlpha() {
        if (almanacAlpha == null) {
            almanacAlpha = getInt("almanac_alpha", 0x21);
        }
        return almanacAlpha;
    }

    private Boolean widgetEditTip = null;

    /**
     * Defaults to true, so the getter returns true until setWidgetEditTip stores false.
     */
    public boolean getWidgetEditTip() {
        if (widgetEditTip == null) {
            widgetEditTip = getBoolean("widget_edit_tip", true);
        }
        return widgetEditTip;
    }

    public void setWidgetEditTip(boolean code) {
        widgetEditTip = code;
        putBoolean("widget_edit_tip", code);
    }

    private Integer colorfulThemeMode = null;

    /**
     * The caller's default applies only on the first load. For example, if nothing is stored, a
     * first call with 1 caches 1, and a later call with 2 still returns 1, because the cache is no
     * longer null.
     */
    public int getColorfulThemeMode(int defValue) {
        if (colorfulThemeMode == null) {
            colorfulThemeMode = getInt("colorful_theme_mode", defValue);
        }
        return colorfulThemeMode;
    }

    /**
     * After a set, the defValue passed to later getters is ignored, because the cache is already
     * filled.
     */
    public void setColorfulThemeMode(int mode) {
        colorfulThemeMode = mode;
        putInt("colorful_theme_mode", mode);
    }

    // colorful

    private Integer colorfulBackgroundLight = null;

    /**
     * The light and dark backgrounds are separate keys with different defaults, so clearing one
     * does not affect the other.
     */
    public int getColorfulBackgroundLight() {
        if (colorfulBackgroundLight == null) {
            colorfulBackgroundLight = getInt("colorful_background_light", Color.WHITE);
        }
        return colorfulBackgroundLight;
    }

    /**
     * Nulls the cache so the next read goes to the store and returns white if the key is now
     * absent.
     */
    public void clearColorfulBackgroundLight() {
        colorfulBackgroundLight = null;
        clear("colorful_background_light");
    }

    public void setColorfulBackgroundLight(int color) {
        colorfulBackgroundLight = color;
        putInt("colorful_background_light", color);
    }

    private Integer colorfulBackgroundDark = null;

    public int getColorfulBackgroundDark() {
        if (colorfulBackgroundDark == null) {
            colorfulBackgroundDark = getInt("colorful_background_dark", Color.BLACK);
        }
        return colorfulBackgroundDark;
    }

    public void clearColorfulBackgroundDark() {
        colorfulBackgroundDark = null;
        clear("colorful_background_dark");
    }

    public void setColorfulBackgroundDark(int color) {
        colorfulBackgroundDark = color;
        putInt("colorful_background_dark", color);
    }

    private Integer colorfulAlpha = null;

    /**
     * This default matches getTransAlpha, but the keys are separate, so the two groups change
     * independently.
     */
    public int getColorfulAlpha() {
        if (colorfulAlpha == null) {
            colorfulAlpha = getInt("colorful_alpha", 0x58);
        }
        return colorfulAlpha;
    }

    public void clearColorfulAlpha() {
        colorfulAlpha = null;
        clear("colorful_alpha");
    }

    public void setColorfulAlpha(int alpha) {
        colorfulAlpha = alpha;
        putInt("colorful_alpha", alpha);
    }

    private Integer colorfulNumberFontSize = null;

    public int getColorfulNumberFontSize() {
        if (colorfulNumberFontSize == null) {
            colorfulNumberFontSize = getInt("colorful_number_font_size", 14);
        }
        return colorfulNumberFontSize;
    }

    public void clearColorfulNumberFontSize() {
        colorfulNumberFontSize = null;
        clear("colorful_number_font_size");
    }

    public void setColorfulNumberFontSize(int size) {
        colorfulNumberFontSize = size;
        putInt("colorful_number_font_size", size);
    }

    private Integer colorfulLunarFontSize = null;

    public int getColorfulLunarFontSize() {
        if (colorfulLunarFontSize == null) {
            colorfulLunarFontSize = getInt("colorful_lunar_font_size", 8);
        }
        return colorfulLunarFontSize;
    }

    public void clearColorfulLunarFontSize() {
        colorfulLunarFontSize = null;
        clear("colorful_lunar_font_size");
    }

    public void setColorfulLunarFontSize(int size) {
        colorfulLunarFontSize = size;
        putInt("colorful_lunar_font_size", size);
    }

    private Integer colorfulLunarMonthTextSize = null;

    public int getColorfulLunarMonthTextSize() {
        if (colorfulLunarMonthTextSize == null) {
            colorfulLunarMonthTextSize = getInt("colorful_lunar_month_text_size", 10);
        }
        return colorfulLunarMonthTextSize;
    }

    public void clearColorfulLunarMonthTextSize() {
        colorfulLunarMonthTextSize = null;
        clear("colorful_lunar_month_text_size");
    }

    public void setColorfulLunarMonthTextSize(int size) {
        colorfulLunarMonthTextSize = size;
        putInt("colorful_lunar_month_text_size", size);
    }

    private Integer colorfulMonthTextSize = null;

    public int getColorfulMonthTextSize() {
        if (colorfulMonthTextSize == null) {
            colorfulMonthTextSize = getInt("colorful_month_text_size", 18);
        }
        return colorfulMonthTextSize;
    }

    public void clearColorfulMonthTextSize() {
        colorfulMonthTextSize = null;
        clear("colorful_month_text_size");
    }

    public void setColorfulMonthTextSize(int size) {
        colorfulMonthTextSize = size;
        putInt("colorful_month_text_size", size);
    }

    private Integer colorfulYearTextSize = null;

    /**
     * The defaults in this group differ from their trans counterparts, for example 18 and 68 here
     * against 28 and 12 for the month and year text in the trans group.
     */
    public int getColorfulYearTextSize() {
        if (colorfulYearTextSize == null) {
            colorfulYearTextSize = getInt("colorful_year_text_size", 68);
        }
        return colorfulYearTextSize;
    }

    public void clearColorfulYearTextSize() {
        colorfulYearTextSize = null;
        clear("colorful_year_text_size");
    }

    public void setColorfulYearTextSize(int size) {
        colorfulYearTextSize = size;
        putInt("colorful_year_text_size", size);
    }

    private Integer colorfulWeekendColor = null;

    /**
     * The four colour settings keep fixed int defaults as written. Clearing one makes the next
     * getter return that default again, unless something else has stored a value under the key by
     * then.
     */
    public int getColorfulWeekendColor() {
        if (colorfulWeekendColor == null) {
            colorfulWeekendColor = getInt("colorful_weekend_color", -7617718);
        }
        return colorfulWeekendColor;
    }

    public void clearColorfulWeekendColor() {
        colorfulWeekendColor = null;
        clear("colorful_weekend_color");
    }

    public void setColorfulWeekendColor(int color) {
        colorfulWeekendColor = color;
        putInt("colorful_weekend_color", color);
    }

    private Integer colorfulSolarColor = null;

    public int getColorfulSolarColor() {
        if (colorfulSolarColor == null) {
            colorfulSolarColor = getInt("colorful_solar_color", -688361);
        }
        return colorfulSolarColor;
    }

    public void clearColorfulSolarColor() {
        colorfulSolarColor = null;
        clear("colorful_solar_color");
    }

    public void setColorfulSolarColor(int color) {
        colorfulSolarColor = color;
        putInt("colorful_solar_color", color);
    }

    private Integer colorfulHolidayColor = null;

    public int getColorfulHolidayColor() {
        if (colorfulHolidayColor == null) {
            colorfulHolidayColor = getInt("colorful_holiday_color", -47872);
        }
        return colorfulHolidayColor;
    }

    public void clearColorfulHolidayColor() {
        colorfulHolidayColor = null;
        clear("colorful_holiday_color");
    }

    public void setColorfulHolidayColor(int color) {
        colorfulHolidayColor = color;
        putInt("colorful_holiday_color", color);
    }

    private Integer colorfulObservanceColor = null;

    public int getColorfulObservanceColor() {
        if (colorfulObservanceColor == null) {
            colorfulObservanceColor = getInt("colorful_observance_color", -16737895);
        }
        return colorfulObservanceColor;
    }

    public void clearColorfulObservanceColor() {
        colorfulObservanceColor = null;
        clear("colorful_observance_color");
    }

    public void setColorfulObservanceColor(int color) {
        colorfulObservanceColor = color;
        putInt("colorful_observance_color", color);
    }

    /**
     * Together with the next field, this forms a one-entry cache: it holds the month only for the
     * calendar named in colorfulCurrentMonthId.
     */
    private Integer colorfulCurrentMonth = null;
    private String colorfulCurrentMonthId = null;

    /**
     * Reloads whenever the cache is empty or the id differs. TextUtils.equals treats two nulls as
     * equal. For example, reading "a" loads key colorful_current_month_a, reading "b" then
     * replaces the cache, and reading "a" again goes back to the store. A null id builds the key
     * colorful_current_month_null through string concatenation.
     */
    public int getColorfulCurrentMonth(String calendarId) {
        if (colorfulCurrentMonth == null || !TextUtils.equals(colorfulCurrentMonthId, calendarId)) {
            colorfulCurrentMonth = getInt("colorful_current_month_" + calendarId, 0);
            colorfulCurrentMonthId = calendarId;
        }
        return colorfulCurrentMonth;
    }

    /**
     * Setting the id along with the month means a following get for the same calendar is served
     * from the cache. A set for another calendar takes the cache over for that calendar.
     */
    public void setColorfulCurrentMonth(String calendarId, int month) {
        colorfulCurrentMonth = month;
        colorfulCurrentMonthId = calendarId;
        putInt("colorful_current_month_" + calendarId, month);
    }

    private Boolean colorfulShowAnniversary = null;

    /**
     * Defaults to true when nothing is stored; clearColorfulShowAnniversary brings that default
     * back on the next read.
     */
    public boolean getColorfulShowAnniversary() {
        if (colorfulShowAnniversary == null) {
            colorfulShowAnniversary = getBoolean("colorful_show_anniversary", true);
        }
        return colorfulShowAnniversary;
    }

    /**
     * Like the other clear methods, it nulls the field before clearing the key, so no stale cached
     * value survives the clear.
     */
    public void clearColorfulShowAnniversary() {
        colorfulShowAnniversary = null;
        clear("colorful_show_anniversary");
    }

    public void setColorfulShowAnniversary(boolean enable) {
        colorfulShowAnniversary = enable;
        putBoolean("colorful_show_anniversary", enable);
    }

}
