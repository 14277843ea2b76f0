/*
 * Supplies ordering for many list types through one Comparator<Any>. sortKind selects which
 * element type is expected and which field is the sort key. Every branch except kind 1 delegates
 * to DeviceInfo.compareNullable on that key. Branches that pass o2 before o1 reverse the order. An
 * element of a type other than the one its kind expects raises ClassCastException.
 */
package app.calendar2

import app.device.DeviceInfo
import calendar.widget.WidgetItem
import java.io.File
import me.sysavan.calendar.data.Attendees
import me.sysavan.calendar.data.CardInfo
import me.sysavan.calendar.data.CountdownGroup
import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Reminder
import me.sysavan.calendar.data.ToolModel
import me.sysavan.calendar.data.TypefaceInfo
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment

/**
 * sortKind is fixed at construction; AnniversaryListFactory uses kind 0 to order child
 * CountdownGroupStatus entries by sortOrder.
 */
class SortComparator(val sortKind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (sortKind) {
            11 -> DeviceInfo.compareNullable((o1 as CountdownGroupStatus).sortOrder, (o2 as CountdownGroupStatus).sortOrder)
            // Kinds 19, 20 and 22, and any kind without its own branch, swap the arguments to give
            // reverse order: by start date, by menstruation date, or by TypefaceInfo order.
            19 -> DeviceInfo.compareNullable((o2 as DutyInfo).startDate, (o1 as DutyInfo).startDate)
            12 -> DeviceInfo.compareNullable((o1 as CountdownGroup).sortOrder, (o2 as CountdownGroup).sortOrder)
            13 -> DeviceInfo.compareNullable((o1 as Reminder).minutes, (o2 as Reminder).minutes)
            20 -> DeviceInfo.compareNullable((o2 as DutyInfo).startDate, (o1 as DutyInfo).startDate)
            21 -> DeviceInfo.compareNullable((o1 as DutyInfo).startDate, (o2 as DutyInfo).startDate)
            22 -> DeviceInfo.compareNullable((o2 as Menstruation).date, (o1 as Menstruation).date)
            14 -> DeviceInfo.compareNullable((o1 as Reminder).minutes, (o2 as Reminder).minutes)
            15 -> DeviceInfo.compareNullable((o1 as Reminder).minutes, (o2 as Reminder).minutes)
            16 -> DeviceInfo.compareNullable((o1 as Attendees).order, (o2 as Attendees).order)
            // Kind 17 maps a file named duty_single_days to 1 and any other file to 0, so ordering
            // depends only on that name and all other files compare equal.
            17 -> DeviceInfo.compareNullable(
                ((o1 as File).name == "duty_single_days").let { if (it) 1 else 0 },
                ((o2 as File).name == "duty_single_days").let { if (it) 1 else 0 })
            18 -> DeviceInfo.compareNullable((o1 as ToolModel).sortOrder, (o2 as ToolModel).sortOrder)
            1 -> {
                val entry1 = o1 as Map.Entry<*, *>
                val entry2 = o2 as Map.Entry<*, *>
                (entry2.key as String).length - (entry1.key as String).length
            }
            2 -> DeviceInfo.compareNullable((o1 as DutyInfo).startDate, (o2 as DutyInfo).startDate)
            3 -> DeviceInfo.compareNullable((o1 as DutyInfo).startDate, (o2 as DutyInfo).startDate)
            0 -> DeviceInfo.compareNullable((o1 as CountdownGroupStatus).sortOrder, (o2 as CountdownGroupStatus).sortOrder)
            // Kinds 9, 10 and 27 truncate each Number with toInt, so 1.9 and 1.2 both become 1 and
            // compare equal.
            9 -> DeviceInfo.compareNullable((o1 as Number).toInt(), (o2 as Number).toInt())
            23 -> {
                // Kinds 23, 25 and 26 order month strings by their index in monthIndexes; a string
                // missing from that map yields null for compareNullable.
                val month1 = LunarSelectDialogFragment.monthIndexes[o1 as String]
                val month2 = LunarSelectDialogFragment.monthIndexes[o2 as String]
                DeviceInfo.compareNullable(month1, month2)
            }
            // Kind 24 compares the Long in the second slot of each Pair; a second value of another
            // type fails the cast.
            24 -> DeviceInfo.compareNullable(
                (o1 as Pair<*, *>).second as Long?,
                (o2 as Pair<*, *>).second as Long?)
            25 -> {
                val month1 = LunarSelectDialogFragment.monthIndexes[o1 as String]
                val month2 = LunarSelectDialogFragment.monthIndexes[o2 as String]
                DeviceInfo.compareNullable(month1, month2)
            }
            26 -> {
                val month1 = LunarSelectDialogFragment.monthIndexes[o1 as String]
                val month2 = LunarSelectDialogFragment.monthIndexes[o2 as String]
                DeviceInfo.compareNullable(month1, month2)
            }
            27 -> DeviceInfo.compareNullable((o1 as Number).toInt(), (o2 as Number).toInt())
            4 -> DeviceInfo.compareNullable((o1 as WidgetItem).timestamp, (o2 as WidgetItem).timestamp)
            5 -> DeviceInfo.compareNullable((o1 as CardInfo).order, (o2 as CardInfo).order)
            6 -> DeviceInfo.compareNullable((o1 as CountdownGroupStatus).sortOrder, (o2 as CountdownGroupStatus).sortOrder)
            7 -> DeviceInfo.compareNullable((o1 as CountdownGroup).sortOrder, (o2 as CountdownGroup).sortOrder)
            8 -> DeviceInfo.compareNullable((o1 as CountdownGroupStatus).sortOrder, (o2 as CountdownGroupStatus).sortOrder)
            10 -> DeviceInfo.compareNullable((o1 as Number).toInt(), (o2 as Number).toInt())
            else -> DeviceInfo.compareNullable((o2 as TypefaceInfo).order, (o1 as TypefaceInfo).order)
        }
    }
}
