/*
 * Packs six unrelated one-argument callbacks into one Function1 class. The constructor captures
 * two values and a type code, and each invoke casts first, second and the argument to whatever
 * that branch expects. Types 0 and 1 release resources, type 2 tests an anniversary's group, types
 * 3 and 5 configure a RecyclerAdapter, type 4 feeds duty data to an adapter and pager, and any
 * other code updates an edit text's cursor bounds.
 */
package app.ui

import android.graphics.Rect
import android.graphics.drawable.Drawable
import calendar.DispatchFunction
import calendar.TimeRowClickListener as HandlerWrapper
import calendar.adapter.MultiItemAdapter
import calendar.adapter.MultiTypeAdapter
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.sync.Semaphore
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.view.BlinkOverEditText
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.ui.common.adapter.DutyInfoAdapter
import me.sysavan.calendar.ui.countdown.anniversary.GroupListDialogFragment
import me.sysavan.calendar.ui.tools.duty.DutyAssistantFragment

/**
 * Single-argument callback shared by several call sites; [type] selects the behaviour
 * and [first] / [second] hold the captured values.
 */
class ActionLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val type: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Every branch returns Unit except type 2, which returns a Boolean. Callers must know which
     * code they built the lambda with, and a mismatched capture fails with ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
        return when (type) {
            0 -> {
                // on cancellation the pending runnable is removed from the handler
                (first as HandlerWrapper).handler.removeCallbacks(second as Runnable)
                Unit
            }
            1 -> {
                (first as Semaphore).release()
                Unit
            }
            // True when the group equals first or appears in the list held by second. For example,
            // a group "work" with first "home" and second ["work"] gives true.
            2 -> {
                val anniversary = o as Anniversary
                anniversary.group == first as String || (second as ArrayList<*>).contains(anniversary.group)
            }
            3 -> {
                val adapter = o as RecyclerAdapter
                val callback = DispatchFunction(second as GroupListDialogFragment, 16)
                adapter.registerViewBinder(String::class.java, MultiItemAdapter(first as String?, callback, 6))
                Unit
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val list = o as ArrayList<DutyInfo>
                (first as DutyInfoAdapter).setData(list)
                val viewPagerInfos = (second as DutyAssistantFragment).binding.viewPagerInfos
                // An empty list has lastIndex -1, so it is clamped to page 0. A list of three
                // items selects page 2, the last one.
                val lastIndex = list.lastIndex
                viewPagerInfos.currentItem = if (lastIndex < 0) 0 else lastIndex
                Unit
            }
            5 -> {
                val adapter = o as RecyclerAdapter
                adapter.selectType = 2
                adapter.registerViewBinder(DutyShiftInfo::class.java, MultiTypeAdapter(3))
                // The selected-models collection is filled directly with the shifts whose type is
                // in the set held by second.
                val selectedModels = adapter.getSelectedModels()
                @Suppress("UNCHECKED_CAST")
                val shifts = first as List<DutyShiftInfo>
                // preselect the shifts whose type is in the given set
                selectedModels.addAll(shifts.filter { (second as Set<*>).contains(it.type) })
                adapter.setModels(shifts)
                Unit
            }
            else -> {
                (first as BlinkOverEditText).updateCursorBounds(second as Drawable, o as Rect)
                Unit
            }
        }
    }
}
