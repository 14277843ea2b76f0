/*
 * A database transaction that applies whichever option is checked in EditMenstrualFragment's
 * binding to the record stored for one date. It reports whether that worked. It looks up the
 * existing Menstruation by exact date, then deletes it, saves a start or saves an end through the
 * fragment's helpers.
 */
package me.sysavan.calendar.ui.tools

import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.ITransaction
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.db.CalendarDatabase

class MenstruationSaveTransaction(
    private val date: Long,
    private val database: CalendarDatabase,
    private val fragment: EditMenstrualFragment
) : ITransaction<Boolean> {
    override fun execute(databaseWrapper: DatabaseWrapper): Boolean {
        val menstruation = SQLite.select()
            .from(Menstruation::class)
            .where(Menstruation_Table.date.eq(date))
            .querySingle(database)

        var isSuccessful = false
        // The checkboxes are tested in the order delete, start, end, and the first one checked
        // wins. If none is checked, the result stays false.
        if (fragment.binding.ctvDelete.isChecked) {
            // Deleting still counts as success when no record exists for the date.
            menstruation?.let { fragment.deleteMenstruation(it, database) }
            isSuccessful = true
        } else if (fragment.binding.ctvMenstruationStart.isChecked) {
            // A record that is already type 1 is left alone and counted as success. Otherwise the
            // fragment saves a start, given the existing record or null.
            if (menstruation == null || menstruation.type != 1) {
                isSuccessful = fragment.saveMenstruationStart(menstruation, database, date)
            } else {
                isSuccessful = true
            }
        } else if (fragment.binding.ctvMenstruationEnd.isChecked) {
            if (menstruation == null || menstruation.type != 2) {
                isSuccessful = fragment.saveMenstruationEnd(menstruation, database, date)
            } else {
                isSuccessful = true
            }
        }

        return isSuccessful
    }
}
