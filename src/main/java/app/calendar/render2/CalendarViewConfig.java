/*
 * Immutable set of drawing options for the calendar view: sizes, colors and flags are fixed at
 * construction, and a bit mask chooses which arguments are replaced by defaults. Equality, hashing
 * and the text form cover all stored fields plus two fixed entries, so configs built from the same
 * values compare equal and hash alike. getWeekRowHeight derives the height of the weekday header
 * row from weekTextSize.
 */
package app.calendar.render2;

import app.calendar.widget.CalendarUtils;

/**
 * CalendarView 视图的配置信息
 *
 * @param weekTextSize       星期一行的文字大小
 * @param dateTextSize       日期文字大小
 * @param dateTextColor      日期文字颜色
 * @param dateMargin         日期单元的 margin
 * @param dateBottomTextSize 日期单元底部文字大小
 * @param dateCircleSize     日期单元圆圈大小
 * @param useAnimation       是否使用动画
 * @param replenish          是否填充非当前月的信息，比如上个月末尾和下个月初的那些信息
 * @param dateCircleColor    日期圆圈填充颜色
 * @param eventRectSize      日期单元的点的大小
 * @param holidayTextSize    节假日文字大小
 * @param holidayTextColor   节假日颜色
 * @param workTextColor      补班和调休文字颜色
 * @param weekendTextColor   周末日期文字颜色
 * @param todayTextColor     今天文字颜色
 * @param firstDayOffset     月份第一行的日期偏移量
 * @param markType           标记类型
 * @param dateHeight         日期列高度
 * @param showWeekNumber     显示周数
 */
public final class CalendarViewConfig {
    public final float weekTextSize;
    public final float dateTextSize;
    public final int dateTextColor;
    public final float dateMargin;
    public final float dateBottomTextSize;
    public final float dateCircleSize;
    public final boolean useAnimation;
    public final boolean replenish;
    public final int dateCircleColor;
    public final float eventRectSize;
    public final float holidayTextSize;
    public final int holidayTextColor;
    public final int workTextColor;
    public final int weekendTextColor;
    public final int todayTextColor;
    public final int firstDayOffset;
    public final int markType;
    public final float dateHeight;
    public final boolean showWeekNumber;

    /**
     * Every field at its default (all bits of defaultsMask set).
     */
    public CalendarViewConfig() {
        // Mask 0x1FFFFF sets every bit from 0x1 to 0x100000, so all arguments here are discarded:
        // numbers become 0, flags become false, and showWeekNumber becomes true.
        this(0.0F, 0.0F, 0, 0.0F, 0.0F, 0.0F, false, false, 0, 0.0F, 0.0F, 0, 0, 0, 0, 0, 0.0F, false, 0x1FFFFF);
    }

    /**
     * Each field reads one bit of defaultsMask, and a set bit replaces its argument with a
     * default. For example, defaultsMask 0x5 sets 0x1 and 0x4, so weekTextSize and dateTextSize
     * become 0.0 while the rest keep their arguments. Bits 0x2 and 0x80000 are read by no field,
     * so setting them changes nothing.
     */
    public CalendarViewConfig(
            float weekTextSize, float dateTextSize, int dateTextColor, float dateMargin,
            float dateBottomTextSize, float dateCircleSize, boolean useAnimation, boolean replenish,
            int dateCircleColor, float eventRectSize, float holidayTextSize, int holidayTextColor,
            int workTextColor, int weekendTextColor, int firstDayOffset, int markType,
            float dateHeight, boolean showWeekNumber, int defaultsMask
    ) {
        // defaultsMask 中置位的参数使用默认值
        this.weekTextSize = (defaultsMask & 0x1) != 0 ? 0.0F : weekTextSize;
        this.dateTextSize = (defaultsMask & 0x4) != 0 ? 0.0F : dateTextSize;
        this.dateTextColor = (defaultsMask & 0x8) != 0 ? 0 : dateTextColor;
        this.dateMargin = (defaultsMask & 0x10) != 0 ? 0.0F : dateMargin;
        this.dateBottomTextSize = (defaultsMask & 0x20) != 0 ? 0.0F : dateBottomTextSize;
        this.dateCircleSize = (defaultsMask & 0x40) != 0 ? 0.0F : dateCircleSize;
        this.useAnimation = (defaultsMask & 0x80) != 0 ? false : useAnimation;
        this.replenish = (defaultsMask & 0x100) != 0 ? false : replenish;
        this.dateCircleColor = (defaultsMask & 0x200) != 0 ? 0 : dateCircleColor;
        this.eventRectSize = (defaultsMask & 0x400) != 0 ? 0.0F : eventRectSize;
        this.holidayTextSize = (defaultsMask & 0x800) != 0 ? 0.0F : holidayTextSize;
        this.holidayTextColor = (defaultsMask & 0x1000) != 0 ? 0 : holidayTextColor;
        this.workTextColor = (defaultsMask & 0x2000) != 0 ? 0 : workTextColor;
        this.weekendTextColor = (defaultsMask & 0x4000) != 0 ? 0 : weekendTextColor;
        // There is no todayTextColor argument, so this field is -1 unless bit 0x8000 is set, in
        // which case it is 0.
        this.todayTextColor = (defaultsMask & 0x8000) != 0 ? 0 : -1;
        this.firstDayOffset = (defaultsMask & 0x10000) != 0 ? 0 : firstDayOffset;
        this.markType = (defaultsMask & 0x20000) != 0 ? 0 : markType;
        this.dateHeight = (defaultsMask & 0x40000) != 0 ? 0.0F : dateHeight;
        // This is the only default that is neither zero nor false: a set bit 0x100000 forces
        // showWeekNumber to true.
        this.showWeekNumber = (defaultsMask & 0x100000) != 0 ? true : showWeekNumber;
    }

