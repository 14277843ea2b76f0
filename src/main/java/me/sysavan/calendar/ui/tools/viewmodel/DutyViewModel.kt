/*
 * Holds the duty plans being edited and works out which shift types fall on each day. A day's
 * shift comes from a plan's start date and cycle, but a stored single-day override takes priority.
 * Edits reach storage through dutyRepository and set needSync, and trySync later starts a sync and
 * clears the flag. Month grids are built one day at a time into DutyDayCell objects, and the
 * per-shift monthly totals are cached in lruCache. getDutyShiftTypeByDay, getMonthData and
 * saveDutySingleDay all move the shared tempCal, so none of them may overlap with another.
 */
package me.sysavan.calendar.ui.tools.viewmodel

import app.util3.AlipayClient
import app.recurrence.JsonUtil
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.device.WidgetUtils
import android.util.LruCache
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import calendar.AlarmHelper
import calendar.DayFactory
import daygrid.CalendarCell
import daygrid.DutyDayCell
import com.dbflow5.config.FlowManager
import app.device.DeviceInfo
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.getDateInt
import app.device.getMaxDayOfMonth
import app.device.setDateInt
import app.device.setDayOfMonth
import app.device.setMonthNumber
import app.device.setYear
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.DutySingleDay
import me.sysavan.calendar.data.MonthlyDutyInfoItem
import me.sysavan.calendar.data.MonthlyDutyStatistic
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isSyncNew
import me.sysavan.calendar.data.setDeleteStatus
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.SyncManager
import app.calendar.sync.DeleteDutyTransaction
import app.calendar.sync.DutyStore
import app.calendar.DateConstants
import app.util.AppUtils
import calendar.data.VacationData
import java.util.Date

/**
 * 班次设置
 */
class DutyViewModel : ViewModel() {

    private val dutyRepository = DutyStore(true)

    /**
     * The plans being edited, filled by loadData with only the non-deleted ones. The day
     * calculations read this list rather than the database, so unsaved edits already show in the
     * grid.
     */
    val dutyInfos = MutableLiveData<ArrayList<DutyInfo>>()

    /**
     * Set after every stored change and cleared only by trySync.
     */
    var needSync = false

    val editMode = MutableLiveData(false)

    /**
     * Keeps statistics for at most five months, keyed by year * 100 + month, so a different year
     * always gives a different key.
     */
    val lruCache = MutableLiveData<LruCache<Int, MonthlyDutyStatistic>>(
        LruCache<Int, MonthlyDutyStatistic>(5)
    )

    /**
     * 选中的日期
     */
    val selectedDate = MutableLiveData<Date>(DateConstants.todayCalendar.time)

    /**
     * Important:
     * Not thread safe!!
     */
    private val tempCal = createDefaultCalendar()

    /**
     * A plan made here has a null id, so saveDutyInfos skips it until it has an id.
     */
    private fun defaultDutyInfo() =
        DutyInfo(null, 3, DateConstants.currentUtcCalendar.timeInMillis)

    /**
     * The list is changed and then assigned back to dutyInfos.value so observers fire. Because
     * this uses setValue, it must run on the main thread.
     */
    fun newCycle() {
        var newList = dutyInfos.value
        if (newList == null) {
            newList = ArrayList()
        }
        newList.add(defaultDutyInfo())
        dutyInfos.value = newList
    }

    /**
     * Items are not compared here; saveDutyInfos checks them separately through isItemsUpdate.
     */
    private fun isDutyInfoUpdated(newInfo: DutyInfo, oldInfo: DutyInfo): Boolean {
        if (newInfo.startDate != oldInfo.startDate
            || newInfo.cycle != oldInfo.cycle
            || newInfo.shiftItems != oldInfo.shiftItems
            || newInfo.endDate != oldInfo.endDate
        ) {
            return true
        }
        return false
    }

