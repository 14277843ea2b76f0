/*
 * Shows a dialog listing groups to pick from, and passes the current group from the "group"
 * argument to the list adapter. Groups with a normal status record come first, in
 * SortComparator(11) order, followed by the remaining names from AnniversaryUtils.getGroups. The
 * type argument decides whether an "@ANNIVERSARY@" entry follows the leading empty entry, and
 * whether a new-group button appears that reports to the GroupSelectListener parent.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import android.content.Context
import android.view.LayoutInflater
import app.calendar2.SortComparator
import app.ui.ActionLambda
import calendar.AnniversaryUtils
import calendar.CountdownGroupStatusRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentGroupListBinding

class GroupListDialogFragment : BaseDialogFragment() {

    companion object {
        private const val TYPE = "type"
        const val TYPE_FOR_ANNIVERSARY = 0
        const val TYPE_FOR_DISPLAY = 1
    }

    /**
     * Throws ClassCastException unless the parent fragment implements GroupSelectListener, so
     * this dialog must be shown as a child of such a fragment.
     */
    val callback: GroupSelectListener
        get() = parentFragment as GroupSelectListener

    override fun onCreateDialog(context: Context, builder: MaterialAlertDialogBuilder) {
        super.onCreateDialog(context, builder)
        builder.setTitle(R.string.common_group)
        val binding = DialogFragmentGroupListBinding.inflate(LayoutInflater.from(requireContext()), null, false)

        // 当前
        val currentGroup: String? = arguments?.getString("group")

        // 列表
        binding.list.setUpAdapter(ActionLambda(currentGroup, this, 3))

        val groups = AnniversaryUtils.getGroups()
        // mapNotNull drops statuses without a name. toSet keeps insertion order, so the sorted
        // order survives into the front of the list.
        val groupStatus = CountdownGroupStatusRepository.getAll()
            .filter { it.isNormal() }
            .sortedWith(SortComparator(11))
            .mapNotNull { it.name }
            .toSet()
        // 把排序过的分组排在前面
        val byStatus = groups.filterNot {
            groupStatus.contains(it)
        }.let {
            groupStatus.toMutableList().apply {
                addAll(it)
            }
        }
        // If there is no arguments bundle, the type is TYPE_FOR_ANNIVERSARY. If the bundle lacks
        // the key, getInt returns 0, which is the same value.
        val type = arguments?.getInt(TYPE) ?: TYPE_FOR_ANNIVERSARY
        val data = when (type) {
            // Example: groups [A, B, C] with status order [C, A] give ["", C, A, B] here, and ["",
            // "@ANNIVERSARY@", C, A, B] for the display type.
            TYPE_FOR_ANNIVERSARY -> listOf("") + byStatus
            else -> listOf("", "@ANNIVERSARY@") + byStatus
        }
        binding.list.setModels2(data)

        builder.setView(binding.root)
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(R.string.common_ok, null)

        if (type == TYPE_FOR_ANNIVERSARY) {
            builder.setNegativeButton(R.string.fragment_new_group_title) { _, _ ->
                callback.createNewGroup()
            }
        }
    }
}
