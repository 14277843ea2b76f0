/*
 * Implements a single View.OnClickListener that routes each click by the integer kind, casting the
 * stored target and argument to the types that kind expects. Most kinds take a callback from an
 * adapter or handler object in target and pass it the argument, sometimes together with the
 * clicked view. Others call a static handler on a settings fragment or change adapter state
 * directly. The creator must pair kind with matching target and argument types, because nothing
 * checks them before the click.
 */
package widget

import android.content.Context
import android.view.View
import app.adapter2.IconMenuItem
import app.adapter2.ItemEventHandler
import app.adapter2.MenuHeaderItem
import app.adapter.BindingAdapterHolder
import app.settings.CalendarSettings2
import calendar.adapter.MultiItemAdapter
import calendar.adapter.NoteActionBinder
import calendar.adapter.SearchResultDelegate
import calendar.data.DutyIcon
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.timepicker.MaterialTimePicker
import me.sysavan.calendar.data.AlarmDisplayItem
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.AnniversaryOffset
import me.sysavan.calendar.data.CalendarEventMark
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.CardInfo
import me.sysavan.calendar.data.ColorInfo
import me.sysavan.calendar.data.DayInfo
import me.sysavan.calendar.data.DutyInDay
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.NoteAction
import me.sysavan.calendar.ui.event.EditEventFragment
import me.sysavan.calendar.ui.settings.ItemBinderAdapter
import me.sysavan.calendar.ui.tools.duty.AddDutyInfoFragment
import me.sysavan.calendar.widget.almanac.AlmanacSettingsDialogFragment
import me.sysavan.calendar.widget.anniversarylist.AnniversarySettingsDialogFragment
import me.sysavan.calendar.widget.colorful.ColorfulSettingsFragment
import me.sysavan.calendar.widget.duty.DutySettingsDialogFragment
import me.sysavan.calendar.widget.eventlist.EventListSettingsDialogFragment
import me.sysavan.calendar.widget.menstrual.MenstrualSettingsDialogFragment

/**
 * View 的点击监听类，按 kind 分发到对应的处理逻辑
 */
class ClickHandler(val target: Any, val argument: Any, val kind: Int) : View.OnClickListener {

    /**
     * Fixes kind 11, so a click passes the picker's current hour and minute straight to the
     * callback rather than going through EditEventFragment as kind 9 does.
     */
    constructor(callback: Function2<Int, Int, Unit>, picker: MaterialTimePicker) : this(callback, picker, 11)

