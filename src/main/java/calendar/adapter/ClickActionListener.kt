/*
 * Routes a click to one of eleven handlers, chosen by the numeric type given at construction. Each
 * branch casts target and argument to the pair of types that its type expects. It then calls a
 * callback reached through the adapter, binder or model, usually passing the bound item. Pairing a
 * type with the wrong objects throws ClassCastException on click, so callers must match them, and
 * any type outside 0..10 falls to the fullscreen clock menu.
 */
package calendar.adapter

import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.View
import app.adapter2.MultiTypeBindingAdapter
import app.clock.ClockSelectionHandler
import calendar.DispatchFunction
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.EmptyPeriod
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.NoteCommonlyAction
import me.sysavan.calendar.data.OpenSourceLib
import me.sysavan.calendar.data.PopularizeData
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.data.TabBarModel
import me.sysavan.calendar.data.ToolModel
import me.sysavan.calendar.data.TypefaceInfo
import me.sysavan.calendar.data.WorkTimesInDay
import me.sysavan.calendar.ui.calendar.CalendarActionHandler
import me.sysavan.calendar.ui.calendar.CalendarCallback
import me.sysavan.calendar.ui.countdown.AnniversaryOpener
import me.sysavan.calendar.ui.settings.TabManageFunction
import me.sysavan.calendar.ui.tools.fullscreenclock.FullscreenClockActivity
import period.AddEventCallback

/**
 * target and argument have no fixed types; what each holds, and the order of the pair, depends on
 * type.
 */
class ClickActionListener(
    val target: Any,
    val argument: Any,
    val type: Int // 0..10, else
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val bindingAdapter = this.target
        val bindingImp = this.argument
        when (this.type) {
            // For type 0, target is the action and argument is the NoteActionBinder whose editor
            // the action runs on.
            0 -> (bindingAdapter as NoteCommonlyAction).action.invoke((bindingImp as NoteActionBinder).editor)
            // Types 1, 3, 6 and the last branch pass v!!, so they throw if the click arrives with a
            // null view.
            1 -> (((bindingAdapter as MultiTypeBindingAdapter)).lambda as CalendarCallback).invoke(
                v!!,
                bindingImp as Note
            )

            2 -> {
                val lib = bindingAdapter as OpenSourceLib
                val adapter = bindingImp as MultiTypeAdapter
                // Opens the library's URL with ACTION_VIEW from the adapter's context, adding
                // NEW_TASK so the launch does not need an activity context; any exception, such as
                // no app handling the URL, is only printed.
                try {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(lib.url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    adapter.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // EmptyStateBinder sets type 3, and its host is an AddEventCallback only when it was
            // built for empty periods; the callback gets the period start and the clicked view.
            3 -> (((bindingAdapter as EmptyStateBinder)).host as AddEventCallback).invoke(
                (bindingImp as EmptyPeriod).start,
                v!!
            )

            4 -> (((bindingAdapter as MultiTypeBindingAdapter)).lambda as DispatchFunction).invoke(
                bindingImp as PopularizeData
            )

            5 -> (((bindingAdapter as MultiItemAdapter)).target as AnniversaryOpener).invoke(
                bindingImp as Anniversary
            )

            6 -> (((bindingAdapter as MultiItemAdapter)).helper as CalendarCallback).invoke(
                bindingImp as RecurringEvent,
                v!!
            )

            // 导航栏菜单
            7 -> {
                val tab = bindingAdapter as TabBarModel
                val adapter = bindingImp as MultiTypeBindingAdapter
                // Only editable tabs react: the manage callback runs and then the whole list is
                // redrawn, while a click on any other tab does nothing.
                if (tab.editable) {
                    (adapter.lambda as TabManageFunction).invoke(tab)
                    adapter.adapter.notifyDataSetChanged()
                    return
                }
            }

            8 -> {
                val tool = bindingImp as ToolModel
                val binder = bindingAdapter as ToolDelegate
                // Type 8 starts a drag of the tool through the delegate's onStartDrag instead of
                // running a click action.
                binder.onStartDrag.invoke(tool)
            }

            9 -> {
                val ti = bindingImp as TypefaceInfo
                val adapter = bindingAdapter as MultiTypeBindingAdapter
                (adapter.lambda as ClockSelectionHandler).invoke(ti)
                // After the selection callback, the whole list is redrawn so that every row binds
                // again.
                adapter.adapter.notifyDataSetChanged()
            }

            10 -> (((bindingAdapter as MultiItemAdapter)).target as CalendarActionHandler).invoke(
                (bindingImp as WorkTimesInDay).dateInt
            )

            else -> FullscreenClockActivity.showOverflowMenu(
                bindingAdapter as FullscreenClockActivity,
                bindingImp as ContextThemeWrapper,
                v!!
            )
        }
    }
}
