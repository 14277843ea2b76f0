/*
 * Adapts a one-argument callback to one of many receiver methods, with the kind fixed at
 * construction choosing both the receiver's class and how the argument is cast. Numeric arguments
 * are taken as Number and converted, so any boxed numeric type is accepted. Kinds 10 to 16 treat
 * the receiver as a bound Float property and assign the value to it. The last two branches reset a
 * FoolView's drawing state. Only kind 7 returns the receiver's result; every other kind returns
 * Unit.
 */
package me.sysavan.calendar.ui.calendar

import android.view.View
import calendar.AppSettings
import app.calendar.DateConstants
import kotlin.reflect.KMutableProperty0
import me.sysavan.calendar.data.Banner
import me.sysavan.calendar.ui.countdown.anniversary.GroupManageFragment
import me.sysavan.calendar.ui.events.EventsFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.tools.ToolsFragment
import me.sysavan.calendar.ui.tools.worktime.WorkTimeFragment
import me.sysavan.calendar.ui.tools.worktime.WorkTimeStatisticsFragment
import me.sysavan.calendar.view.FoolView
import schedule.view.CalendarEvent
import app.device.CalendarHelper

/**
 * Both receiver and value are untyped, so a kind paired with the wrong receiver or argument fails
 * with a ClassCastException inside invoke.
 */
class FragmentCallbackFunction(val kind: Int, private val receiver: Any) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                (receiver as CalendarFragment).doOnModelClick(value as CalendarEvent)
            }
            1 -> {
                (receiver as ManageCardFragment).editTodayMessage((value as String?))
            }
            2 -> {
                (receiver as GroupManageFragment).onBannerLeftClick((value as Banner))
            }
            3 -> {
                (receiver as GroupManageFragment).onBannerRightClick((value as Banner))
            }
            // Numbers are converted with toInt, so a Long or Double page argument is truncated
            // rather than rejected.
            4 -> {
                (receiver as EventsFragment).loadPrev((value as Number).toInt())
            }
            5 -> {
                (receiver as EventsFragment).loadNext((value as Number).toInt())
            }
            6 -> {
                (receiver as ToolsFragment).startDrag((value as View))
            }
            // This is the only branch whose result reaches the caller; it returns whatever
            // onLongClick gives for the string.
            7 -> {
                return (receiver as ToolsFragment).onLongClick((value as String))
            }
            8 -> {
                (receiver as PFragment).copy((value as String))
            }
            9 -> {
                (receiver as PFragment).deactivate((value as String))
            }
            // Kinds 10 to 16 are identical. Each assigns the argument, converted to Float, to the
            // bound property, for example 2 becomes 2.0f.
            10 -> {
                (receiver as KMutableProperty0<Float>).set((value as Number).toFloat())
            }
            11 -> {
                (receiver as KMutableProperty0<Float>).set((value as Number).toFloat())
            }
            12 -> {
                (receiver as KMutableProperty0<Float>).set((value as Number).toFloat())
            }
            13 -> {
                (receiver as KMutableProperty0<Float>).set((value as Number).toFloat())
            }
            14 -> {
                (receiver as KMutableProperty0<Float>).set((value as Number).toFloat())
            }
            15 -> {
                (receiver as KMutableProperty0<Float>).set((value as Number).toFloat())
            }
            16 -> {
                (receiver as KMutableProperty0<Float>).set((value as Number).toFloat())
            }
            17 -> {
                (receiver as WorkTimeFragment).showTipDialog((value as Number).toInt())
            }
            18 -> {
                (receiver as WorkTimeStatisticsFragment).showTipDialog((value as Number).toInt())
            }
            19 -> {
                // Kind 19 clears the message flag, the path and the strokes, then detaches and
                // forgets the button layout before asking for a redraw on the next animation
                // frame. The view stays active.
                run {
                    // The cast only asserts that the argument is a View; the value is not used
                    // after this.
                    value as View
                    receiver as FoolView
                    receiver.messageShown = false
                    receiver.path.reset()
                    receiver.strokes.clear()
                    receiver.buttonLayout?.also { receiver.removeView(it) }
                    receiver.buttonLayout = null
                    receiver.postInvalidateOnAnimation()
                }
            }
            else -> {
                run {
                    value as View
                    receiver as FoolView
                    // Storing the current year in foolTime records when the effect was dismissed.
                    // Setting active to false then switches the view off, in addition to the same
                    // reset that kind 19 performs.
                    AppSettings.settings.foolTime = CalendarHelper.getYear(DateConstants.todayCalendar)
                    receiver.active = false
                    receiver.messageShown = false
                    receiver.path.reset()
                    receiver.strokes.clear()
                    receiver.buttonLayout?.also { receiver.removeView(it) }
                    receiver.buttonLayout = null
                    receiver.postInvalidateOnAnimation()
                }
            }
        }
        return Unit
    }
}
