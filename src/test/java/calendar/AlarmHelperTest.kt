package calendar

import app.calendar.DateConstants
import app.calendar.sync.DutyStore
import app.device.CalendarHelper
import app.util.AppUtils
import java.util.Calendar
import me.sysavan.calendar.TestApp
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Duty-shift reminders: one alarm per shift and advance, named so the alarm service finds the shift. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AlarmHelperTest {
    @Test
    fun aShiftAlarmCarriesThePlanTheAdvanceAndTheShiftLast() {
        // Two days ahead, so the 08:00 morning shift less the default 10 minutes is still to come.
        val day = CalendarHelper.copyCalendar(DateConstants.utcTodayCalendar).apply { add(Calendar.DAY_OF_MONTH, 2) }
        val info = DutyInfo().apply {
            cycle = 1
            startDate = day.timeInMillis
        }
        val id = DutyStore.saveDutyInfo(info)
        info.id = id
        DutyStore.replaceDutyItems(listOf(DutyItem(null, 0, 1, id)), id)

        val alarms = AlarmHelper.buildDutyAlarms(listOf(info), day, AppUtils.context, DutyStore(false))!!

        val alarm = alarms.single()
        assertEquals(4, alarm.type)
        assertEquals("$id|10|1", alarm.data)
    }
}
