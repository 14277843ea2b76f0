package me.sysavan.calendar.ui.calendar;

/**
 * 近期倒数更新的回调
 */
public interface RecentCountdownUpdateListener {
    /**
     * 更新近期倒数的回调
     */
    void onRecentCountdownUpdate();
}