    /**
     * 获取周行的高度
     */
    public final float getWeekRowHeight() {
        // Adds weekTextSize to a fixed base of 18 passed through CalendarUtils.toPixelsFloat; with
        // weekTextSize at its default of 0 the row is just that base.
        return CalendarUtils.toPixelsFloat(18) + weekTextSize;
    }

    /**
     * Compares each field with == or Float.compare. Float.compare treats NaN as equal to NaN and
     * 0.0 as different from -0.0, which matches the floatToIntBits terms in hashCode, so equal
     * configs always hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null, and because the class is final no subclass can
        // make equality asymmetric.
        if (!(o instanceof CalendarViewConfig)) return false;

        CalendarViewConfig other = (CalendarViewConfig) o;

        // dateWidth 恒为 0.0
        return Float.compare(this.weekTextSize, other.weekTextSize) == 0
                && Float.compare(0.0F, 0.0F) == 0
                && Float.compare(this.dateTextSize, other.dateTextSize) == 0
                && this.dateTextColor == other.dateTextColor
                && Float.compare(this.dateMargin, other.dateMargin) == 0
                && Float.compare(this.dateBottomTextSize, other.dateBottomTextSize) == 0
                && Float.compare(this.dateCircleSize, other.dateCircleSize) == 0
                && this.useAnimation == other.useAnimation
                && this.replenish == other.replenish
                && this.dateCircleColor == other.dateCircleColor
                && Float.compare(this.eventRectSize, other.eventRectSize) == 0
                && Float.compare(this.holidayTextSize, other.holidayTextSize) == 0
                && this.holidayTextColor == other.holidayTextColor
                && this.workTextColor == other.workTextColor
                && this.weekendTextColor == other.weekendTextColor
                && this.todayTextColor == other.todayTextColor
                && this.firstDayOffset == other.firstDayOffset
                && this.markType == other.markType
                && Float.compare(this.dateHeight, other.dateHeight) == 0
                && this.showWeekNumber == other.showWeekNumber;
    }

    /**
     * Folds the fields with multiplier 31 in the same order equals checks them. Booleans add 1231
     * for true and 1237 for false, the values Boolean.hashCode uses. The two fixed terms are the
     * same for every instance, so they shift the result without changing which configs collide.
     */
    @Override
    public final int hashCode() {
        int result = Float.floatToIntBits(weekTextSize);
        result = result * 31 + Float.floatToIntBits(0.0F);
        result = result * 31 + Float.floatToIntBits(dateTextSize);
        result = result * 31 + dateTextColor;
        result = result * 31 + Float.floatToIntBits(dateMargin);
        result = result * 31 + Float.floatToIntBits(dateBottomTextSize);
        result = result * 31 + Float.floatToIntBits(dateCircleSize);
        result = result * 31 + (useAnimation ? 1231 : 1237);
        result = result * 31 + (replenish ? 1231 : 1237);
        result = result * 31 + dateCircleColor;
        result = result * 31 + Float.floatToIntBits(eventRectSize);
        result = result * 31 + Float.floatToIntBits(holidayTextSize);
        result = result * 31 + holidayTextColor;
        result = result * 31 + workTextColor;
        result = result * 31 + weekendTextColor;
        result = result * 31 + todayTextColor;
        result = result * 31 + firstDayOffset;
        result = result * 31 + markType;
        result = result * 31 + Float.floatToIntBits(dateHeight);
        // twoLineDate 恒为 true
        result = result * 31 + 1231;
        result = result * 31 + (showWeekNumber ? 1231 : 1237);
        // The multiplications overflow and wrap silently, which only scrambles the bits and is
        // harmless for a hash.
        return result;
    }

    /**
     * Lists the fields in declaration order, with the fixed dateWidth entry after weekTextSize and
     * the fixed twoLineDate entry before showWeekNumber.
     */
    @Override
    public final String toString() {
        return "CalendarViewConfig(weekTextSize=" + weekTextSize + ", dateWidth=0.0, dateTextSize=" + dateTextSize
                + ", dateTextColor=" + dateTextColor + ", dateMargin=" + dateMargin + ", dateBottomTextSize="
                + dateBottomTextSize + ", dateCircleSize=" + dateCircleSize + ", useAnimation=" + useAnimation
                + ", replenish=" + replenish + ", dateCircleColor=" + dateCircleColor + ", eventRectSize="
                + eventRectSize + ", holidayTextSize=" + holidayTextSize + ", holidayTextColor=" + holidayTextColor
                + ", workTextColor=" + workTextColor + ", weekendTextColor=" + weekendTextColor + ", todayTextColor="
                + todayTextColor + ", firstDayOffset=" + firstDayOffset + ", markType=" + markType + ", dateHeight="
                + dateHeight + ", twoLineDate=true, showWeekNumber=" + showWeekNumber + ")";
    }
}