    /**
     * For each plan with an id, its items are replaced when their types changed and then reloaded
     * from the store. The plan row is saved only if it already exists and one of its four compared
     * fields differs.
     */
    fun saveDutyInfos() {
        val newValue = dutyInfos.value ?: return
        // Takes the stored state before any write, so the comparison below sees the values as they
        // were before this save.
        val oldValue = dutyRepository.getAllDutyInfos()
        val oldValueMap =
            oldValue.associateBy { it.id }

        newValue.forEach { newInfo ->
            val dutyId = newInfo.id ?: return@forEach

            val oldDbValue = dutyRepository.getDutyItems(dutyId)
            val newItems = newInfo.items

            // 仅在种类有不同时更新
            if (isItemsUpdate(oldDbValue, newItems)) {
                // The ids are cleared before the whole item list is handed to replaceDutyItems for
                // this plan.
                newItems.forEach {
                    it.id = null
                }
                dutyRepository.replaceDutyItems(newItems, dutyId)
            }

            // Reloads the items, so the in-memory plan matches what is stored whether or not they
            // were replaced.
            newInfo.items = dutyRepository.getDutyItems(dutyId).toMutableList()

            val oldInfo = oldValueMap[dutyId]
            // A plan whose id is not among the stored plans is not written here.
            if (oldInfo != null) {
                if (isDutyInfoUpdated(newInfo, oldInfo)) {
                    dutyRepository.saveDutyInfo(newInfo)
                }
            }
        }

        // Uses postValue, so this can be called from a background thread.
        editMode.postValue(false)
        AlarmHelper.refreshAsync()
        needSync = true
    }

    /**
     * Reports a change when the sizes differ. Otherwise both lists are sorted by index and then
     * type, and only the types are compared in pairs. For example, old (0,A),(1,B) and new
     * (1,B),(0,A) sort to the same order, so the result is false.
     */
    private fun isItemsUpdate(oldItems: List<DutyItem>, newItems: List<DutyItem>): Boolean {
        if (oldItems.size != newItems.size) {
            return true
        }
        // 先按 index、再按 type 排序
        val comparator = Comparator<DutyItem> { o1, o2 ->
            if (o1.index == o2.index) {
                o1.type.compareTo(o2.type)
            } else {
                o1.index.compareTo(o2.index)
            }
        }
        var isUpdated = false
        // return@forEachIndexed only moves on to the next element, and once isUpdated is true it
        // stays true.
        oldItems.sortedWith(comparator).forEachIndexed { index, dutyItem ->
            val old = newItems.sortedWith(comparator)[index]
            if (old.type != dutyItem.type) {
                isUpdated = true
                return@forEachIndexed
            }
        }
        return isUpdated
    }

    /**
     * Looks up the plan by its position in dutyInfos and deletes it through the DutyInfo overload.
     */
    fun deleteDutyInfo(index: Int) {
        dutyInfos.value
            ?.get(index)
            ?.apply {
                this@DutyViewModel.deleteDutyInfo(this)
            }
    }

    /**
     * Puts the shift options of every plan back to the default shifts, then reloads the plans.
     */
    suspend fun resetDutyInfos() {
        // Runs the store reads and writes on the IO dispatcher. loadData posts its result, so
        // calling it from here is fine.
        withContext(Dispatchers.IO) {
            // The default shifts are turned into JSON once, and that same string is written into
            // every non-deleted plan.
            val defaultShifts = JsonUtil.gson.toJson(AlipayClient.defaultDutyShifts(AppUtils.context))
            dutyRepository.getAllDutyInfos().filter { !it.isDeleted }.forEach {
                it.shiftItems = defaultShifts
                dutyRepository.saveDutyInfo(it)
            }
            needSync = true
            loadData()
        }
    }

    /**
     * Posts a new list instead of changing the current one, so observers always get a fresh
     * instance.
     */
    fun loadData() {
        // 仅查询未删除的项
        val allDutyInfos = dutyRepository.getAllDutyInfos()
        val result = arrayListOf<DutyInfo>().apply {
            allDutyInfos.forEach {
                if (!it.isDeleted) {
                    add(it)
                }
            }
        }
        dutyInfos.postValue(result)
    }

    /**
     * A plan flagged isSyncNew is removed with DeleteDutyTransaction. Any other plan only has its
     * delete status set and its row updated, so the deletion stays stored as a row.
     */
    fun deleteDutyInfo(dutyInfo: DutyInfo) {
        val dutyId = dutyInfo.id
        if (dutyId != null) {
            if (dutyInfo.isSyncNew) {
                calendarDatabase.executeTransaction(DeleteDutyTransaction(dutyId))
            } else {
                dutyInfo.setDeleteStatus()
                FlowManager.getModelAdapter(DutyInfo::class.java).update(dutyInfo, calendarDatabase)
            }
        }
        dutyInfos.value?.indexOf(dutyInfo)?.takeIf { it > -1 }?.also {
            dutyInfos.value?.removeAt(it)
            // The list was changed in place, so assigning it back is what notifies observers.
            dutyInfos.value = dutyInfos.value

            needSync = true
        }
    }

