package me.sysavan.calendar.ui.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import calendarlist.CalendarItemBinder
import dialogs.CalendarSelectCallback
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.extension.applyLayoutManager
import me.sysavan.base.extension.bindAdapter
import me.sysavan.base.extension.setModels
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.databinding.DialogFragmentListBinding
import app.calendar.sync.CalendarRepository
import units.px

class CalendarSelectDialogFragment : BaseDialogFragment() {

    companion object {
        fun create(): CalendarSelectDialogFragment {
            return CalendarSelectDialogFragment()
        }
    }

    /**
     * Each dialog instance creates its own repository.
     */
    private val calendarRepository = CalendarRepository()

    val callback: CalendarSelectCallback
        get() = parentFragment as? CalendarSelectCallback ?: throw UnknownError()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = context.createDialog()
        val binding = DialogFragmentListBinding.inflate(LayoutInflater.from(context), null, false)
        builder.setView(binding.root)
        binding.list.applyLayoutManager()
        // Picking a calendar reports it to the parent and closes the dialog at once.
        val adapter = CalendarItemBinder({ calendarInfo: CalendarInfo ->
            callback.onCalendarSelected(calendarInfo)
            // Allowing state loss lets the dismissal go through even if the fragment state has
            // already been saved.
            dismissAllowingStateLoss()
        }, 7)
        binding.list.bindAdapter(CalendarInfo::class.java, adapter)
        // A null visible flag excludes a calendar. A null access level counts as 0 and is excluded
        // too.
        binding.list.setModels(
            calendarRepository.loadCalendars(includeAccountPrefix = true).filter {
                // Only visible calendars with at least editor access
                it.visible == true && (it.accessLevel ?: 0) >= 600
            }
        )
        // Adds 16dp of vertical padding around the list.
        val margin = 16.px.toInt()
        binding.root.setPadding(0, margin, 0, margin)
        return builder.create()
    }

}
