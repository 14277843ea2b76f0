/*
 * Performs one of several small actions on an untyped argument, chosen by the index fixed at
 * construction; the companion keeps one shared instance for each index from 0 to 6. Index 0 styles
 * a MaterialDatePicker. Indexes 1 to 4 reset a stored entity so it can be saved again as a new,
 * unsynced and undeleted row. Any other index only casts the argument to Bundle.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import com.google.android.material.datepicker.DatePickerHelper
import com.google.android.material.datepicker.MaterialDatePicker
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Note
import app.device.DeviceInfo

class EntityResetLambda(
    val index: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        // Each branch casts p1 to the type it expects, so an argument of another type throws
        // ClassCastException; Anniversary and Note also get a new uniqueId, while Menstruation and
        // DailyWorkTime keep theirs.
        when (index) {
            0 -> {
                DatePickerHelper.setStyle(p1 as MaterialDatePicker<*>)
            }

            1 -> {
                (p1 as Anniversary).id = null
                p1.uniqueId = DeviceInfo.generateShortId()
                p1.syncStatus = 0
                p1.deleted = 0
            }

            2 -> {
                (p1 as Menstruation).id = null
                p1.syncStatus = 0
                p1.deleted = 0
            }

            3 -> {
                (p1 as DailyWorkTime).id = null
                p1.syncStatus = 0
                p1.deleted = 0
            }

            4 -> {
                (p1 as Note).id = null
                p1.uniqueId = DeviceInfo.generateShortId()
                p1.syncStatus = 0
                p1.deleted = 0
            }

            5 -> {
                p1 as Bundle
            }

            else -> {
                p1 as Bundle
            }
        }
    }

    companion object {
        val DATE_PICKER_STYLE = EntityResetLambda(0)
        val ANNIVERSARY_RESET = EntityResetLambda(1)
        val MENSTRUATION_RESET = EntityResetLambda(2)
        val WORK_TIME_RESET = EntityResetLambda(3)
        val NOTE_RESET = EntityResetLambda(4)
        val BUNDLE_RESULT_ONE = EntityResetLambda(5)
        val BUNDLE_RESULT_TWO = EntityResetLambda(6)

    }
}
