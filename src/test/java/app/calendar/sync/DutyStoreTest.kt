/*
 * Exercises DutyStore in two ways: through calls on the class itself for plans, items and the full
 * list of single-day overrides, and through instances built with a Boolean for finding, saving and
 * deleting overrides. The first test expects replaceDutyItems to discard a plan's earlier items
 * rather than merge them. The second expects that deleting an override removes an unsynced row but
 * keeps a synced one, which is flagged deleted and hidden from findDutySingleDay.
 */
package app.calendar.sync

import me.sysavan.calendar.TestApp
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.DutySingleDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Duty plans, their items and single-day overrides kept through DutyStore. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DutyStoreTest {
    @Test
    fun savesAPlanAndReplacesItsItems() {
        val id = DutyStore.saveDutyInfo(DutyInfo().apply { cycle = 4 })
        DutyStore.replaceDutyItems(listOf(DutyItem(null, 0, 1, id), DutyItem(null, 1, 2, id)), id)
        // After this second call only type 3 remains, so the two items written before are dropped,
        // not merged.
        DutyStore.replaceDutyItems(listOf(DutyItem(null, 0, 3, id)), id)

        assertEquals(4, DutyStore.getDutyInfoById(id)!!.cycle)
        assertEquals(listOf(3), DutyStore.getDutyItems(id).map { it.type })
    }

    @Test
    fun deletingADayRemovesANewOverrideAndMarksASyncedOne() {
        val store = DutyStore(true)
        store.saveDutySingleDay(DutySingleDay(dateInt = 20240102, types = "1"))
        store.saveDutySingleDay(DutySingleDay(dateInt = 20240103, types = "2", syncStatus = 2))
        // An instance built with false finds the row saved through the instance built with true,
        // so both read the same stored rows.
        assertEquals("2", DutyStore(false).findDutySingleDay(20240103)!!.types)

        store.deleteDutySingleDayByDate(20240102)
        store.deleteDutySingleDayByDate(20240103)

        // findDutySingleDay hides the flagged row, yet getAllDutySingleDays below still returns it
        // with deleted set to 1.
        assertNull(store.findDutySingleDay(20240103))
        val rows = DutyStore.getAllDutySingleDays()
        assertEquals(listOf(20240103), rows.map { it.dateInt })
        assertEquals(1, rows[0].deleted)
    }
}
