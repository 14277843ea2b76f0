/*
 * Shows a dialog to create or rename a countdown group and pick its parent. The spinner lists two
 * fixed entries first, then the names of top-level regular groups. An "original" argument switches
 * to edit mode: the title changes, the name is prefilled and the group's current parent is
 * preselected. On confirm, the spinner position is mapped to a parent value. The parent fragment's
 * GroupCreateListener is called only if a name was typed.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager

import android.widget.ArrayAdapter

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentAddCountdownGroupBinding
import calendar.CountdownGroupStatusRepository
import theme.ThemeManager

class AddCountdownGroupDialogFragment : BaseDialogFragment() {

    companion object {
        private const val ORIGINAL = "original"
    }

    private fun getCallback(): GroupCreateListener {
        // The cast throws if the dialog's parent fragment does not implement GroupCreateListener.
        return parentFragment as GroupCreateListener
    }

    private fun getNormalParents(original: String?): List<String> {
        // Keeps only groups whose parent is "@NO_PARENT@", dropping the edited group and the
        // reserved names; e.g. A (no parent), B (parent A) and @SOLAR@ give [A]. Null names become
        // "".
        val result = CountdownGroupStatusRepository.getAll().filter {
            if (it.parent == "@NO_PARENT@") {
                if (it.name == original ||
                    it.name == "@ANNIVERSARY@" ||
                    it.name == "@SOLAR@" ||
                    it.name == "@VACATION@" ||
                    it.name == "@POPULAR_HOLIDAY@"
                ) {
                    return@filter false
                }
                true
            } else {
                false
            }
        }.sortedWith(
            compareBy { it.name }
        ).map {
            it.name ?: ""
        }
        return result
    }

    override fun onCreateDialog(context: Context, builder: MaterialAlertDialogBuilder) {
        super.onCreateDialog(context, builder)
        val binding = DialogFragmentAddCountdownGroupBinding.inflate(LayoutInflater.from(context))
        val original = arguments?.getString(ORIGINAL)
        builder.setTitle(
            if (!original.isNullOrEmpty()) {
                R.string.edit_group
            } else {
                R.string.new_group
            }
        )
            .setView(binding.root)
            .setNegativeButton(R.string.cancel, null)
        // 父分组的可选项
        val defaultParents = listOf(
            getString(R.string.generate_parent),
            getString(R.string.no_parent)
        )
        // 找到常规分组作为可选的父分组
        val normalParents = getNormalParents(original)
        // Positions 0 and 1 are the fixed entries, so normalParents[i] sits at spinner position i
        // + 2.
        val allParents = defaultParents + normalParents
        binding.spinner.apply {
            adapter = ArrayAdapter(
                context,
                R.layout.simple_spinner_dropdown_item,
                R.id.text,
                allParents
            )
            popupBackground?.setTint(ThemeManager.currentTheme.themeCode)
            onItemSelectedListener = GroupSpinnerListener(
                original,
                binding,
                this@AddCountdownGroupDialogFragment
            )
        }
        // An empty original also takes this branch, though the title reads as a new group.
        if (original != null) {
            binding.etText.setText(original)
            val group = CountdownGroupStatusRepository.findByName(original)
            // 选择原始的父分组，如果存在的话
            val parent = group?.parent
            // "@NO_PARENT@" selects 0, and a parent found at index i selects i + 2. Anything else
            // selects 1, for example a parent of "@ANNIVERSARY@" (filtered from the list), or a
            // null group or parent.
            val position = if (parent != null) {
                when (parent) {
                    "@NO_PARENT@" -> {
                        0
                    }
                    else -> {
                        normalParents.indexOf(parent)
                            .takeIf { it != -1 }?.let { it + 2 }
                            ?: 1
                    }
                }
            } else 1
            binding.spinner.setSelection(position)
        } else {
            binding.spinner.setSelection(1)
        }
        builder.setPositiveButton(
            R.string.confirm
        ) { _, _ ->
            val text = binding.etText.text.toString()
            // The reverse of the preselection: 0 and 1 give the reserved values, and later
            // positions give the group name shown there.
            val parent = binding.spinner.selectedItemPosition.let {
                when (it) {
                    0 -> "@NO_PARENT@"
                    1 -> "@ANNIVERSARY@"
                    else -> allParents[it]
                }
            }
            // An empty name closes the dialog without calling back.
            if (text.isNotEmpty()) {
                getCallback().onCreateGroup(original, text, parent)
            }
        }
        val etText = binding.etText
        // Focus and the soft keyboard are posted with a 200 ms delay instead of being requested
        // right away.
        etText.postDelayed({
            etText.requestFocus()
            val inputMethodManager =
                etText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(etText, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

}
