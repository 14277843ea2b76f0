package me.sysavan.calendar.ui.calendar;

/**
 * 获取选择日期的回调接口
 */
public interface DateSelectedListener {
    /**
     * 选择完日期的回调
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    void onDateSelected(int year, int month, int day);
}
