package almanac

import com.cybenia.query.SQLite
import me.sysavan.calendar.data.AlmanacItem
import me.sysavan.calendar.data.AlmanacItem_Table
import me.sysavan.calendar.data.db.CalendarDatabase

/** The almanac entries stored in the calendar database. */
class AlmanacRepository {

    /** The entries of the dates from [startDateInt] to [endDateInt] (yyyymmdd), both included. */
    fun loadRange(startDateInt: Int, endDateInt: Int): List<AlmanacItem> =
        SQLite.select().from(AlmanacItem::class.java)
            .where(AlmanacItem_Table.dateInt.between(startDateInt).and(endDateInt))
            .queryList(CalendarDatabase.get())
}
