/*
 * Checks DailyWorkTimeStore running under Robolectric's application. Each test writes rows through
 * the store, changes them, and reads them back with getDailyWorkTimesBetween, whose bounds include
 * both ends. replaceDailyWorkTimes is expected to overwrite only rows that match on both day and
 * type. deleteDailyWorkTime is expected to remove a row outright while its syncStatus is the
 * default, but to keep a row whose syncStatus is 2, flagged as deleted.
 */
package app.calendar.sync

import me.sysavan.calendar.TestApp
import me.sysavan.calendar.data.DailyWorkTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Work times written over older ones of the same day and kind, and removed by sync state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DailyWorkTimeStoreTest {
    private val store = DailyWorkTimeStore()

    @Test
    fun replaceKeepsTheOtherKindOfTheSameDay() {
        store.replaceDailyWorkTimes(listOf(
            DailyWorkTime(dateInt = 20240102, hour = 8f, type = DailyWorkTime.TYPE_NORMAL),
            DailyWorkTime(dateInt = 20240102, hour = 2f, type = DailyWorkTime.TYPE_OVERTIME),
            DailyWorkTime(dateInt = 20240103, hour = 8f, type = DailyWorkTime.TYPE_NORMAL),
        ))

        // Only the normal row of the first day matches on both day and type, so it becomes 6
        // hours. The overtime row and the other day's row are left alone.
        store.replaceDailyWorkTimes(listOf(DailyWorkTime(dateInt = 20240102, hour = 6f, type = DailyWorkTime.TYPE_NORMAL)))

        val day = store.getDailyWorkTimesBetween(20240102, 20240102).sortedBy { it.type }
        // Sorting by type fixes the order. The expected list puts the normal row before the
        // overtime one.
        assertEquals(listOf(6f, 2f), day.map { it.hour })
        // Three rows, not four, so the replacement overwrote the matching row in place rather than
        // adding one.
        assertEquals(3, store.getDailyWorkTimesBetween(20240101, 20240131).size)
    }

    @Test
    fun deleteRemovesANewRowAndMarksASyncedOne() {
        val fresh = DailyWorkTime(dateInt = 20240105, hour = 8f, type = DailyWorkTime.TYPE_NORMAL)
        val synced = DailyWorkTime(dateInt = 20240106, hour = 8f, type = DailyWorkTime.TYPE_NORMAL, syncStatus = 2)
        store.saveDailyWorkTime(fresh)
        store.saveDailyWorkTime(synced)

        store.deleteDailyWorkTime(fresh)
        store.deleteDailyWorkTime(synced)

        val left = store.getDailyWorkTimesBetween(20240105, 20240106)
        // The unsynced row is gone, while the synced one remains with deleted set to 1 and its
        // syncStatus moved from 2 to 1.
        assertEquals(listOf(20240106), left.map { it.dateInt })
        assertEquals(1, left[0].deleted)
        assertEquals(1, left[0].syncStatus)
    }
}
