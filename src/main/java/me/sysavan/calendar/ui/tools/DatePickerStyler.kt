/*
 * Callback whose behaviour is fixed by the mode given at construction: modes 0 and 5 cast their
 * argument to MaterialDatePicker and apply DatePickerHelper.setStyle.
 */
package me.sysavan.calendar.ui.tools

import android.os.Bundle
import com.google.android.material.datepicker.DatePickerHelper
import com.google.android.material.datepicker.MaterialDatePicker

class DatePickerStyler(val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0, 5 -> {
                DatePickerHelper.setStyle(p1 as MaterialDatePicker<*>)
            }

            else -> {
                (p1 as Bundle).run {

                }
            }
        }
    }

    /**
     * One shared instance per mode, so callers reuse these instead of constructing new stylers;
     * only the first and last of them style a picker.
     */
    companion object {
        val styleDatePicker = DatePickerStyler(0)
        val emptyResultOne = DatePickerStyler(1)
        val emptyResultTwo = DatePickerStyler(2)
        val emptyResultThree = DatePickerStyler(3)
        val emptyResultFour = DatePickerStyler(4)
        val styleDatePickerAlt = DatePickerStyler(5)
    }
}