    /**
     * Throws a NullPointerException when the list is null or the index is out of range.
     */
    fun getDutyInfo(index: Int): DutyInfo {
        val d = dutyInfos.value?.getOrNull(index)
        return d!!
    }

    // 如果新增，则创建
    fun getDutyItems(dutyInfo: DutyInfo): List<DutyItem> {
        // An unsaved plan gets one empty item for each day of its cycle. For example, a cycle of 3
        // gives items with indexes 0, 1 and 2.
        return if (dutyInfo.id == null) {
            ArrayList<DutyItem>().apply {
                for (i in 0 until dutyInfo.cycle) {
                    add(DutyItem(index = i))
                }
            }
        } else {
            dutyRepository.getDutyItems(dutyInfo.id)
        }
    }

    /**
     * Uses a stored override for the day when there is one. Otherwise it returns the types of the
     * plan items whose index is the day's position in the cycle.
     */
    fun getDutyShiftTypeByDay(timeInMillis: Long): Set<Int> {
        tempCal.timeInMillis = timeInMillis
        val dateInt = tempCal.getDateInt()

        // 优先单日设置
        val dutySingleDay = dutyRepository.findDutySingleDay(dateInt)

        // An override that is marked deleted is ignored, so the day falls back to its plan.
        if (dutySingleDay != null && !dutySingleDay.isDeleted) {
            return dutySingleDay.typesValue
        }

        val allEditingDutyInfos = dutyInfos.value ?: return emptySet()

        // Takes the last entry in list order whose start is not after the day. It is dropped if
        // its endDate is before the day.
        val dutyInfo =
            allEditingDutyInfos.lastOrNull { it.startDate <= timeInMillis }
                ?.takeIf { info -> info.endDate?.let { endDate -> endDate >= timeInMillis } != false }
                ?: return emptySet()

        // 距起始日期的天数（多算一小时）
        val diffDays = ((timeInMillis - dutyInfo.startDate + 3600000L) / 86400000L).toInt()

        // Example: if the day is 47 hours after startDate, because a clock change shortened a day,
        // the extra hour gives 48 / 24 = 2. With a cycle of 3 the index is then 2, and five days
        // after the start it is also 2. diffDays is never negative because startDate is not after
        // the day.
        val index = diffDays % dutyInfo.cycle
        // Items are loaded on demand into the cached plan object, so later calls reuse them.
        if (dutyInfo.items.isEmpty()) {
            dutyInfo.items.addAll(dutyRepository.getDutyItems(dutyInfo.id))
        }
        return dutyInfo.items.filter {
            it.index == index
        }.map { it.type }.toSet()
    }

    /**
     * In edit mode each cell also records whether its day falls in the plan's first cycle.
     */
    fun getMonthData(year: Int, month: Int): List<CalendarCell> {
        return getMonthData(year, month, editMode.value == true)
    }

    /**
     * Returns a value only after getMonthData has built that month and only while it is still
     * among the five cached months; otherwise it returns null.
     */
    fun getStatistics(year: Int, month: Int): MonthlyDutyStatistic? {
        return lruCache.value?.get(year * 100 + month)
    }

    /**
     * Unlike the day calculations, this ignores endDate and picks by list order.
     */
    fun getAllDutyShiftInfos(timeInMillis: Long): List<DutyShiftInfo> {
        val allEditingDutyInfos = dutyInfos.value ?: return arrayListOf()
        val dutyInfo =
            allEditingDutyInfos.lastOrNull { it.startDate <= timeInMillis } ?: return arrayListOf()
        return WidgetUtils.getShiftInfos(dutyInfo, AppUtils.context)
    }

