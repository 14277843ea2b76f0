/*
 * A callback with two behaviours chosen by id: 0 applies DatePickerHelper.setStyle to a date
 * picker, and any other id returns a Shortcut's id; the companion holds one shared instance of
 * each.
 */
package app.dialog

import com.google.android.material.datepicker.DatePickerHelper
import com.google.android.material.datepicker.MaterialDatePicker
import me.sysavan.calendar.data.Shortcut

internal class PickerLambda(private val id: Int) : (Any?) -> Any? {
    companion object {
        val STYLE_PICKER = PickerLambda(0)
        val SHORTCUT_ID = PickerLambda(1)
    }

    override fun invoke(value: Any?): Any? {
        when (id) {
            0 -> {
                return DatePickerHelper.setStyle(value as MaterialDatePicker<*>)
            }
            else -> {
                return (value as Shortcut).id
            }
        }
    }
}
