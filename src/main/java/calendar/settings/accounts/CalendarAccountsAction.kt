/*
 * Performs one of four actions for the calendar accounts list, chosen by kind. Kinds 0 and 1 test
 * a row position in the list's models, kind 2 opens a delete dialog for an account name, and any
 * other kind dismisses a banner. Each call casts its argument to the type its kind expects.
 */
package calendar.settings.accounts

import android.os.Bundle
import calendar.AppSettings
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.data.Banner
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment
import me.sysavan.calendar.ui.settings.calendarmanage.DeleteCalendarDialogFragment

class CalendarAccountsAction(private val fragment: CalendarAccountsFragment, private val kind: Int) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                p1 as Int
                val models = fragment.binding.list.getModels()
                // A String row is an account header, since the loader puts each account name
                // before its calendars.
                return models[p1] is String
            }
            1 -> {
                p1 as Int
                val list = fragment.binding.list
                val models = list.getModels()
                // True for the last row of a group. Example: with rows [Banner, "a", c1, c2, "b",
                // c3], position 3 (c2) is followed by "b", and position 5 has no next row, so both
                // give true.
                return models[p1] !is Banner && models.getOrNull(p1 + 1).let { it == null || it is String }
            }
            2 -> {
                p1 as String
                val arguments = Bundle()
                arguments.putString("account", p1)
                // The account name reaches the dialog only through the "account" argument.
                val deleteCalendarDialogFragment = DeleteCalendarDialogFragment()
                deleteCalendarDialogFragment.setArguments(arguments)
                return deleteCalendarDialogFragment.show(fragment.childFragmentManager, null)
            }
            else -> {
                p1 as Banner
                // The tip setting is turned off first, so the banner is not added again on the
                // next load.
                AppSettings.colorSettings.setCalendarAccountManageTip(false)
                val list = fragment.binding.list
                val models = list.getModels()
                val list2 = arrayListOf<Any>()
                val iterator = models.iterator() as Iterator<Any>
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // Comparison uses equals, so every row equal to the banner is left out of the
                    // new list.
                    if (item != p1) {
                        list2.add(item)
                    }
                }
                list.setModels2(list2)
                return Unit
            }
        }
    }
}
