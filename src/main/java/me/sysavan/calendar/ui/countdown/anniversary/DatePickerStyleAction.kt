/*
 * Applies DatePickerHelper.setStyle to a MaterialDatePicker. Both type branches make the same
 * call, so STYLE_DEFAULT (type 0) and STYLE_ALT (type 1) style a picker identically.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import com.google.android.material.datepicker.DatePickerHelper
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * 设置日期选择器样式
 */
class DatePickerStyleAction(@JvmField val type: Int) : (MaterialDatePicker<*>) -> Unit {

    override fun invoke(picker: MaterialDatePicker<*>) {
        when (type) {
            0 -> {
                DatePickerHelper.setStyle(picker)
            }
            else -> {
                DatePickerHelper.setStyle(picker)
            }
        }
    }

    /**
     * The instances hold no state beyond type, so one shared instance can be reused for any number
     * of pickers.
     */
    companion object {
        @JvmField
        val STYLE_DEFAULT = DatePickerStyleAction(0)

        @JvmField
        val STYLE_ALT = DatePickerStyleAction(1)
    }
}
