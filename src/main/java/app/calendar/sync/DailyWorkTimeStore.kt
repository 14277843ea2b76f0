/*
 * Reads and writes DailyWorkTime rows in the calendar database through DBFlow queries and
 * FastStoreModelTransaction batches built on the DailyWorkTime model adapter. Single-row writes
 * use the row's sync or id state to choose between a hard delete, an update or a status change.
 * Each method stands alone, with no shared state and no required call order.
 */
package app.calendar.sync

import com.dbflow5.config.FlowManager
import com.dbflow5.query.Operator
import com.dbflow5.query.SQLite
import com.dbflow5.structure.delete
import com.dbflow5.structure.save
import com.dbflow5.structure.update
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DailyWorkTime_Table
import me.sysavan.calendar.data.isSyncNew
import me.sysavan.calendar.data.setDeleteStatus
import me.sysavan.calendar.data.setUpdateStatus
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase

/** Repository of DailyWorkTime rows; callers create one and call these members. */
class DailyWorkTimeStore {
/** 将给定的日期列表写入数据库。
 * 系统会先删除日期相同且加班类型相同的原有内容，再插入新内容。
 */
internal fun replaceDailyWorkTimes(workTimes: List<DailyWorkTime>) {
    // 取出全部已有记录进行比对
    val dbWorkTimes = SQLite.select()
        .from(DailyWorkTime::class)
        .orderBy(DailyWorkTime_Table.dateInt.desc())
        .queryList(calendarDatabase)
    val workDays = workTimes
        .filterNot(DailyWorkTime::isOvertime)
        .mapTo(mutableListOf(), DailyWorkTime::dateInt)
        .toSet()
    val overtimeDays = workTimes
        .filter(DailyWorkTime::isOvertime)
        .mapTo(mutableListOf(), DailyWorkTime::dateInt)
    // A stored row is dropped only when both its date and its overtime flag match an incoming
    // entry. For example, with an incoming normal entry on dateInt 5 and an overtime entry on
    // dateInt 6, the stored normal row on 5 and the stored overtime row on 6 are removed, but a
    // stored overtime row on 5 stays.
    val duplicateItems = dbWorkTimes.filter {
        it.isOvertime && overtimeDays.contains(it.dateInt)
                || !it.isOvertime && workDays.contains(it.dateInt)
    }

    // The matched rows are deleted before the insert, so they do not remain alongside their
    // replacements.
    FastStoreModelTransaction
        .deleteBuilder(FlowManager.getModelAdapter(DailyWorkTime::class.java))
        .addAll(duplicateItems)
        .build()
        .execute(calendarDatabase)
    FastStoreModelTransaction
        .insertBuilder(FlowManager.getModelAdapter(DailyWorkTime::class.java))
        .addAll(workTimes)
        .build()
        .execute(calendarDatabase)
}

/** 单独删除一条工作时段。
 */
internal fun deleteDailyWorkTime(workTime: DailyWorkTime) {
    // A row that is still new to sync is removed outright; any other row is kept, marked deleted
    // and written back.
    if (workTime.isSyncNew()) {
        workTime.delete(calendarDatabase)
    } else {
        workTime.setDeleteStatus()
        workTime.update(calendarDatabase)
    }
}

/** 单独删除工作时段。
 */
internal fun deleteDailyWorkTimes(workTimes: ArrayList<DailyWorkTime>) {
    FastStoreModelTransaction
        .deleteBuilder(FlowManager.getModelAdapter(DailyWorkTime::class.java))
        .addAll(workTimes)
        .build()
        .execute(calendarDatabase)
}

/** 获取指定日期范围内的全部日期
 * @param min 起始日期
 * @param max 结束日期
 * @return 指定日期范围内的日期列表
 */
internal fun getDailyWorkTimesBetween(min: Int, max: Int): List<DailyWorkTime> {
    // SQL BETWEEN includes both ends, so rows dated min and max are returned; a min above max
    // yields an empty list.
    val condition: Operator.Between<Int> = DailyWorkTime_Table.dateInt.between(min).and(max)
    return SQLite.select()
        .from(DailyWorkTime::class)
        .where(condition)
        .queryList(CalendarDatabase.get())
}

/** 保存自定义日期。
 */
internal fun saveDailyWorkTime(workTime: DailyWorkTime) {
    // A present id means the row already exists, so it is flagged as updated before the update;
    // without an id, save writes it as a new row.
    if (workTime.id != null) {
        workTime.setUpdateStatus()
        workTime.update(calendarDatabase)
    } else {
        workTime.save(calendarDatabase)
    }
}

/** 单独更新工作时段。
 */
internal fun updateDailyWorkTimes(workTimes: ArrayList<DailyWorkTime>) {
    val database = CalendarDatabase.get()
    FastStoreModelTransaction
        .updateBuilder(FlowManager.getModelAdapter(DailyWorkTime::class.java))
        .addAll(workTimes)
        .build()
        .execute(database)
}
}
