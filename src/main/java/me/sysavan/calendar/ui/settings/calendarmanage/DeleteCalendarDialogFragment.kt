/*
 * Confirmation dialog that deletes either one calendar or a whole account, depending on whether
 * the "account" argument is present. On confirm it calls deleteAccount or deleteCalendar on the
 * parent's DeleteCalendarCallback, then onDeleted, and dismisses.
 */
package me.sysavan.calendar.ui.settings.calendarmanage

import android.app.Dialog
import android.os.Bundle
import calendar.settings.accounts.DeleteCalendarCallback
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

class DeleteCalendarDialogFragment : BaseDialogFragment() {

    /**
     * Throws if the dialog has no parent fragment or the parent does not implement
     * DeleteCalendarCallback.
     */
    private fun getCallback(): DeleteCalendarCallback {
        return parentFragment as DeleteCalendarCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val arguments = requireArguments()
        val account: String? = arguments.getString(ACCOUNT)
        // getLong gives 0 when "id" is absent. The id is used only when no account is given.
        val id: Long = arguments.getLong(ID)
        val title = if (account == null) {
            getString(R.string.delete_calendar_title)
        } else {
            getString(R.string.delete_account_title)
        }
        val message = if (account == null) {
            getString(R.string.delete_calendar_content)
        } else {
            getString(R.string.delete_account_content)
        }
        builder.apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(R.string.common_delete) { _, _ ->
                when {
                    account != null -> {
                        getCallback().deleteAccount(account)
                    }
                    else -> {
                        getCallback().deleteCalendar(id)
                    }
                }
                // Runs after either branch. In CalendarAccountsFragment it does the reload and
                // sets needSync, which neither delete method does.
                getCallback().onDeleted()
                dismissAllowingStateLoss()
            }
            setNegativeButton(R.string.common_cancel, null)
        }
        return builder.create()
    }

    companion object {

        private const val ACCOUNT = "account"

        private const val ID = "id"
    }
}