    /**
     * Builds one cell for every day of the month. While doing so it adds up how many days each
     * shift occurs, then caches the totals as that month's statistics.
     */
    private fun getMonthData(year: Int, month: Int, isEdit: Boolean): List<CalendarCell> {
        tempCal.clear()

        tempCal.setYear(year)
        tempCal.setMonthNumber(month)

        // Read after the year and month are set on the cleared calendar, so it gives the length of
        // that month.
        val days = tempCal.getMaxDayOfMonth()

        // The first holiday entry for a date sets either rest or workday. With no entry both stay
        // false.
        val vacationInDates = VacationData.getPlansByYear()
        // Sorted by start so that lastOrNull picks the plan with the latest start.
        // getDutyShiftTypeByDay instead relies on the list order.
        val orderedDutyInfo = dutyInfos.value?.sortedBy { it.startDate } ?: emptyList()
        // Keyed by mergeKey, so shifts with the same key from different days add into one total.
        val monthlyDutyInfoItems =
            HashMap<String, MonthlyDutyInfoItem>()

        val indexRange = (1..days)
        return indexRange.map { day ->
            tempCal.setDayOfMonth(day)

            val calendarDay = DayFactory.createDay(tempCal, true)

            // 当天的节假日信息
            val dailyDuties =
                vacationInDates[tempCal.getDateInt()]?.firstOrNull()

            calendarDay.isRest = dailyDuties?.rest == true
            calendarDay.isWorkday = dailyDuties?.rest == false

            // This is null when no plan has started by this day or when the latest plan's endDate
            // is earlier than the day.
            val dutyInfo =
                orderedDutyInfo.lastOrNull { it.startDate <= tempCal.timeInMillis }.takeIf { info ->
                    info?.endDate?.let { endDate ->
                        endDate >= tempCal.timeInMillis
                    } != false
                }

            // Both flags are reset for each day and passed to the cell.
            var isInCycle = false
            var hasSingleDutyDay = false
            val dutyInfoShiftInfos = if (dutyInfo != null) {
                arrayListOf<DutyShiftInfo>().apply {
                    val shiftInfos = WidgetUtils.getShiftInfos(dutyInfo, AppUtils.context)

                    // 查看是否有单日设置，如有，则按单日设置走
                    // 否则按标准流程（起始时间加连续天数 % cycle）走
                    val dutySingleDay =
                        dutyRepository.findDutySingleDay(tempCal.getDateInt())

                    // With an override, only shift types that the plan's shiftInfos define are
                    // shown; any other selected type is dropped.
                    if (dutySingleDay != null && !dutySingleDay.isDeleted) {
                        hasSingleDutyDay = true
                        val shiftTypes = dutySingleDay.typesValue

                        shiftInfos.filter { shiftInfo -> shiftInfo.type in shiftTypes }.map { shilfInfo ->
                            DutyShiftInfo(shilfInfo)
                        }.takeIf { it.isNotEmpty() }?.let { addAll(it) }
                    } else {
                        if (dutyInfo.items.isEmpty()) {
                            dutyInfo.items.addAll(dutyRepository.getDutyItems(dutyInfo.id))
                        }

                        // 距起始日期的天数（多算一小时）
                        val diffDays =
                            ((tempCal.timeInMillis - dutyInfo.startDate + 3600000L) / 86400000L).toInt()

                        // With a cycle of 3, days 0, 1 and 2 after the start are in the first
                        // cycle and day 3 is not.
                        isInCycle = diffDays < dutyInfo.cycle

                        val index = diffDays % dutyInfo.cycle

                        dutyInfo.items.forEach { dutyItem ->
                            if (dutyItem.index == index) {
                                // 按班次类型从 shiftInfos 中取对应的班次信息
                                var shiftInfo = shiftInfos.firstOrNull { it.type == dutyItem.type }
                                if (shiftInfo != null) {
                                    val endTime = shiftInfo.endTime
                                    val startTime = shiftInfo.startTime
                                    // 跨天的班次使用副本，并把 index 置为 0
                                    if (startTime != null && endTime != null && startTime > endTime) {
                                        shiftInfo = DutyShiftInfo(shiftInfo)
                                        shiftInfo.index = 0
                                    }
                                    add(shiftInfo)
                                }
                            }
                            val transferDay =
                                (index + dutyInfo.cycle - 1) % dutyInfo.cycle
                        }
                    }
                }
            } else {
                null
            }

            // Each shift on a day adds one to its month total. The first shift seen for a key
            // supplies the label, icon, colour and times, and a missing time becomes -1.
            dutyInfoShiftInfos?.forEach { dutyShiftInfo ->
                val hash = dutyShiftInfo.mergeKey
                var monthlyDutyInfoItem = monthlyDutyInfoItems[hash]
                if (monthlyDutyInfoItem == null) {
                    monthlyDutyInfoItem = MonthlyDutyInfoItem(
                        label = dutyShiftInfo.name,
                        icon = dutyShiftInfo.icon,
                        color = dutyShiftInfo.colorInt,
                        start = dutyShiftInfo.startTime ?: -1,
                        end = dutyShiftInfo.endTime ?: -1,
                        monthTotal = 0,
                    )
                    monthlyDutyInfoItems[hash] = monthlyDutyInfoItem
                }
                monthlyDutyInfoItem.monthTotal++
            }

            return@map DutyDayCell(
                calendarDay.year,
                calendarDay.month,
                calendarDay,
                generateRegular = if (isEdit) isInCycle else null,
                hasSingleDay = hasSingleDutyDay,
                shiftInfos = dutyInfoShiftInfos,
            )
        }.also {
            // Sorting by start puts shifts without a start time (-1) first.
            val list = monthlyDutyInfoItems.values.sortedBy { it.start }
            val statistic = MonthlyDutyStatistic(list)
            // The same cache instance is posted again after put so that observers are notified.
            lruCache.value?.apply {
                put(year * 100 + month, statistic)
                lruCache.postValue(this)
            }
        }
    }