    override fun onClick(view: View?) {
        // A kind paired with the wrong target or argument class fails at click time with
        // ClassCastException. Casts to function types check only the arity, so a wrong parameter
        // type fails when the lambda is invoked.
        when(kind) {
            // Kinds 0 and 2 to 6 pass the fragment, a Context or settings object, and the view to
            // that fragment's static click handler; only kind 3 passes CalendarSettings2 instead
            // of a Context.
            0 -> AlmanacSettingsDialogFragment.onThemeModeClick(target as AlmanacSettingsDialogFragment, argument as Context, view)
            // The snackbar's action: its listener runs, then the snackbar is dismissed.
            1 -> {
                (argument as View.OnClickListener).onClick(view)
                (target as Snackbar).dismiss()
            }
            2 -> AnniversarySettingsDialogFragment.onDarkModeClick(target as AnniversarySettingsDialogFragment, argument as Context, view)
            3 -> ColorfulSettingsFragment.onResetClick(target as ColorfulSettingsFragment, argument as CalendarSettings2, view)
            4 -> DutySettingsDialogFragment.onDarkModeClick(target as DutySettingsDialogFragment, argument as Context, view)
            5 -> EventListSettingsDialogFragment.onDarkModeClick(target as EventListSettingsDialogFragment, argument as Context, view)
            6 -> MenstrualSettingsDialogFragment.onModeClick(target as MenstrualSettingsDialogFragment, argument as Context, view)
            // Kinds 7, 8 and 23 all call an onItemClick that takes a nullable Int: the item's id
            // in kinds 7 and 8, and the day's ymd in kind 23.
            7 -> ((target as ItemEventHandler<*, *>).onItemClick as (Int?) -> Unit).invoke(
                (argument as IconMenuItem).id
            )

            8 -> ((target as ItemEventHandler<*, *>).onItemClick as (Int?) -> Unit).invoke(
                (argument as MenuHeaderItem).id
            )

            9 -> EditEventFragment.onTimePicked(target as Function2<Int, Int, Unit>, argument as MaterialTimePicker, view!!)
            // Here target is the list and argument is the fragment, the reverse of the order in
            // kinds 0 to 6.
            10 -> AddDutyInfoFragment.onCardClicked(target as ArrayList<*>, argument as AddDutyInfoFragment, view!!)
            11 -> (target as Function2<Int, Int, Unit>).invoke(
                (argument as MaterialTimePicker).hour,
                (argument as MaterialTimePicker).minute
            )

            12 -> ((target as ItemEventHandler<*, *>).onItemClick as (AlarmDisplayItem) -> Unit).invoke(
                argument as AlarmDisplayItem
            )

            // Kinds 9, 10, 13, 22 and 26 also pass the clicked view. They throw NullPointerException if
            // onClick receives null.
            13 -> ((target as ItemEventHandler<*, *>).onItemClick as (Anniversary, View) -> Unit).invoke(
                argument as Anniversary, view!!
            )

            // Kinds 14 and 15 use the two callbacks held by ItemBinderAdapter: second receives an
            // offset, first receives an Anniversary.
            14 -> ((target as ItemBinderAdapter).second as (AnniversaryOffset) -> Unit).invoke(
                argument as AnniversaryOffset
            )

            15 -> ((target as ItemBinderAdapter).first as (Anniversary) -> Unit).invoke(
                argument as Anniversary
            )

            // The argument is passed without a cast, so any value, null included, reaches the
            // callback.
            16 -> ((target as SearchResultDelegate).callback as kotlin.jvm.functions.Function1<Any?, Unit>).invoke(
                argument
            )

            17 -> ((target as ItemEventHandler<*, *>).onItemClick as (String) -> Unit).invoke(
                argument as String
            )

            18 -> ((target as ItemEventHandler<*, *>).onItemClick as (CalendarEventMark) -> Unit).invoke(
                argument as CalendarEventMark
            )

            19 -> ((target as ItemEventHandler<*, *>).onItemClick as (CalendarInfo) -> Unit).invoke(
                argument as CalendarInfo
            )

            // Flips the card's enabled flag in place and redraws the whole list, since no item
            // position is known here.
            20 -> {
                (target as CardInfo).isEnable = !(target as CardInfo).isEnable
                // 通知适配器刷新界面
                (argument as BindingAdapterHolder).adapter.notifyDataSetChanged()
            }

            // MultiItemAdapter's target serves kinds 21 and 26 and its helper serves kinds 25 and
            // 28, each cast to the parameter list that kind expects.
            21 -> ((target as MultiItemAdapter).target as (String) -> Unit).invoke(
                argument as String
            )

            22 -> ((target as ItemEventHandler<*, *>).onItemClick as (DayInfo, View) -> Unit).invoke(
                argument as DayInfo, view!!
            )

            23 -> ((target as ItemEventHandler<*, *>).onItemClick as (Int?) -> Unit).invoke(
                (argument as DutyInDay).ymd
            )

            24 -> ((target as ItemEventHandler<*, *>).onItemClick as (DutyIcon) -> Unit).invoke(
                argument as DutyIcon
            )

            25 -> ((target as MultiItemAdapter).helper as (DutyShiftInfo) -> Unit).invoke(
                argument as DutyShiftInfo
            )

            26 -> ((target as MultiItemAdapter).target as (Event, View) -> Unit).invoke(
                argument as Event, view!!
            )

            // Target must be both an ItemEventHandler and a BindingAdapterHolder; the callback
            // runs before the full refresh, so the redraw comes after whatever the callback
            // changed.
            27 -> {
                ((target as ItemEventHandler<*, *>).onItemClick as (ColorInfo) -> Unit).invoke(
                    argument as ColorInfo
                )
                // 刷新适配器
                (target as BindingAdapterHolder).adapter.notifyDataSetChanged()
            }

            // Any kind not matched above, such as 29 or a negative value, falls to the NoteAction
            // branch below, which passes the binder's host to the note's action.
            28 -> ((target as MultiItemAdapter).helper as (String) -> Unit).invoke(
                argument as String
            )

            else -> (target as NoteAction).action.invoke(
                (argument as NoteActionBinder).host
            )
        }
    }
}
