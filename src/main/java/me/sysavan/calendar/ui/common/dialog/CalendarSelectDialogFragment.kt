/*
 * Lists calendars from CalendarRepository in a RecyclerView and sends the tapped CalendarInfo to
 * the parent's CalendarSelectListener. The list is loaded and filtered once, inside
 * onCreateDialog. Tapping a row fires the callback and then closes the dialog.
 */
package me.sysavan.calendar.ui.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import app.adapter2.MultiTypeBindingAdapter
import app.dialog.CalendarSelectListener
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.extension.applyLayoutManager
import me.sysavan.base.extension.bindAdapter
import me.sysavan.base.extension.setModels
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.databinding.DialogFragmentListBinding
import app.calendar.sync.CalendarRepository
import app.util.dp

class CalendarSelectDialogFragment : BaseDialogFragment() {

    companion object {
        fun create(): CalendarSelectDialogFragment {
            return CalendarSelectDialogFragment()
        }
    }

    /**
     * A repository instance is created with each fragment instance.
     */
    private val calendarRepository = CalendarRepository()

    val callback: CalendarSelectListener
        get() = parentFragment as? CalendarSelectListener ?: throw UnknownError()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val binding = DialogFragmentListBinding.inflate(LayoutInflater.from(context), null, false)
        builder.setView(binding.root)
        binding.list.applyLayoutManager()
        // The item lambda notifies the parent first and then dismisses, so the parent gets the
        // calendar before the dialog goes away.
        val adapter = MultiTypeBindingAdapter({ calendarInfo: CalendarInfo ->
            callback.onCalendarSelected(calendarInfo)
            dismissAllowingStateLoss()
        }, 7)
        binding.list.bindAdapter(CalendarInfo::class.java, adapter)
        // Besides the stated filter, a null accessLevel counts as 0 and a null visible fails the
        // == true check, so either one drops the calendar.
        binding.list.setModels(
            calendarRepository.loadCalendars(shouldCreateLocalCalendar = true).filter {
                // Only visible calendars with at least editor access
                it.visible == true && (it.accessLevel ?: 0) >= 600
            }
        )
        // 16 dp of padding goes on the top and bottom only, with none at the sides.
        val margin = 16.dp.toInt()
        binding.root.setPadding(0, margin, 0, margin)
        return builder.create()
    }

}
