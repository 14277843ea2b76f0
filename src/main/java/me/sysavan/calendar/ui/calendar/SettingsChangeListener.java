package me.sysavan.calendar.ui.calendar;

/**
 * 用于监听设置的变更
 */
public interface SettingsChangeListener {
    /**
     * 设置变更的回调
     */
    void onSettingsChanged();
}
