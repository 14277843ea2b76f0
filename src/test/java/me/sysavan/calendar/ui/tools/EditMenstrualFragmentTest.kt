/*
 * Calls EditMenstrualFragment.saveMenstruationStart directly against the test database, with no
 * fragment shown, and reads back the stored Menstruation rows. Two starts nine days apart stay two
 * rows of type 1, and a start saved on the day of an existing type 2 record leaves a single row,
 * now of type 1.
 */
package me.sysavan.calendar.ui.tools

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import me.sysavan.calendar.TestApp
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.db.CalendarDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Marking a past day as a period start: new starts are stored, a recorded day is turned into one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class EditMenstrualFragmentTest {

    private val db = CalendarDatabase.get()

    /**
     * Sorted by date so the assertions don't depend on the order the query returns rows in.
     */
    private fun records() = SQLite.select().from(Menstruation::class).queryList(db).sortedBy { it.date }

    @Test
    fun startsMoreThanEightDaysApartAreBothStored() {
        val fragment = EditMenstrualFragment()

        // Null is passed as the day's record because no row exists yet on either day; each save
        // reports success with true.
        assertTrue(fragment.saveMenstruationStart(null, db, utc(2024, 3, 1)))
        assertTrue(fragment.saveMenstruationStart(null, db, utc(2024, 3, 10)))

        assertEquals(listOf(utc(2024, 3, 1), utc(2024, 3, 10)), records().map { it.date })
        assertEquals(listOf(1, 1), records().map { it.type })
    }

    @Test
    fun aRecordedEndBecomesTheStart() {
        val end = Menstruation(type = 2, date = utc(2024, 3, 6))
        FlowManager.getModelAdapter(Menstruation::class.java).insert(end, db)

        // The one stored row, the end on the same day, is passed in as the day's record;
        // afterwards still one row remains, of type 1.
        assertTrue(EditMenstrualFragment().saveMenstruationStart(records().single(), db, utc(2024, 3, 6)))

        assertEquals(listOf(1), records().map { it.type })
    }
}