    /**
     * Only an override that is not marked deleted counts.
     */
    fun hasSingleDay(dateInt: Int): Boolean {
        val findDutySingleDay = dutyRepository.findDutySingleDay(dateInt)
        return findDutySingleDay != null && !findDutySingleDay.isDeleted
    }

    /**
     * 某一天的单独班组数据
     */
    fun saveDutySingleDay(dateInt: Int, selectedTypes: Set<Int>) {
        // If the selected types equal what the cycle already gives that day, the override is
        // removed. Otherwise an override is created, brought back from deleted, or updated.
        // Nothing happens when no plan has started by that date.
        tempCal.setDateInt(dateInt)
        dutyInfos.value?.also { allOrderedDutyInfos ->
            val dutyInfo = allOrderedDutyInfos.lastOrNull {
                it.startDate <= tempCal.timeInMillis
            } ?: return@also

            // 距起始日期的天数（多算一小时）
            val diffDays =
                ((tempCal.timeInMillis - dutyInfo.startDate + 3600000L) / 86400000L).toInt()

            val index = diffDays % dutyInfo.cycle
            if (dutyInfo.items.isEmpty()) {
                dutyInfo.items.addAll(dutyRepository.getDutyItems(dutyInfo.id))
            }
            val typesAtDutyCycle = dutyInfo.items.filter { it.index == index }
                .map { it.type }.toSet()

            if (typesAtDutyCycle == selectedTypes) {
                dutyRepository.deleteDutySingleDayByDate(dateInt)
                needSync = true
            } else {
                val dutySingleDay = dutyRepository.findDutySingleDay(dateInt)
                    ?: DutySingleDay(uniqueId = DeviceInfo.generateShortId(), dateInt = dateInt)

                // Nothing is written and alarms are not refreshed when an identical, saved,
                // non-deleted override already exists.
                if (dutySingleDay.typesValue == selectedTypes && !dutySingleDay.isDeleted && dutySingleDay.id != null) {
                    return@also
                }
                dutySingleDay.typesValue = selectedTypes
                // Links the override to the plan used to compute the cycle.
                dutySingleDay.dutyId = dutyInfo.id
                if (dutySingleDay.isDeleted) {
                    dutySingleDay.deleted = 0
                }
                dutyRepository.saveDutySingleDay(dutySingleDay)
                needSync = true
            }

            // Runs only when a plan was found and the override actually changed or was removed.
            AlarmHelper.refreshAsync()
        }
    }

    /**
     * needSync is cleared right after the sync call, so repeated calls do nothing until another
     * change sets it again.
     */
    fun trySync() {
        if (needSync) {
            SyncManager.sync(8)
            needSync = false
        }
    }

    /**
     * Removes the override for the date without touching dutyInfos or the statistics cache.
     */
    fun resetDayShift(dateInt: Int) {
        dutyRepository.deleteDutySingleDayByDate(dateInt)

        needSync = true
    }

    /**
     * Example: items with index 1 and types 5 and 2 compare as positive, because equal indexes
     * fall back to comparing types.
     */
    companion object {
        /** The order isItemsUpdate sorts by: index first, then type. */
        @JvmStatic
        fun compareDutyItems(o1: DutyItem, o2: DutyItem): Int = if (o1.index == o2.index) {
            o1.type.compareTo(o2.type)
        } else {
            o1.index.compareTo(o2.index)
        }
    }
}
