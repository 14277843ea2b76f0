/*
 * Routes one (Any?) -> Any? callback to one of seven behaviours chosen by id: reporting a chosen
 * colour, resuming a coroutine with a picked date, formatting a trial message, switching a
 * schedule display mode, clearing a sync error, testing page adjacency, or applying a picked
 * colour. Each branch casts target and value to the types it expects, so a mismatched id and
 * target fails with ClassCastException.
 */
package app.dialog

import android.graphics.drawable.ColorDrawable
import app.calendar.view.BasePageView
import app.calendar.view.CalendarConfig
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.TrialFeatureDialogFragment
import me.sysavan.calendar.ui.sync.WebDavSyncFragment
import me.sysavan.calendar.view.ColorPickFrameLayout
import me.sysavan.scheduleview.ScheduleLayout
import me.sysavan.scheduleview.view.ScheduleView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.math.abs

// One callback class shared by several call sites; id selects the behaviour.
class ActionLambda(private val target: Any, private val id: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (id) {
            0 -> {
                val colors = value as Set<*>
                // Only the first element in the set's iteration order is reported; an empty set
                // passes null to onColorSelected.
                val result: String? = colors.firstOrNull()?.toString()

                val fragment = target as ColorSelectDialogFragment
                fragment.callback.onColorSelected(result)
                fragment.dismissAllowingStateLoss()
                return Unit
            }
            // showDatePicker uses id 1 so the picker's positive-button selection resumes the
            // suspended caller with that Long or null.
            1 -> {
                (target as Continuation<Long?>).resume(value as Long?)
                return Unit
            }
            2 -> {
                val featureName = value as String
                val fragment = target as TrialFeatureDialogFragment
                return fragment.getString(R.string.trial_feature_dialog_trial_message, featureName)
            }
            3 -> {
                val displayMode = (value as Number).toInt()
                val view = target as ScheduleView
                view.calendarContext.displayMode = displayMode

                // Safe cast: outside a ScheduleLayout the new mode is still stored, but no
                // relayout is requested.
                val layout = view.parent as? ScheduleLayout
                layout?.transformWhenLayout()
                return Unit
            }
            4 -> {
                val fragment = target as WebDavSyncFragment
                fragment.binding.tvError.text = null
                return Unit
            }
            5 -> {
                // True for the same page or a direct neighbour; e.g. pages 4 and 5 differ by 1 and
                // give true, while pages 4 and 6 differ by 2 and give false.
                return abs((value as CalendarConfig).pageIndex - (target as BasePageView).pageIndex) <= 1
            }
            else -> {
                val pickedColor = (value as Number).toInt()
                target as ColorPickFrameLayout
                // selectedColor is set before the drawable is built from it, so the preview and
                // the optional onColorPicked callback both get pickedColor.
                target.selectedColor = pickedColor
                target.binding.ivColor.setImageDrawable(
                    ColorDrawable(target.selectedColor)
                )
                target.onColorPicked?.invoke(pickedColor)
                return Unit
            }
        }
    }
}
