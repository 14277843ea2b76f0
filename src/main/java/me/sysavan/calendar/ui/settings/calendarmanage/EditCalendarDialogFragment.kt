/*
 * Dialog that renames the calendar passed in the "calendar_info" argument, or hands it off for
 * deletion, and reports to the parent's EditCalendarCallback. onCreateDialog fills the name field
 * and wires three buttons. The confirm and delete handlers are static companion functions that run
 * with the fragment as receiver, so getCallback and dismissAllowingStateLoss resolve against it. A
 * rename sends a copy with the new display name to updateCalendar.
 */
package me.sysavan.calendar.ui.settings.calendarmanage

import me.sysavan.base.view.theme.ThemeEditText
import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import calendar.settings.accounts.EditCalendarCallback
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.databinding.DialogFragmentEditCalendarBinding

class EditCalendarDialogFragment : BaseDialogFragment() {

    /**
     * Throws if the dialog has no parent fragment or the parent does not implement
     * EditCalendarCallback.
     */
    private fun getCallback(): EditCalendarCallback {
        return parentFragment as EditCalendarCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = DialogFragmentEditCalendarBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        val builder = createDialog(context)
        val arguments = requireArguments()
        // Null when the argument is missing. The name field then starts empty, and both handlers
        // do nothing.
        val calendarInfo = arguments.getParcelable<CalendarInfo>("calendar_info")
        binding.etCalendarName.apply {
            setText(calendarInfo?.displayName)
            setSelection(length())
            // Focus and the keyboard are posted 200 ms later because the view is not yet attached
            // to a window during onCreateDialog. If no insets controller is available then, the ?.
            // skips showing the keyboard.
            postDelayed(
                Runnable {
                    requestFocus()
                    ViewCompat.getWindowInsetsController(this)?.show(WindowInsetsCompat.Type.ime())
                },
                200
            )
        }
        builder.apply {
            setTitle(R.string.dialog_title_update_calendar)
            setView(binding.root)
            setNeutralButton(R.string.common_delete) { dialogInterface, which -> onDeleteClick(calendarInfo, this@EditCalendarDialogFragment, dialogInterface, which) }
            setPositiveButton(R.string.common_confirm) { dialogInterface, which -> onSaveClick(calendarInfo, binding.etCalendarName, this@EditCalendarDialogFragment, dialogInterface, which) }
            setNegativeButton(R.string.common_cancel, null)
        }
        return builder.create()
    }

    companion object {
        // The confirm button (also DialogClickDispatchListener's).
        @JvmStatic
        fun onSaveClick(calendarInfo: CalendarInfo?, etCalendarName: ThemeEditText, fragment: EditCalendarDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            calendarInfo?.let { calendarInfo ->
                val newName = etCalendarName.text.toString()
                // Blank or whitespace-only names are ignored, and the dialog stays open.
                if (newName.isNotBlank()) {
                    calendarInfo.copy(displayName = newName).let {
                        val success = getCallback().updateCalendar(it)
                        // A false result leaves the dialog open with the typed name. On success
                        // the keyboard is hidden through the dialog's window before dismissing.
                        if (success) {
                            dialog?.window?.let {
                                WindowCompat.getInsetsController(it, it.decorView)
                                    .hide(WindowInsetsCompat.Type.ime())
                            }
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }

        // The delete button (also MultiDialogClickListener's).
        @JvmStatic
        fun onDeleteClick(calendarInfo: CalendarInfo?, fragment: EditCalendarDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            calendarInfo ?: return@with
            // Nothing is deleted here. CalendarAccountsFragment answers by opening
            // DeleteCalendarDialogFragment for the calendar, and this dialog closes.
            getCallback().requestDeleteCalendar(calendarInfo)
            dismissAllowingStateLoss()
        }
    }
}
