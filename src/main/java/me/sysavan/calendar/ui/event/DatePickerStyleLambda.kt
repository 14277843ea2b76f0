/*
 * Exposes DatePickerHelper.setStyle as a function value, so a MaterialDatePicker can be styled by
 * passing this object.
 */
package me.sysavan.calendar.ui.event

import com.google.android.material.datepicker.DatePickerHelper
import com.google.android.material.datepicker.MaterialDatePicker

object DatePickerStyleLambda : (MaterialDatePicker<*>) -> Unit {
    override fun invoke(picker: MaterialDatePicker<*>) {
        DatePickerHelper.setStyle(picker)
    }
}
