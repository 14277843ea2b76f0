/*
 * Shows a single-choice list of edit scopes chosen by the "is_first_cycle" and "is_synced"
 * arguments, giving one to three rows. Two parallel lists are built: the labels shown and the
 * integer edit types they stand for, matched by index. A tap looks up the type at the tapped
 * position, hands it to the parent fragment's listener and dismisses the dialog.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import app.dialog.EditTypeListener
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

/**
 * 1 到 3 个选项
 */
class EditTypeSelectFragment : BaseDialogFragment() {

    companion object {
        // The list's click handler (also MultiDialogClickListener's).
        @JvmStatic
        fun onEditTypeItemClick(fragment: EditTypeSelectFragment, states: List<Int>, dialog: DialogInterface, position: Int) {
            // The position indexes states, which is built in the same branch order as items. For
            // example, a synced later cycle shows three rows, so tapping the second row reports 1.
            fragment.callback.onEditTypeSelected(states[position])
            // Dismissing with state loss allowed keeps the dismiss from throwing if the host has
            // already saved its state.
            fragment.dismissAllowingStateLoss()
        }
    }

    interface Callback {
        fun onEditTypeSelected(type: Int)
    }

    private val callback: EditTypeListener
        get() {
            // The parent fragment must implement EditTypeListener. The getter is only read when an item is
            // tapped, so a wrong parent fails then with UnknownError, not when the dialog is
            // created.
            if (parentFragment !is EditTypeListener) {
                throw UnknownError()
            }
            return parentFragment as EditTypeListener
        }

    @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // A missing key reads as false, but requireArguments throws if the fragment has no
        // arguments bundle at all.
        val isFirstCycle = requireArguments().getBoolean("is_first_cycle")
        val isSynced = requireArguments().getBoolean("is_synced")
        // The "edit whole cycle" row is left out on the first cycle. The "same as cycle" row
        // appears only when synced.
        val items = if (isFirstCycle) {
            if (isSynced) {
                listOf(getString(R.string.fragment_edit_type_select_same_as_cycle), getString(R.string.action_edit_single))
            } else {
                listOf(getString(R.string.action_edit_single))
            }
        } else {
            if (isSynced) {
                listOf(
                    getString(R.string.fragment_edit_type_select_same_as_cycle),
                    getString(R.string.fragment_edit_type_select_edit_whole_cycle),
                    getString(R.string.action_edit_single)
                )
            } else {
                listOf(
                    getString(R.string.fragment_edit_type_select_edit_whole_cycle),
                    getString(R.string.action_edit_single),
                )
            }
        }
        // 与 items 一一对应的编辑类型
        val states = if (isFirstCycle) {
            if (isSynced) {
                listOf(
                    0,
                    2
                )
            } else {
                listOf(
                    2
                )
            }
        } else {
            if (isSynced) {
                listOf(
                    0,
                    1,
                    2
                )
            } else {
                listOf(
                    1,
                    2
                )
            }
        }
        // A checked index of -1 preselects no row, so the first tap fires the handler at once.
        return createDialog(context)
            .setSingleChoiceItems(items.toTypedArray(), -1) { dialog, position ->
                onEditTypeItemClick(this, states, dialog, position)
            }
            .create()
    }
}
