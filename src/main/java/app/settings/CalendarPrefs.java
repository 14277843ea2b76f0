/*
 * Keeps the calendar settings in one shared object whose getters and setters wrap the typed get,
 * put and clear calls inherited from BasePreferences, and getPreferenceName hands that base the
 * name "calendar". Each setting pairs a nullable field with a string key. Null means the key has
 * not been read yet; the first getter call fetches the key with a default and caches it, and later
 * calls return the cached value without going back to the base. Setters write the field first and
 * then pass the same value and key to the matching put call. Clear methods set the field back to
 * null before calling clear, so the next getter reads again. A getter and its setter must use the
 * identical key string, which sometimes differs from the field name.
 */
package app.settings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Final, and built only through getInstance, so callers share one object and one set of cached
 * fields. A second instance would keep its own caches and could return a value the other had
 * already replaced.
 */
public final class CalendarPrefs extends BasePreferences {
    /**
     * Stays null until the first getInstance call creates the object, and then keeps it for the
     * life of the class.
     */
    private static CalendarPrefs instance;
    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private CalendarPrefs() {}
    /**
     * Creates the object only while the field is still null; every later call returns that same
     * object.
     */
    public static CalendarPrefs getInstance() {
        if (instance == null) {
            instance = new CalendarPrefs();
        }
        return instance;
    }
    
    /**
     * Supplies the constant "calendar" to BasePreferences through this override. It takes no input
     * and gives the same string on every call.
     */
    @Override
    public String getPreferenceName() {
        return "calendar";
    }
    
    /**
     * Null until getDarkMode first runs. After that it holds the last value read or written, so
     * getInt is reached at most once until something resets the field to null.
     */
    private Integer darkMode = null;
    
    /**
     * Worked case: if getInt falls back to the default 0, the first call caches 0 and each later
     * call returns 0 straight from the field. A setDarkMode(2) in between makes later calls return
     * 2.
     */
    public int getDarkMode() {
        if (darkMode == null) {
            darkMode = getInt("dark_mode", 0);
        }
        return darkMode;
    }
    
    /**
     * The cache is updated before putInt is called, so the next getDarkMode returns this value
     * from the field and does not read it back.
     */
    public void setDarkMode(int darkMode) {
        this.darkMode = darkMode;
        putInt("dark_mode", darkMode);
    }
    
    private Integer themeId = null;
    
    /**
     * Same cache-then-read pattern as darkMode. The default is 0 until setThemeId stores another
     * id.
     */
    public int getThemeId() {
        if (themeId == null) {
            themeId = getInt("theme_id", 0);
        }
        return themeId;
    }
    
    public void setThemeId(int themeId) {
        this.themeId = themeId;
        putInt("theme_id", themeId);
    }
    
    private Boolean isAgreePrivacyPolicy = null;
    
    /**
     * Returns false until setIsAgreePrivacyPolicy(true) has run, because false is the default
     * given to getBoolean.
     */
    public boolean getIsAgreePrivacyPolicy() {
        if (isAgreePrivacyPolicy == null) {
            isAgreePrivacyPolicy = getBoolean("is_agree_privacy_policy", false);
        }
        return isAgreePrivacyPolicy;
    }
    
    public void setIsAgreePrivacyPolicy(boolean isAgreePrivacyPolicy) {
        this.isAgreePrivacyPolicy = isAgreePrivacyPolicy;
        putBoolean("is_agree_privacy_policy", isAgreePrivacyPolicy);
    }
    
    private Long checkUpdateTime = null;
    
    /**
     * The long default 0L is returned while nothing has been set. The getter never compares the
     * value with the current time; callers do any such comparison.
     */
    public long getCheckUpdateTime() {
        if (checkUpdateTime == null) {
            checkUpdateTime = getLong("check_update_time", 0L);
        }
        return checkUpdateTime;
    }
    
    public void setCheckUpdateTime(long checkUpdateTime) {
        this.checkUpdateTime = checkUpdateTime;
        putLong("check_update_time", checkUpdateTime);
    }
    
    private String upgradeInfo = null;
    
    /**
     * If setUpgradeInfo(null) was called, the field is null again, so the null test treats it as
     * unread and calls getString once more with the "" default.
     */
    public String getUpgradeInfo() {
        if (upgradeInfo == null) {
            upgradeInfo = getString("upgrade_info", "");
        }
        return upgradeInfo;
    }
    
