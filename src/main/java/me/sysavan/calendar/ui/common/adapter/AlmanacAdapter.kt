/*
 * Binds one almanac day per page of a paged list. For each position it moves one shared UTC
 * Calendar to that day and shows the formatted title and lunar date. It then calls
 * AlmanacRepository.fill for the day before reading that day's AlmanacItem row, so the fill must
 * come first. The row's text fields, or empty fields when no row is found, are shown next to
 * values the Solar/Lunar library computes for every day. The two-hour luck list comes from
 * loadTimes.
 */
package me.sysavan.calendar.ui.common.adapter

import almanac.AlmanacCompanion
import almanac.AlmanacRepository
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.device.CalendarHelper
import app.recurrence.CalendarUtils
import calendar.LunarCalendar
import com.dbflow5.query.SQLite
import com.nlf.calendar.Solar
import me.sysavan.calendar.data.AlmanacItem
import me.sysavan.calendar.data.AlmanacItem_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.FragmentAlmanacDayBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The almanac pages: page N is the day N days after 1 January 1900 (UTC), up to 31 December 2100.
 * Each page shows the date, its lunar date, the day's almanac entry when the AlmanacItem table
 * holds one, and the luck of its two-hour periods from the AlmanacTime rows.
 */
class AlmanacAdapter(private val fragment: Fragment) : RecyclerView.Adapter<AlmanacAdapter.DayHolder>() {

    class DayHolder(val binding: FragmentAlmanacDayBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One Calendar is used in init to find both ends of the range, then reused by every bind. Each
     * bind first resets timeInMillis, so no date carries over from one page to the next.
     */
    private val calendar = CalendarHelper.newClearedCalendar(CalendarUtils.UTC)
    private val minDate: Long
    private val dayCount: Int
    /**
     * The UTC zone matches the calendar, so the title shows the same date that dateInt holds.
     */
    private val titleFormat = SimpleDateFormat("yyyy-MM-dd EEEE", Locale.getDefault()).apply {
        timeZone = CalendarUtils.UTC
    }

    init {
        CalendarHelper.setYear(calendar, 1900)
        minDate = calendar.timeInMillis
        CalendarHelper.setDateInt(calendar, 21001231)
        // The count includes both ends: the whole days between the first and last day, plus one.
        // In UTC there is no daylight shift, so the difference is an exact multiple of a day.
        dayCount = ((calendar.timeInMillis - minDate) / DateUtils.DAY_IN_MILLIS).toInt() + 1
    }

    override fun getItemCount(): Int = dayCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder =
        DayHolder(FragmentAlmanacDayBinding.inflate(LayoutInflater.from(fragment.requireContext()), parent, false))

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val binding = holder.binding
        // position is an Int and DAY_IN_MILLIS is a Long, so the product is a Long and cannot
        // overflow an Int. For example, position 1 gives minDate + 86400000.
        calendar.timeInMillis = minDate + position * DateUtils.DAY_IN_MILLIS
        // Below, dateInt is split as year = dateInt / 10000, month = dateInt / 100 % 100 and day =
        // dateInt % 100. For example, 21001231 gives 2100, 12 and 31.
        val dateInt = CalendarHelper.toDateInt(calendar)
        binding.tvTitle.text = titleFormat.format(calendar.time)
        val lunar = LunarCalendar.getLunarDay(calendar)
        binding.tvLunar.text = (lunar.monthStr ?: "") + (lunar.dayOfMonthStr ?: "")
        // Runs before the select, so the query reads whatever the repository has just written for
        // this day. A new repository is built on every bind.
        AlmanacRepository().fill(dateInt, dateInt)
        val item = SQLite.select().from(AlmanacItem::class.java)
            .where(AlmanacItem_Table.dateInt.eq(dateInt))
            .querySingle(CalendarDatabase.get())
        // When year, month and day are all null, only the two joining spaces remain, and trim
        // leaves an empty string.
        binding.tvGzDate.text = if (item == null) "" else "${item.year ?: ""} ${item.month ?: ""} ${item.day ?: ""}".trim()
        binding.tvY.text = item?.y
        binding.tvJ.text = item?.j
        binding.tvPzbj.text = item?.pzbj
        binding.tvXc.text = item?.xc
        binding.tvTs.text = item?.ts
        binding.tvJsyq.text = item?.jsyq
        binding.tvXsyj.text = item?.xsyj
        // The day officer, five element, lunar mansion and day god are not stored; the lunar library gives them.
        val day = Solar.fromYmd(dateInt / 10000, dateInt / 100 % 100, dateInt % 100).lunar
        binding.tvJc12s.text = day.zhiXing
        binding.tvWuxing.text = day.dayNaYin
        binding.tvXingxiu.text = day.xiu + day.zheng + day.animal + " " + day.xiuLuck
        binding.tvZhishen.text = day.dayTianShen + " " + day.dayTianShenLuck
        // Each time row becomes one AlmanacCompanion, in the order loadTimes returns them; a null
        // sc becomes an empty string.
        binding.luckTimeView.items = AlmanacRepository().loadTimes(dateInt).map { AlmanacCompanion(it.sc ?: "", it.xj) }
    }
}
