package almanac

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.nlf.calendar.Solar
import me.sysavan.calendar.data.AlmanacItem
import me.sysavan.calendar.data.AlmanacItem_Table
import me.sysavan.calendar.data.AlmanacTime
import me.sysavan.calendar.data.AlmanacTime_Table
import me.sysavan.calendar.data.db.CalendarDatabase

/** The almanac entries stored in the calendar database. */
class AlmanacRepository {

    /** The entries of the dates from [startDateInt] to [endDateInt] (yyyymmdd), both included. */
    fun loadRange(startDateInt: Int, endDateInt: Int): List<AlmanacItem> =
        SQLite.select().from(AlmanacItem::class.java)
            .where(AlmanacItem_Table.dateInt.between(startDateInt).and(endDateInt))
            .queryList(CalendarDatabase.get())

    /** The twelve two-hour periods of the date [dateInt] (yyyymmdd), from 子 (23-01) on. */
    fun loadTimes(dateInt: Int): List<AlmanacTime> =
        SQLite.select().from(AlmanacTime::class.java)
            .where(AlmanacTime_Table.dateInt.eq(dateInt))
            .orderBy(AlmanacTime_Table.id, true)
            .queryList(CalendarDatabase.get())

    /**
     * Stores an entry for each date of the range that has none, from the lunar library's almanac:
     * what the day suits (宜) and avoids (忌), 彭祖百忌, 冲煞, 胎神, 吉神宜趋, 凶煞宜忌 and its
     * stem-branch year, month and day; and the rows of its twelve two-hour periods, each with
     * its stem-branch (sc) and luck, 吉 or 凶 (xj).
     */
    fun fill(startDateInt: Int, endDateInt: Int) = synchronized(AlmanacRepository::class.java) {
        val stored = loadRange(startDateInt, endDateInt).map { it.dateInt }.toSet()
        val adapter = FlowManager.getModelAdapter(AlmanacItem::class.java)
        val timed = SQLite.select().from(AlmanacTime::class.java)
            .where(AlmanacTime_Table.dateInt.between(startDateInt).and(endDateInt))
            .queryList(CalendarDatabase.get()).map { it.dateInt }.toSet()
        val timeAdapter = FlowManager.getModelAdapter(AlmanacTime::class.java)
        var solar = Solar.fromYmd(startDateInt / 10000, startDateInt / 100 % 100, startDateInt % 100)
        var dateInt = startDateInt
        // One transaction for the range: a month's rows are written at once, not one commit each.
        CalendarDatabase.get().beginTransaction()
        try {
            while (dateInt <= endDateInt) {
                if (dateInt !in stored) {
                    val lunar = solar.lunar
                    val item = AlmanacItem(
                        dateInt = dateInt,
                        y = lunar.dayYi.joinToString(" "),
                        j = lunar.dayJi.joinToString(" "),
                        pzbj = lunar.pengZuGan + " " + lunar.pengZuZhi,
                        xc = "冲" + lunar.dayChongDesc + "煞" + lunar.daySha,
                        ts = lunar.dayPositionTai,
                        jsyq = lunar.dayJiShen.joinToString(" "),
                        xsyj = lunar.dayXiongSha.joinToString(" "),
                        year = lunar.yearInGanZhi + "年",
                        month = lunar.monthInGanZhi + "月",
                        day = lunar.dayInGanZhi + "日"
                    )
                    adapter.insert(item, CalendarDatabase.get())
                }
                if (dateInt !in timed) {
                    // The library's first 12 times run from the early 子 hour (00:00) to 亥 (21-23).
                    for (time in solar.lunar.times.take(12)) {
                        timeAdapter.insert(AlmanacTime(dateInt = dateInt, sc = time.ganZhi, xj = time.tianShenLuck), CalendarDatabase.get())
                    }
                }
                solar = solar.next(1)
                dateInt = solar.year * 10000 + solar.month * 100 + solar.day
            }
            CalendarDatabase.get().setTransactionSuccessful()
        } finally {
            CalendarDatabase.get().endTransaction()
        }
    }
}