    /**
     * Accepts any String, including null. A null argument is passed to putString unchanged and
     * leaves the cache empty for the next get.
     */
    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        putString("upgrade_info", upgradeInfo);
    }
    
    private Long appVersionIgnore = null;
    
    /**
     * Kept as a long with default 0L; nothing in this class compares it with any other value.
     */
    public long getAppVersionIgnore() {
        if (appVersionIgnore == null) {
            appVersionIgnore = getLong("app_version_ignore", 0L);
        }
        return appVersionIgnore;
    }
    
    public void setAppVersionIgnore(long appVersionIgnore) {
        this.appVersionIgnore = appVersionIgnore;
        putLong("app_version_ignore", appVersionIgnore);
    }
    
    private Boolean notificationCalendarEnable = null;
    
    /**
     * Defaults to false; only setNotificationCalendarEnable(true) makes it true.
     */
    public boolean getNotificationCalendarEnable() {
        if (notificationCalendarEnable == null) {
            notificationCalendarEnable = getBoolean("notification_calendar_enable", false);
        }
        return notificationCalendarEnable;
    }
    
    public void setNotificationCalendarEnable(boolean notificationCalendarEnable) {
        this.notificationCalendarEnable = notificationCalendarEnable;
        putBoolean("notification_calendar_enable", notificationCalendarEnable);
    }
    
    /**
     * Holds the set object itself, not a copy made here. Whatever the getter hands out is this
     * same reference.
     */
    private Set<String> featureDialogs = null;
    
    /**
     * The default is a fresh empty HashSet built on each call that reaches getStringSet. The
     * returned set is the cached one, so a caller that adds to it changes what every later get
     * returns.
     */
    public Set<String> getFeatureDialogs() {
        if (featureDialogs == null) {
            featureDialogs = getStringSet("feature_dialogs", new HashSet<>());
        }
        return featureDialogs;
    }
    
    /**
     * Caches the caller's set and passes that same set to putStringSet. A null argument leaves the
     * field null, so the next get reads again with a new empty default.
     */
    public void setFeatureDialogs(Set<String> featureDialogs) {
        this.featureDialogs = featureDialogs;
        putStringSet("feature_dialogs", featureDialogs);
    }
    
    private Integer customThemeColor = null;
    
    /**
     * Unlike most int settings here, the default is the nonzero constant 0xFF689F38. With its top
     * bit set, that literal is a negative int in Java.
     */
    public int getCustomThemeColor() {
        if (customThemeColor == null) {
            customThemeColor = getInt("custom_theme_color", 0xFF689F38);
        }
        return customThemeColor;
    }
    
    public void setCustomThemeColor(int customThemeColor) {
        this.customThemeColor = customThemeColor;
        putInt("custom_theme_color", customThemeColor);
    }
    
    /**
     * List counterpart of the set caches: null until read, then the cached list object itself.
     */
    private List<String> pickColorHistories = null;
    
    /**
     * getStringList gets a new empty ArrayList as the default. Because the getter returns the
     * cached list, edits a caller makes to it show up in the next call.
     */
    public List<String> getPickColorHistories() {
        if (pickColorHistories == null) {
            pickColorHistories = getStringList("pick_color_histories", new ArrayList<>());
        }
        return pickColorHistories;
    }
    
    /**
     * Replaces the cached list with the caller's list and hands the same list to putStringList.
     */
    public void setPickColorHistories(List<String> pickColorHistories) {
        this.pickColorHistories = pickColorHistories;
        putStringList("pick_color_histories", pickColorHistories);
    }
    
    private Boolean customThemeTip = null;
    
    /**
     * Returns true until setCustomThemeTip(false) is called, since true is the default given to
     * getBoolean.
     */
    public boolean getCustomThemeTip() {
        if (customThemeTip == null) {
            customThemeTip = getBoolean("custom_theme_tip", true);
        }
        return customThemeTip;
    }
    
    public void setCustomThemeTip(boolean customThemeTip) {
        this.customThemeTip = customThemeTip;
        putBoolean("custom_theme_tip", customThemeTip);
    }
    
    private Long rewardTime = null;
    
    /**
     * Reads "reward_time" once with default 0L and then serves it from the cache.
     */
    public long getRewardTime() {
        if (rewardTime == null) {
            rewardTime = getLong("reward_time", 0L);
        }
        return rewardTime;
    }
    
    /**
     * Declared above its field. Java resolves instance fields anywhere in the class body, so this
     * order has no effect.
     */
    public void setTrialFeature(boolean trialFeature) {
        this.trialFeature = trialFeature;
        putBoolean("trial_feature", trialFeature);
    }
    
    private Boolean trialFeature = null;
    
    /**
     * Defaults to false. It uses the key "trial_feature", which is separate from the plural
     * "trial_features" used by the set below.
     */
    public boolean getTrialFeature() {
        if (trialFeature == null) {
            trialFeature = getBoolean("trial_feature", false);
        }
        return trialFeature;
    }
    
    private Set<String> trialFeatures = null;
    
    /**
     * Has its own key and cache, distinct from activeTrialFeatures, so changing one set leaves the
     * other as it was.
     */
    public Set<String> getTrialFeatures() {
        if (trialFeatures == null) {
            trialFeatures = getStringSet("trial_features", new HashSet<>());
        }
        return trialFeatures;
    }
    
    /**
     * Caches and stores the given set as is. Nothing here checks it against the active set.
     */
    public void setTrialFeatures(Set<String> trialFeatures) {
        this.trialFeatures = trialFeatures;
        putStringSet("trial_features", trialFeatures);
    }
    
    private Set<String> activeTrialFeatures = null;
    
    /**
     * A second, independent set under "active_trial_features". The class keeps no rule tying it to
     * trialFeatures, such as one being a subset of the other.
     */
    public Set<String> getActiveTrialFeatures() {
        if (activeTrialFeatures == null) {
            activeTrialFeatures = getStringSet("active_trial_features", new HashSet<>());
        }
        return activeTrialFeatures;
    }
    
    public void setActiveTrialFeatures(Set<String> activeTrialFeatures) {
        this.activeTrialFeatures = activeTrialFeatures;
        putStringSet("active_trial_features", activeTrialFeatures);
    }
    
    private Boolean legacyTrialFeaturesCollected = null;
    
    /**
     * Defaults to false; after setLegacyTrialFeaturesCollected(true) the cached true is returned
     * without another read.
     */
    public boolean getLegacyTrialFeaturesCollected() {
        if (legacyTrialFeaturesCollected == null) {
            legacyTrialFeaturesCollected = getBoolean("legacy_trial_features_collected", false);
        }
        return legacyTrialFeaturesCollected;
    }
    
    public void setLegacyTrialFeaturesCollected(boolean legacyTrialFeaturesCollected) {
        this.legacyTrialFeaturesCollected = legacyTrialFeaturesCollected;
        putBoolean("legacy_trial_features_collected", legacyTrialFeaturesCollected);
    }
    
    private Long trialFeatureDialogLastShowTime = null;
    
    /**
     * Long timestamp-style field with default 0L; the class does no arithmetic on it.
     */
    public long getTrialFeatureDialogLastShowTime() {
        if (trialFeatureDialogLastShowTime == null) {
            trialFeatureDialogLastShowTime = getLong("trial_feature_dialog_last_show_time", 0L);
        }
        return trialFeatureDialogLastShowTime;
    }
    
    public void setTrialFeatureDialogLastShowTime(long trialFeatureDialogLastShowTime) {
        this.trialFeatureDialogLastShowTime = trialFeatureDialogLastShowTime;
        putLong("trial_feature_dialog_last_show_time", trialFeatureDialogLastShowTime);
    }
    
    private Integer darkModeDisableStartTime = null;
    
    /**
     * The key is "dark_mode_start_time", not a name built from the field, so any code that touches
     * this value directly must use that exact key. The default is 1800.
     */
    public int getDarkModeDisableStartTime() {
        if (darkModeDisableStartTime == null) {
            darkModeDisableStartTime = getInt("dark_mode_start_time", 1800);
        }
        return darkModeDisableStartTime;
    }
    
    /**
     * Writes under the same "dark_mode_start_time" key the getter reads; the two strings must stay
     * equal or a set would not be seen after the cache is reset.
     */
    public void setDarkModeDisableStartTime(int disableStartTime) {
        this.darkModeDisableStartTime = disableStartTime;
        putInt("dark_mode_start_time", disableStartTime);
    }
    
    private Integer darkModeDisableEndTime = null;
    
    /**
     * The default 800 is smaller than the start default 1800. Neither getter checks the pair
     * against each other, so any two ints can be stored.
     */
    public int getDarkModeDisableEndTime() {
        if (darkModeDisableEndTime == null) {
            darkModeDisableEndTime = getInt("dark_mode_end_time", 800);
        }
        return darkModeDisableEndTime;
    }
    
    /**
     * Stores under "dark_mode_end_time" with no range or order check against the start value.
     */
    public void setDarkModeDisableEndTime(int disableEndTime) {
        this.darkModeDisableEndTime = disableEndTime;
        putInt("dark_mode_end_time", disableEndTime);
    }
    
    private Integer watchVideoNumber = null;
    
    /**
     * Declared before its field, which Java allows.
     */
    public void setShowPopularize(boolean showPopularize) {
        this.showPopularize = showPopularize;
        putBoolean("show_popularize", showPopularize);
    }
    
    private Boolean showPopularize = null;
    
    /**
     * Defaults to false until setShowPopularize(true) runs.
     */
    public boolean getShowPopularize() {
        if (showPopularize == null) {
            showPopularize = getBoolean("show_popularize", false);
        }
        return showPopularize;
    }
    
    private Boolean showAlmanac = null;
    
    /**
     * Setter placed above the getter; the order of members does not matter.
     */
    public void setShowAlmanac(boolean showAlmanac) {
        this.showAlmanac = showAlmanac;
        putBoolean("show_almanac", showAlmanac);
    }
    
    /**
     * Defaults to true, so the value starts as true and only an explicit set to false changes it.
     */
    public boolean getShowAlmanac() {
        if (showAlmanac == null) {
            showAlmanac = getBoolean("show_almanac", true);
        }
        return showAlmanac;
    }
    
    private Integer carTailNumber = null;
    
    /**
     * Returns -1 until setCarTailNumber stores something, because -1 is the default given to
     * getInt.
     */
    public int getCarTailNumber() {
        if (carTailNumber == null) {
            carTailNumber = getInt("car_tail_number", -1);
        }
        return carTailNumber;
    }
    
    public void setCarTailNumber(int carTailNumber) {
        this.carTailNumber = carTailNumber;
        putInt("car_tail_number", carTailNumber);
    }
    
    private Integer carCityCode = null;
    
    /**
     * Also defaults to -1, separately from the tail number; each of the two can be set without the
     * other.
     */
    public int getCarCityCode() {
        if (carCityCode == null) {
            carCityCode = getInt("car_city_code", -1);
        }
        return carCityCode;
    }
    
    public void setCarCityCode(int carCityCode) {
        this.carCityCode = carCityCode;
        putInt("car_city_code", carCityCode);
    }
    
    private Boolean carShowInCalendar = null;
    
    /**
     * Defaults to false.
     */
    public boolean getCarShowInCalendar() {
        if (carShowInCalendar == null) {
            carShowInCalendar = getBoolean("car_show_in_calendar", false);
        }
        return carShowInCalendar;
    }
    
    public void setCarShowInCalendar(boolean carShowInCalendar) {
        this.carShowInCalendar = carShowInCalendar;
        putBoolean("car_show_in_calendar", carShowInCalendar);
    }
    
    private Boolean carNotificationEnable = null;
    
    /**
     * Defaults to false and is independent of carShowInCalendar; enabling one does not change the
     * other.
     */
    public boolean getCarNotificationEnable() {
        if (carNotificationEnable == null) {
            carNotificationEnable = getBoolean("car_notification_enable", false);
        }
        return carNotificationEnable;
    }
    
    public void setCarNotificationEnable(boolean carNotificationEnable) {
        this.carNotificationEnable = carNotificationEnable;
        putBoolean("car_notification_enable", carNotificationEnable);
    }
    
    private Boolean recentCountdownInCalendar = null;
    
    /**
     * Defaults to true. How many items are meant is read separately through
     * getRecentCountdownCount.
     */
    public boolean getRecentCountdownInCalendar() {
        if (recentCountdownInCalendar == null) {
            recentCountdownInCalendar = getBoolean("recent_countdown_in_calendar", true);
        }
        return recentCountdownInCalendar;
    }
    
    public void setRecentCountdownInCalendar(boolean recentCountdownInCalendar) {
        this.recentCountdownInCalendar = recentCountdownInCalendar;
        putBoolean("recent_countdown_in_calendar", recentCountdownInCalendar);
    }
    
    private Boolean dailySentence = null;
    
    /**
     * Defaults to true.
     */
    public boolean getDailySentence() {
        if (dailySentence == null) {
            dailySentence = getBoolean("daily_sentence", true);
        }
        return dailySentence;
    }
    
    public void setDailySentence(boolean dailySentence) {
        this.dailySentence = dailySentence;
        putBoolean("daily_sentence", dailySentence);
    }
    
    private Integer dynamicColor = null;
    
    /**
     * The caller's defaultValue matters only on the first call, while the field is null. Example:
     * with nothing stored, getDynamicColor(5) caches 5, and a later getDynamicColor(9) still
     * returns 5. Nothing in this class sets the field back to null, so only setDynamicColor
     * changes the result after that.
     */
    public int getDynamicColor(int defaultValue) {
        if (dynamicColor == null) {
            dynamicColor = getInt("dynamic_color", defaultValue);
        }
        return dynamicColor;
    }
    
    /**
     * Overrides whatever default an earlier getter call cached.
     */
    public void setDynamicColor(int dynamicColor) {
        this.dynamicColor = dynamicColor;
        putInt("dynamic_color", dynamicColor);
    }
    
    private Boolean dutyAssistantEnable = null;
    
    /**
     * Defaults to false.
     */
    public boolean getDutyAssistantEnable() {
        if (dutyAssistantEnable == null) {
            dutyAssistantEnable = getBoolean("duty_assistant_enable", false);
        }
        return dutyAssistantEnable;
    }
    
    public void setDutyAssistantEnable(boolean dutyAssistantEnable) {
        this.dutyAssistantEnable = dutyAssistantEnable;
        putBoolean("duty_assistant_enable", dutyAssistantEnable);
    }
    
    private String dutyAssistantInfo = null;
    
    /**
     * Reads "duty_assistant_info" with a "" default and caches it like the other strings.
     */
    public String getDutyAssistantInfo() {
        if (dutyAssistantInfo == null) {
            dutyAssistantInfo = getString("duty_assistant_info", "");
        }
        return dutyAssistantInfo;
    }
    
    private Boolean dutyAssistantShowCalendar = null;
    
    /**
     * Defaults to true, unlike workTimeShowCalendar, which defaults to false.
     */
    public boolean getDutyAssistantShowCalendar() {
        if (dutyAssistantShowCalendar == null) {
            dutyAssistantShowCalendar = getBoolean("duty_assistant_show_calendar", true);
        }
        return dutyAssistantShowCalendar;
    }
    
    public void setDutyAssistantShowCalendar(boolean isShow) {
        this.dutyAssistantShowCalendar = isShow;
        putBoolean("duty_assistant_show_calendar", isShow);
    }
    
    private Boolean workTimeShowCalendar = null;
    
    /**
     * Defaults to false.
     */
    public boolean getWorkTimeShowCalendar() {
        if (workTimeShowCalendar == null) {
            workTimeShowCalendar = getBoolean("work_time_show_calendar", false);
        }
        return workTimeShowCalendar;
    }
    
    public void setWorkTimeShowCalendar(boolean isShow) {
        this.workTimeShowCalendar = isShow;
        putBoolean("work_time_show_calendar", isShow);
    }
    
    private String todayMessage = null;
    
    /**
     * Returns "" while nothing is stored. A null passed to setTodayMessage empties the cache
     * again, so the next call re-reads.
     */
    public String getTodayMessage() {
        if (todayMessage == null) {
            todayMessage = getString("today_message", "");
        }
        return todayMessage;
    }
    
    public void setTodayMessage(String todayMessage) {
        this.todayMessage = todayMessage;
        putString("today_message", todayMessage);
    }
    
    private Boolean showDayInfo = null;
    
    /**
     * Defaults to true.
     */
    public boolean getShowDayInfo() {
        if (showDayInfo == null) {
            showDayInfo = getBoolean("show_day_info", true);
        }
        return showDayInfo;
    }
    
    public void setShowDayInfo(boolean showDayInfo) {
        this.showDayInfo = showDayInfo;
        putBoolean("show_day_info", showDayInfo);
    }
    
    private Boolean isPro = null;
    
    /**
     * The key "_c" has no link to the field name. Code reading or writing this flag must go
     * through these methods or use that exact key. Defaults to false.
     */
    public boolean getIsPro() {
        if (isPro == null) {
            isPro = getBoolean("_c", false);
        }
        return isPro;
    }
    
    /**
     * Writes under the same "_c" key the getter reads.
     */
    public void setIsPro(boolean isPro) {
        this.isPro = isPro;
        putBoolean("_c", isPro);
    }
    
    private String device = null;
    
    /**
     * Cached under the field name device but read from the key "device_id", with "" as the
     * default.
     */
    public String getDevice() {
        if (device == null) {
            device = getString("device_id", "");
        }
        return device;
    }
    
    public void setDevice(String device) {
        this.device = device;
        putString("device_id", device);
    }
    
    private Boolean firstCopyCode = null;
    
    /**
     * Defaults to true until setFirstCopyCode(false) runs.
     */
    public boolean getFirstCopyCode() {
        if (firstCopyCode == null) {
            firstCopyCode = getBoolean("first_copy_code", true);
        }
        return firstCopyCode;
    }
    
    public void setFirstCopyCode(boolean firstCopyCode) {
        this.firstCopyCode = firstCopyCode;
        putBoolean("first_copy_code", firstCopyCode);
    }
    
    private Boolean proRedPoint = null;
    
    /**
     * Defaults to true.
     */
    public boolean getProRedPoint() {
        if (proRedPoint == null) {
            proRedPoint = getBoolean("pro_red_point", true);
        }
        return proRedPoint;
    }
    
    public void setProRedPoint(boolean proRedPoint) {
        this.proRedPoint = proRedPoint;
        putBoolean("pro_red_point", proRedPoint);
    }
    
    private Integer sundayColor = null;
    
    /**
     * As with getDynamicColor, the argument is used only while the field is null. After
     * clearSundayColor the next call's argument applies again.
     */
    public int getSundayColor(int defaultValue) {
        if (sundayColor == null) {
            sundayColor = getInt("sunday_color", defaultValue);
        }
        return sundayColor;
    }
    
    /**
     * Overrides any cached default, and later getSundayColor arguments are ignored until the color
     * is cleared.
     */
    public void setSundayColor(int color) {
        sundayColor = color;
        putInt("sunday_color", color);
    }
    
    /**
     * Setting the field to null first lets the next getSundayColor apply its argument again.
     * Without it, the cached color would keep coming back even after the key is cleared.
     */
    public void clearSundayColor() {
        sundayColor = null;
        clear("sunday_color");
    }
    
    private Integer mondayColor = null;
    
    /**
     * Each weekday has its own field and key, so clearing one day leaves the other six cached
     * colors as they are.
     */
    public int getMondayColor(int defaultValue) {
        if (mondayColor == null) {
            mondayColor = getInt("monday_color", defaultValue);
        }
        return mondayColor;
    }
    
    /**
     * Caches and stores under "monday_color".
     */
    public void setMondayColor(int color) {
        mondayColor = color;
        putInt("monday_color", color);
    }
    
    /**
     * Resets only the Monday cache and key.
     */
    public void clearMondayColor() {
        mondayColor = null;
        clear("monday_color");
    }
    
    private Integer tuesdayColor = null;
    
    /**
     * The defaultValue rule is the same as for Sunday: it is used only on a read while the field
     * is null.
     */
    public int getTuesdayColor(int defaultValue) {
        if (tuesdayColor == null) {
            tuesdayColor = getInt("tuesday_color", defaultValue);
        }
        return tuesdayColor;
    }
    
    public void setTuesdayColor(int color) {
        tuesdayColor = color;
        putInt("tuesday_color", color);
    }
    
    /**
     * Null then clear, in that order, so the next get reads again.
     */
    public void clearTuesdayColor() {
        tuesdayColor = null;
        clear("tuesday_color");
    }
    
    private Integer wednesdayColor = null;
    
    /**
     * Wednesday's field and key follow the same pattern.
     */
    public int getWednesdayColor(int defaultValue) {
        if (wednesdayColor == null) {
            wednesdayColor = getInt("wednesday_color", defaultValue);
        }
        return wednesdayColor;
    }
    
    public void setWednesdayColor(int color) {
        wednesdayColor = color;
        putInt("wednesday_color", color);
    }
    
    /**
     * Clears only the Wednesday entry.
     */
    public void clearWednesdayColor() {
        wednesdayColor = null;
        clear("wednesday_color");
    }
    
    private Integer thursdayColor = null;
    
    /**
     * Thursday's first-read default comes from the argument.
     */
    public int getThursdayColor(int defaultValue) {
        if (thursdayColor == null) {
            thursdayColor = getInt("thursday_color", defaultValue);
        }
        return thursdayColor;
    }
    
    public void setThursdayColor(int color) {
        thursdayColor = color;
        putInt("thursday_color", color);
    }
    
    /**
     * Clears only the Thursday entry.
     */
    public void clearThursdayColor() {
        thursdayColor = null;
        clear("thursday_color");
    }
    
    private Integer fridayColor = null;
    
    /**
     * Friday's first-read default comes from the argument.
     */
    public int getFridayColor(int defaultValue) {
        if (fridayColor == null) {
            fridayColor = getInt("friday_color", defaultValue);
        }
        return fridayColor;
    }
    
    public void setFridayColor(int color) {
        fridayColor = color;
        putInt("friday_color", color);
    }
    
    /**
     * Clears only the Friday entry.
     */
    public void clearFridayColor() {
        fridayColor = null;
        clear("friday_color");
    }
    
    private Integer saturdayColor = null;
    
    /**
     * Saturday's first-read default comes from the argument.
     */
    public int getSaturdayColor(int defaultValue) {
        if (saturdayColor == null) {
            saturdayColor = getInt("saturday_color", defaultValue);
        }
        return saturdayColor;
    }
    
    public void setSaturdayColor(int color) {
        saturdayColor = color;
        putInt("saturday_color", color);
    }
    
    /**
     * Clears only the Saturday entry; the other six days keep their cached colors.
     */
    public void clearSaturdayColor() {
        saturdayColor = null;
        clear("saturday_color");
    }
    
    private Boolean showEditThemeTip = null;
    
    /**
     * Defaults to true.
     */
    public boolean getShowEditThemeTip() {
        if (showEditThemeTip == null) {
            showEditThemeTip = getBoolean("show_edit_theme_tip", true);
        }
        return showEditThemeTip;
    }
    
    public void setShowEditThemeTip(boolean showEditThemeTip) {
        this.showEditThemeTip = showEditThemeTip;
        putBoolean("show_edit_theme_tip", showEditThemeTip);
    }
    
    private Integer workStartTime = null;
    /**
     * Returns -1 until a start time is set. Nothing here checks it against workEndTime.
     */
    public int getWorkStartTime() {
        if (workStartTime == null) {
            workStartTime = getInt("work_start_time", -1);
        }
        return workStartTime;
    }
    
    public void setWorkStartTime(int workStartTime) {
        this.workStartTime = workStartTime;
        putInt("work_start_time", workStartTime);
    }
    
    private Integer workEndTime = null;
    /**
     * Also defaults to -1 and is stored without any order check against the start time.
     */
    public int getWorkEndTime() {
        if (workEndTime == null) {
            workEndTime = getInt("work_end_time", -1);
        }
        return workEndTime;
    }
    
    public void setWorkEndTime(int workEndTime) {
        this.workEndTime = workEndTime;
        putInt("work_end_time", workEndTime);
    }
    
    private Boolean forceChinese = null;
    /**
     * Defaults to false.
     */
    public boolean getForceChinese() {
        if (forceChinese == null) {
            forceChinese = getBoolean("force_chinese", false);
        }
        return forceChinese;
    }
    
    public void setForceChinese(boolean forceChinese) {
        this.forceChinese = forceChinese;
        putBoolean("force_chinese", forceChinese);
    }
    
    private Boolean crashed = null;
    /**
     * Defaults to false and changes only when setCrashed is called; nothing in this class sets it
     * by itself.
     */
    public boolean getCrashed() {
        if (crashed == null) {
            crashed = getBoolean("crashed", false);
        }
        return crashed;
    }
    
    public void setCrashed(boolean crashed) {
        this.crashed = crashed;
        putBoolean("crashed", crashed);
    }
    
    private Boolean anniversaryCountdownMode = null;
    
    /**
     * Defaults to true.
     */
    public boolean getAnniversaryCountdownMode() {
        if (anniversaryCountdownMode == null) {
            anniversaryCountdownMode = getBoolean("anniversary_countdown_mode", true);
        }
        return anniversaryCountdownMode;
    }
    
    public void setAnniversaryCountdownMode(boolean anniversaryCountdownMode) {
        this.anniversaryCountdownMode = anniversaryCountdownMode;
        putBoolean("anniversary_countdown_mode", anniversaryCountdownMode);
    }
    
    private String fullscreenClockTypeface = null;
    
    /**
     * The caller's defaultValue is used only on the first read. If it is null and getString
     * returns it, the field stays null, so each later call goes back to getString.
     */
    public String getFullscreenClockTypeface(String defaultValue) {
        if (fullscreenClockTypeface == null) {
            fullscreenClockTypeface = getString("fullscreen_clock_typeface", defaultValue);
        }
        return fullscreenClockTypeface;
    }
    
    public void setFullscreenClockTypeface(String fullscreenClockTypeface) {
        this.fullscreenClockTypeface = fullscreenClockTypeface;
        putString("fullscreen_clock_typeface", fullscreenClockTypeface);
    }
    
    private Integer fullscreenClockColor = null;
    
    /**
     * Same first-call default rule as the other parameterised color getters; no clear method
     * exists for this field, so only the setter replaces a cached default.
     */
    public int getFullscreenClockColor(int defaultValue) {
        if (fullscreenClockColor == null) {
            fullscreenClockColor = getInt("fullscreen_clock_color", defaultValue);
        }
        return fullscreenClockColor;
    }
    
    public void setFullscreenClockColor(int fullscreenClockColor) {
        this.fullscreenClockColor = fullscreenClockColor;
        putInt("fullscreen_clock_color", fullscreenClockColor);
    }
    
    private Boolean burnInScreen = null;
    
    /**
     * Defaults to true.
     */
    public boolean getBurnInScreen() {
        if (burnInScreen == null) {
            burnInScreen = getBoolean("burn_in_screen", true);
        }
        return burnInScreen;
    }
    
    public void setBurnInScreen(boolean burnInScreen) {
        this.burnInScreen = burnInScreen;
        putBoolean("burn_in_screen", burnInScreen);
    }
    
    private Long firstInstallTime = null;
    
    /**
     * Returns 0L until setFirstInstallTime is called; the class never fills it in by itself.
     */
    public long getFirstInstallTime() {
        if (firstInstallTime == null) {
            firstInstallTime = getLong("first_install_time", 0L);
        }
        return firstInstallTime;
    }
    
    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
        putLong("first_install_time", firstInstallTime);
    }
    
    private Boolean clickEvaluationButton = null;
    
    /**
     * Defaults to false.
     */
    public boolean getClickEvaluationButton() {
        if (clickEvaluationButton == null) {
            clickEvaluationButton = getBoolean("click_evaluation_button", false);
        }
        return clickEvaluationButton;
    }
    
    public void setClickEvaluationButton(boolean clickEvaluationButton) {
        this.clickEvaluationButton = clickEvaluationButton;
        putBoolean("click_evaluation_button", clickEvaluationButton);
    }
    
    private Boolean xiawuwenkaiEnabled = null;
    
    /**
     * Defaults to false.
     */
    public boolean getXiawuwenkaiEnabled() {
        if (xiawuwenkaiEnabled == null) {
            xiawuwenkaiEnabled = getBoolean("xiawuwenkai_enabled", false);
        }
        return xiawuwenkaiEnabled;
    }
    
    public void setXiawuwenkaiEnabled(boolean xiawuwenkaiEnabled) {
        this.xiawuwenkaiEnabled = xiawuwenkaiEnabled;
        putBoolean("xiawuwenkai_enabled", xiawuwenkaiEnabled);
    }
    
    private Long lastSelectCalendar = null;
    
    /**
     * Long with default 0L, cached after the first read.
     */
    public long getLastSelectCalendar() {
        if (lastSelectCalendar == null) {
            lastSelectCalendar = getLong("last_select_calendar", 0L);
        }
        return lastSelectCalendar;
    }
    
    public void setLastSelectCalendar(long value) {
        lastSelectCalendar = value;
        putLong("last_select_calendar", value);
    }
    
    private Boolean eventReminderEnabled = null;
    
    /**
     * Cached after the first read like every other flag here.
     */
    public boolean getEventReminderEnabled() {
        if (eventReminderEnabled == null) {
            eventReminderEnabled = getBoolean("event_reminder_enabled", true); // 默认开启
        }
        return eventReminderEnabled;
    }
    
    public void setEventReminderEnabled(boolean enabled) {
        eventReminderEnabled = enabled;
        putBoolean("event_reminder_enabled", enabled);
    }
    
    private String webdavServer = null;
    
    /**
     * Returns "" until a server string is set. No format check is applied.
     */
    public String getWebdavServer() {
        if (webdavServer == null) {
            webdavServer = getString("webdav_server", "");
        }
        return webdavServer;
    }
    
    public void setWebdavServer(String server) {
        webdavServer = server;
        putString("webdav_server", server);
    }
    
    private String webdavUsername = null;
    
    /**
     * Returns "" until set. There is no clear method for it, so it can only be replaced, for
     * example by setting "".
     */
    public String getWebdavUsername() {
        if (webdavUsername == null) {
            webdavUsername = getString("webdav_username", "");
        }
        return webdavUsername;
    }
    
    public void setWebdavUsername(String username) {
        webdavUsername = username;
        putString("webdav_username", username);
    }
    
    private String webdavPassword = null;
    
    /**
     * Returns "" when nothing is stored, or after clearWebdavPassword.
     */
    public String getWebdavPassword() {
        if (webdavPassword == null) {
            webdavPassword = getString("webdav_password", "");
        }
        return webdavPassword;
    }
    
    public void setWebdavPassword(String password) {
        webdavPassword = password;
        putString("webdav_password", password);
    }
    
    /**
     * Unlike setWebdavPassword(""), this calls clear on the key, and the null field makes the next
     * get read through getString and its "" default.
     */
    public void clearWebdavPassword() {
        webdavPassword = null;
        clear("webdav_password");
    }
    
    private String lastWebdavInfo = null;
    
    /**
     * Defaults to "".
     */
    public String getLastWebdavInfo() {
        if (lastWebdavInfo == null) {
            lastWebdavInfo = getString("last_webdav_info", "");
        }
        return lastWebdavInfo;
    }
    
    public void setLastWebdavInfo(String value) {
        this.lastWebdavInfo = value;
        putString("last_webdav_info", value);
    }
    
    private Boolean lastSyncError = null;
    
    /**
     * Defaults to false and holds only the last value a caller set.
     */
    public boolean getLastSyncError() {
        if (lastSyncError == null) {
            lastSyncError = getBoolean("last_sync_error", false);
        }
        return lastSyncError;
    }
    
    public void setLastSyncError(boolean value) {
        lastSyncError = value;
        putBoolean("last_sync_error", value);
    }
    
    private Integer totalMerit = null;
    
    /**
     * Three separate ints: total, today and the last day. Nothing here adds today's count to the
     * total or resets today, so callers keep them in step.
     */
    public int getTotalMerit() {
        if (totalMerit == null) {
            totalMerit = getInt("total_merit", 0);
        }
        return totalMerit;
    }
    
    public void setTotalMerit(int value) {
        totalMerit = value;
        putInt("total_merit", value);
    }
    
    private Integer todayMerit = null;
    
    /**
     * Defaults to 0 and is independent of totalMerit.
     */
    public int getTodayMerit() {
        if (todayMerit == null) {
            todayMerit = getInt("today_merit", 0);
        }
        return todayMerit;
    }
    
    public void setTodayMerit(int value) {
        todayMerit = value;
        putInt("today_merit", value);
    }
    
    private Integer lastMeritDay = null;
    /**
     * Defaults to 0; the class does not compare it with the current day.
     */
    public int getLastMeritDay() {
        if (lastMeritDay == null) {
            lastMeritDay = getInt("last_merit_day", 0);
        }
        return lastMeritDay;
    }
    
    public void setLastMeritDay(int lastMeritDay) {
        this.lastMeritDay = lastMeritDay;
        putInt("last_merit_day", lastMeritDay);
    }
    
    private Boolean firstSync = null;
    /**
     * Defaults to false.
     */
    public boolean getFirstSync() {
        if (firstSync == null) {
            firstSync = getBoolean("first_sync", false);
        }
        return firstSync;
    }
    
    public void setFirstSync(boolean firstSync) {
        this.firstSync = firstSync;
        putBoolean("first_sync", firstSync);
    }
    
    private Set<String> noteSyncNeedCheckYears = null;
    
    /**
     * Returns the cached set object itself, with a new empty HashSet as the first-read default.
     */
    public Set<String> getNoteSyncNeedCheckYears() {
        if (noteSyncNeedCheckYears == null) {
            noteSyncNeedCheckYears = getStringSet("note_sync_need_check_years", new HashSet<>());
        }
        return noteSyncNeedCheckYears;
    }
    
    /**
     * Passes this.noteSyncNeedCheckYears after assigning it, which is the same reference as the
     * argument.
     */
    public void setNoteSyncNeedCheckYears(Set<String> noteSyncNeedCheckYears) {
        this.noteSyncNeedCheckYears = noteSyncNeedCheckYears;
        this.putStringSet("note_sync_need_check_years", this.noteSyncNeedCheckYears);
    }
    
    private Set<String> eventSyncNeedCheckYears = null;
    
    /**
     * A separate set from the note years, under its own key.
     */
    public Set<String> getEventSyncNeedCheckYears() {
        if (eventSyncNeedCheckYears == null) {
            eventSyncNeedCheckYears = getStringSet("event_sync_need_check_years", new HashSet<>());
        }
        return eventSyncNeedCheckYears;
    }
    
    /**
     * Caches the argument and hands the same reference to putStringSet.
     */
    public void setEventSyncNeedCheckYears(Set<String> eventSyncNeedCheckYears) {
        this.eventSyncNeedCheckYears = eventSyncNeedCheckYears;
        this.putStringSet("event_sync_need_check_years", this.eventSyncNeedCheckYears);
    }
    
    private Integer recentCountdownCount = null;
    
    /**
     * Defaults to 2, so a caller sees 2 before any setRecentCountdownCount call.
     */
    public int getRecentCountdownCount() {
        if (recentCountdownCount == null) {
            recentCountdownCount = getInt("recent_countdown_count", 2);
        }
        return recentCountdownCount;
    }
    
    public void setRecentCountdownCount(int recentCountdownCount) {
        this.recentCountdownCount = recentCountdownCount;
        putInt("recent_countdown_count", recentCountdownCount);
    }
    
    private Set<String> hideTools = null;
    /**
     * Starts as a new empty set when nothing is stored, and the cached set is what callers get
     * back.
     */
    public Set<String> getHideTools() {
        if (hideTools == null) {
            hideTools = getStringSet("hide_tools", new HashSet<>());
        }
        return hideTools;
    }
    
    public void setHideTools(Set<String> hideTools) {
        this.hideTools = hideTools;
        putStringSet("hide_tools", hideTools);
    }
    
    private Long editToolsTime = null;
    /**
     * Long with default 0L.
     */
    public long getEditToolsTime() {
        if (editToolsTime == null) {
            editToolsTime = getLong("edit_tools_time", 0L);
        }
        return editToolsTime;
    }

    public void setEditToolsTime(long editToolsTime) {
        this.editToolsTime = editToolsTime;
        this.putLong("edit_tools_time", editToolsTime);
    }
    
    private Integer foolTime = null;
    /**
     * The field name and the key "f_time" differ, so the key must be used as written. Defaults to
     * 0.
     */
    public int getFoolTime() {
        if (foolTime == null) {
            foolTime = getInt("f_time", 0);
        }
        return foolTime;
    }
    
    public void setFoolTime(int foolTime) {
        this.foolTime = foolTime;
        putInt("f_time", foolTime);
    }
    
    private String presetWorkTime = null;
    /**
     * Kept as a String, not a number, with the default text "8.0"; any numeric use needs a parse
     * by the caller.
     */
    public String getPresetWorkTime() {
        if (presetWorkTime == null) {
            presetWorkTime = getString("preset_worktime", "8.0");
        }
        return presetWorkTime;
    }
    
    public void setPresetWorkTime(String value) {
        presetWorkTime = value;
        putString("preset_worktime", value);
    }
    
    private String presetWorkTimeUnit = null;
    /**
     * The caller supplies the default, and it applies only while the field is null.
     */
    public String getPresetWorkTimeUnit(String defaultValue) {
        if (presetWorkTimeUnit == null) {
            presetWorkTimeUnit = getString("preset_worktime_unit", defaultValue);
        }
        return presetWorkTimeUnit;
    }
    
    public void setPresetWorkTimeUnit(String value) {
        presetWorkTimeUnit = value;
        putString("preset_worktime_unit", value);
    }
    
    private Boolean hideAddButton = null;
    /**
     * Defaults to false.
     */
    public boolean getHideAddButton() {
        if (hideAddButton == null) {
            hideAddButton = getBoolean("hide_add_button", false);
        }
        return hideAddButton;
    }
    
    public void setHideAddButton(boolean value) {
        hideAddButton = value;
        putBoolean("hide_add_button", value);
    }
    
    private String currentAt = null;
    /**
     * Read from the short key "at" with a "" default.
     */
    public String getCurrentAt() {
        if (currentAt == null) {
            currentAt = getString("at", "");
        }
        return currentAt;
    }
    
    public void setCurrentAt(String currentAt) {
        this.currentAt = currentAt;
        putString("at", currentAt);
    }
    
    private Boolean countFromStartDay = null;
    
    /**
     * Defaults to false.
     */
    public boolean getCountFromStartDay() {
        if (countFromStartDay == null) {
            countFromStartDay = getBoolean("count_from_start_day", false);
        }
        return countFromStartDay;
    }
    
    public void setCountFromStartDay(boolean value) {
        countFromStartDay = value;
        putBoolean("count_from_start_day", value);
    }
    
    private String lightModeBackground = null;
    /**
     * The four background paths (light, dark, and the land-prefixed light and dark) each have
     * their own key and default to "".
     */
    public String getLightModeBackground() {
        if (lightModeBackground == null) {
            lightModeBackground = getString("light_mode_background", "");
        }
        return lightModeBackground;
    }
    
    /**
     * Stores the given path string as is; no check is made that a file exists there.
     */
    public void setLightModeBackground(String imagePath) {
        this.lightModeBackground = imagePath;
        putString("light_mode_background", imagePath);
    }
    
    private String darkModeBackground = null;
    /**
     * Returns "" until a dark background path is set.
     */
    public String getDarkModeBackground() {
        if (darkModeBackground == null) {
            darkModeBackground = getString("dark_mode_background", "");
        }
        return darkModeBackground;
    }
    
    public void setDarkModeBackground(String imagePath) {
        this.darkModeBackground = imagePath;
        putString("dark_mode_background", imagePath);
    }
    
    private String landLightModeBackground = null;
    /**
     * Separate from the plain light background, so setting one does not change the other.
     */
    public String getLandLightModeBackground() {
        if (landLightModeBackground == null) {
            landLightModeBackground = getString("land_light_mode_background", "");
        }
        return landLightModeBackground;
    }
    
    public void setLandLightModeBackground(String imagePath) {
        this.landLightModeBackground = imagePath;
        putString("land_light_mode_background", imagePath);
    }
    
    private String landDarkModeBackground = null;
    /**
     * Defaults to "".
     */
    public String getLandDarkModeBackground() {
        if (landDarkModeBackground == null) {
            landDarkModeBackground = getString("land_dark_mode_background", "");
        }
        return landDarkModeBackground;
    }
    
    public void setLandDarkModeBackground(String imagePath) {
        this.landDarkModeBackground = imagePath;
        putString("land_dark_mode_background", imagePath);
    }
    
    private Integer darkCardAlpha = null;
    /**
     * The four card alpha ints each default to 40 and are stored without range checks.
     */
    public int getDarkCardAlpha() {
        if (darkCardAlpha == null) {
            darkCardAlpha = getInt("dark_card_alpha", 40);
        }
        return darkCardAlpha;
    }
    
    /**
     * Any int is accepted and stored; no clamping is done here.
     */
    public void setDarkCardAlpha(int alpha) {
        this.darkCardAlpha = alpha;
        putInt("dark_card_alpha", alpha);
    }
    
    private Integer lightCardAlpha = null;
    /**
     * Defaults to 40, independent of the dark value.
     */
    public int getLightCardAlpha() {
        if (lightCardAlpha == null) {
            lightCardAlpha = getInt("light_card_alpha", 40);
        }
        return lightCardAlpha;
    }
    
    public void setLightCardAlpha(int alpha) {
        this.lightCardAlpha = alpha;
        putInt("light_card_alpha", alpha);
    }
    
    private Integer landDarkCardAlpha = null;
    /**
     * Defaults to 40.
     */
    public int getLandDarkCardAlpha() {
        if (landDarkCardAlpha == null) {
            landDarkCardAlpha = getInt("land_dark_card_alpha", 40);
        }
        return landDarkCardAlpha;
    }
    
    public void setLandDarkCardAlpha(int alpha) {
        this.landDarkCardAlpha = alpha;
        putInt("land_dark_card_alpha", alpha);
    }
    
    private Integer landLightCardAlpha = null;
    /**
     * Defaults to 40.
     */
    public int getLandLightCardAlpha() {
        if (landLightCardAlpha == null) {
            landLightCardAlpha = getInt("land_light_card_alpha", 40);
        }
        return landLightCardAlpha;
    }
    
    public void setLandLightCardAlpha(int alpha) {
        this.landLightCardAlpha = alpha;
        putInt("land_light_card_alpha", alpha);
    }
    
    private Boolean dutyAlarmReminder = null;
    
    /**
     * Defaults to false.
     */
    public boolean getDutyAlarmReminder() {
        if (dutyAlarmReminder == null) {
            dutyAlarmReminder = getBoolean("duty_alarm_reminder", false);
        }
        return dutyAlarmReminder;
    }
    
    public void setDutyAlarmReminder(boolean dutyAlarmReminder) {
        this.dutyAlarmReminder = dutyAlarmReminder;
        putBoolean("duty_alarm_reminder", dutyAlarmReminder);
    }
    
    private String dutyAdvanceReminder = null;
    
    /**
     * Kept as a String with default "10", even though the setter's parameter is named
     * minutesBefore; callers convert it if they need a number.
     */
    public String getDutyAdvanceReminder() {
        if (dutyAdvanceReminder == null) {
            dutyAdvanceReminder = getString("duty_advance_reminder", "10");
        }
        return dutyAdvanceReminder;
    }
    
    public void setDutyAdvanceReminder(String minutesBefore) {
        this.dutyAdvanceReminder = minutesBefore;
        putString("duty_advance_reminder", minutesBefore);
    }
    
    private Boolean calendarPermissionGranted = null;
    /**
     * Only records what a caller passed in; the getter reads the stored flag and does not query
     * the platform. Defaults to false.
     */
    public boolean getCalendarPermissionGranted() {
        if (calendarPermissionGranted == null) {
            calendarPermissionGranted = getBoolean("calendar_permission_granted", false);
        }
        return calendarPermissionGranted;
    }
    public void setCalendarPermissionGranted(boolean value) {
        calendarPermissionGranted = value;
        putBoolean("calendar_permission_granted", value);
    }
    
    private Set<String> hideTabs = null;
    /**
     * Empty set by default; the returned set is the cached reference.
     */
    public Set<String> getHideTabs() {
        if (hideTabs == null) {
            hideTabs = getStringSet("hide_tabs", new HashSet<>());
        }
        return hideTabs;
    }
    
    /**
     * Stores this.hideTabs after assigning it, which is the caller's own set.
     */
    public void setHideTabs(Set<String> hideTabs) {
        this.hideTabs = hideTabs;
        this.putStringSet("hide_tabs", this.hideTabs);
    }
    
    private Boolean tip14YearOld = null;
    /**
     * Defaults to true.
     */
    public boolean getTip14YearOld() {
        if (tip14YearOld == null) {
            tip14YearOld = getBoolean("tip_14_year_old", true);
        }
        return tip14YearOld;
    }
    
    public void setTip14YearOld(boolean isTip) {
        tip14YearOld = isTip;
        putBoolean("tip_14_year_old", isTip);
    }
    
    private Boolean teenagerMode = null;
    /**
     * Defaults to false.
     */
    public boolean getTeenagerMode() {
        if (teenagerMode == null) {
            teenagerMode = getBoolean("teenager_mode", false);
        }
        return teenagerMode;
    }
    
    public void setTeenagerMode(boolean value) {
        teenagerMode = value;
        putBoolean("teenager_mode", value);
    }
    
    private String uid = null;
    
    /**
     * Returns "" until setUid stores a value.
     */
    public String getUid() {
        if (uid == null) {
            uid = getString("uid", "");
        }
        return uid;
    }
    
    public void setUid(String uidStr) {
        uid = uidStr;
        putString("uid", uidStr);
    }
    
    private String claimToken = null;
    /**
     * Read from the key "calendar_claim_token", which is longer than the field name, with "" as
     * the default.
     */
    public String getClaimToken() {
        if (claimToken == null) {
            claimToken = getString("calendar_claim_token", "");
        }
        return claimToken;
    }
    
    public void setClaimToken(String value) {
        claimToken = value;
        putString("calendar_claim_token", value);
    }
    
    /**
     * Sets the cache to null and then clears the key, so the next getClaimToken re-reads and gets
     * "".
     */
    public void clearClaimToken() {
        claimToken = null;
        clear("calendar_claim_token");
    }
    
    private Integer dayDiffTabIndex = null;
    /**
     * Defaults to 0.
     */
    public int getDayDiffTabIndex() {
        if (dayDiffTabIndex == null) {
            dayDiffTabIndex = getInt("day_diff_tab_index", 0);
        }
        return dayDiffTabIndex;
    }
    public void setDayDiffTabIndex(int index) {
        dayDiffTabIndex = index;
        putInt("day_diff_tab_index", index);
    }
    private Long dayDiffDate0 = null;
    /**
     * Defaults to -1L until a date is set; the second date below has its own key and the same
     * default.
     */
    public long getDayDiffDate0() {
        if (dayDiffDate0 == null) {
            dayDiffDate0 = getLong("day_diff_date_0", -1L);
        }
        return dayDiffDate0;
    }
    public void setDayDiffDate0(long date) {
        dayDiffDate0 = date;
        putLong("day_diff_date_0", date);
    }
    private Long dayDiffDate1 = null;
    /**
     * Independent of dayDiffDate0; no ordering between the two dates is enforced.
     */
    public long getDayDiffDate1() {
        if (dayDiffDate1 == null) {
            dayDiffDate1 = getLong("day_diff_date_1", -1L);
        }
        return dayDiffDate1;
    }
    public void setDayDiffDate1(long date) {
        dayDiffDate1 = date;
        putLong("day_diff_date_1", date);
    }
    private Boolean showDayDiffInputTip = null;
    /**
     * Defaults to true until setShowDayDiffInputTip(false) is called.
     */
    public boolean getShowDayDiffInputTip() {
        if (showDayDiffInputTip == null) {
            showDayDiffInputTip = getBoolean("show_day_diff_input_tip", true);
        }
        return showDayDiffInputTip;
    }
    public void setShowDayDiffInputTip(boolean value) {
        showDayDiffInputTip = value;
        putBoolean("show_day_diff_input_tip", value);
    }
}
