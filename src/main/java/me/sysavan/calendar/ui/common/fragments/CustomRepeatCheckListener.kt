/*
 * One check listener serves several CustomRepeatFragment controls, and kind chooses the behaviour.
 * It can rebuild the repeat rule after a monthly option, keep at least one chip selected across
 * three chip groups, or copy the state onto another Chip.
 */
package me.sysavan.calendar.ui.common.fragments

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

internal class CustomRepeatCheckListener(@JvmField val target: Any, @JvmField val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                // A monthly option: posted so the group first unchecks the old one.
                if (isChecked) buttonView.post { (target as CustomRepeatFragment).refreshRRule() }
            }

            1 -> {
                val fragment = target as CustomRepeatFragment
                // The change has already happened when this runs. If no group still holds a
                // checked chip, the chip just cleared is checked again instead of leaving none.
                if (!isChecked) {
                    if (arrayOf<ChipGroup>(
                            fragment.binding.chipGroup0,
                            fragment.binding.chipGroup1,
                            fragment.binding.chipGroup2
                        ).firstOrNull(predicate = { obj: ChipGroup -> obj.checkedChipIds.isNotEmpty() }) == null
                    ) {
                        buttonView.isChecked = true
                    }
                }
                fragment.refreshRRule()
                fragment.hideInputMethod()
            }

            else -> {
                (target as Chip).isChecked = isChecked
            }
        }
    }
}
