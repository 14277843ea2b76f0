/*
 * Process-wide singleton of one-off flags and bookkeeping values, such as tip visibility,
 * announcement state and the last recorded app version, stored through BasePreferences. As in the
 * other settings classes, each value is cached in a nullable field. The getter loads it from the
 * shared MMKV store with a default on first call, and the setter updates the cache and then writes
 * the key. Every boolean getter here defaults to true until a setter stores false.
 */
package app.settings;

import java.util.HashSet;
import java.util.Set;

public final class FlagSettings extends BasePreferences {

    /**
     * Nullable caches: null means the value has not been loaded or set in this process.
     */
    private Long announcementCheckTime;
    private Set<String> announcementShown;
    private Boolean calendarAccountManageTip;
    private Long lastVersionCode;
    private String lastVersionName;
    private Boolean showCountdownGroupDragTip;
    private Boolean showCountdownModeTip;
    private Boolean showNotificationPermission;
    private Integer ssDate;
    private Boolean widgetAutoEditMode;
    private Boolean workTimeTip;
    private Boolean workTimeStatistics;
    private Boolean workTimeUnitPieceTip;
    private Boolean alarmReminderLocalTip;
    private Boolean pAgreement;
    private static FlagSettings instance;

    private FlagSettings() {
        this.workTimeTip = null;
        this.workTimeStatistics = null;
        this.widgetAutoEditMode = null;
        this.workTimeUnitPieceTip = null;
        this.showCountdownModeTip = null;
        this.showCountdownGroupDragTip = null;
        this.ssDate = null;
        this.announcementCheckTime = null;
        this.announcementShown = null;
        this.showNotificationPermission = null;
        this.pAgreement = null;
        this.alarmReminderLocalTip = null;
        this.calendarAccountManageTip = null;
        this.lastVersionCode = null;
        this.lastVersionName = null;
    }

    /**
     * Created on first call and then shared; it does not touch storage until a getter or setter
     * runs.
     */
    public static FlagSettings getInstance() {
        if (instance == null) {
            instance = new FlagSettings();
        }
        return instance;
    }

    public boolean getAlarmReminderLocalTip() {
        if (this.alarmReminderLocalTip == null) {
            this.alarmReminderLocalTip = getBoolean("alarm_reminder_local_tip", true);
        }
        return this.alarmReminderLocalTip;
    }

    public long getAnnouncementCheckTime() {
        if (this.announcementCheckTime == null) {
            // The key here is AT_CHECK_TIME, which setAnnouncementCheckTime writes the same way; 0
            // is returned when nothing was stored.
            this.announcementCheckTime = getLong("AT_CHECK_TIME", 0);
        }
        return this.announcementCheckTime;
    }

    public Set<String> getAnnouncementShown() {
        // The set loaded here is cached and returned by reference on every later call until
        // setAnnouncementShown replaces it.
        if (this.announcementShown == null) {
            this.announcementShown = getStringSet("announcement_shown", new HashSet<>());
        }
        return this.announcementShown;
    }

    public boolean getCalendarAccountManageTip() {
        if (this.calendarAccountManageTip == null) {
            this.calendarAccountManageTip = getBoolean("calendar_account_manage_tip", true);
        }
        return this.calendarAccountManageTip;
    }

    public long getLastVersionCode() {
        if (this.lastVersionCode == null) {
            // -1 is the value when no version code has been stored yet.
            this.lastVersionCode = getLong("last_version_code", -1);
        }
        return this.lastVersionCode;
    }

    public String getLastVersionName() {
        // A null string passed to setLastVersionName is cached as null, so the next call here
        // reads the store again.
        if (this.lastVersionName == null) {
            this.lastVersionName = getString("last_version_name", "");
        }
        return this.lastVersionName;
    }

    /**
     * Used only to tag log entries from failed reads or writes.
     */
    @Override
    public String getPreferenceName() {
        return "flags";
    }

    public boolean getShowCountdownGroupDragTip() {
        if (this.showCountdownGroupDragTip == null) {
            this.showCountdownGroupDragTip = getBoolean("show_countdown_group_drag_tip", true);
        }
        return this.showCountdownGroupDragTip;
    }

    public boolean getShowCountdownModeTip() {
        if (this.showCountdownModeTip == null) {
            this.showCountdownModeTip = getBoolean("show_countdown_mode_tip", true);
        }
        return this.showCountdownModeTip;
    }

    public boolean getShowNotificationPermission() {
        if (this.showNotificationPermission == null) {
            this.showNotificationPermission = getBoolean("show_notification_permission", true);
        }
        return this.showNotificationPermission;
    }

    public int getSsDate() {
        if (this.ssDate == null) {
            this.ssDate = getInt("ss_date", 0);
        }
        return this.ssDate;
    }

    public boolean getWidgetAutoEditMode() {
        if (this.widgetAutoEditMode == null) {
            this.widgetAutoEditMode = getBoolean("widget_auto_edit_mode", true);
        }
        return this.widgetAutoEditMode;
    }

    public boolean getWorkTimeUnitPieceTip() {
        if (this.workTimeUnitPieceTip == null) {
            this.workTimeUnitPieceTip = getBoolean("work_time_unit_piece_tip", true);
        }
        return this.workTimeUnitPieceTip;
    }

    /**
     * Storing false makes the getter return false from then on, since the default true only
     * applies to a missing key.
     */
    public void setAlarmReminderLocalTip(boolean z) {
        this.alarmReminderLocalTip = z;
        putBoolean("alarm_reminder_local_tip", z);
    }

    public void setAnnouncementCheckTime(long j) {
        this.announcementCheckTime = j;
        putLong("AT_CHECK_TIME", j);
    }

    public void setAnnouncementShown(Set<String> set) {
        // Keeps the caller's set object itself as the cache, so later changes the caller makes to
        // it show up in getAnnouncementShown without being written.
        this.announcementShown = set;
        putStringSet("announcement_shown", set);
    }

    public void setCalendarAccountManageTip(boolean z) {
        this.calendarAccountManageTip = z;
        putBoolean("calendar_account_manage_tip", z);
    }

    public void setLastVersionCode(long j) {
        // The cache is updated before the write, so a failed, logged write leaves this instance
        // reporting j while storage keeps the previous value.
        this.lastVersionCode = j;
        putLong("last_version_code", j);
    }

    public void setLastVersionName(String str) {
        this.lastVersionName = str;
        putString("last_version_name", str);
    }

    public void setShowCountdownGroupDragTip(boolean z) {
        this.showCountdownGroupDragTip = z;
        putBoolean("show_countdown_group_drag_tip", z);
    }

    public void setShowCountdownModeTip(boolean z) {
        this.showCountdownModeTip = z;
        putBoolean("show_countdown_mode_tip", z);
    }

    public void setShowNotificationPermission(boolean z) {
        this.showNotificationPermission = z;
        putBoolean("show_notification_permission", z);
    }

    /**
     * Accepts any int without validation and caches it before writing it under ss_date.
     */
    public void setSsDate(int i) {
        this.ssDate = i;
        putInt("ss_date", i);
    }

    public void setWidgetAutoEditMode(boolean z) {
        this.widgetAutoEditMode = z;
        putBoolean("widget_auto_edit_mode", z);
    }

    public void setWorkTimeUnitPieceTip(boolean z) {
        this.workTimeUnitPieceTip = z;
        putBoolean("work_time_unit_piece_tip", z);
    }
}
