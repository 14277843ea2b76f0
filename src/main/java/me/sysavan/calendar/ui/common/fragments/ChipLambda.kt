/*
 * A small function object whose kind picks the job. Kinds 0 and 1 test whether a view is a Chip,
 * and any other kind clears and hides a ChipGroup. The companion keeps one shared instance per
 * kind.
 */
package me.sysavan.calendar.ui.common.fragments

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.calendar.widget.gone

internal class ChipLambda(@JvmField val kind: Int) : (Any) -> Any {

    override operator fun invoke(chip: Any): Any {
        when (kind) {
            0 -> {
                return chip is Chip
            }

            1 -> {
                return java.lang.Boolean.valueOf(chip is Chip)
            }

            else -> {
                // Casts without checking, so passing anything but a ChipGroup throws
                // ClassCastException.
                val chipGroup = chip as ChipGroup
                chipGroup.removeAllViews()
                chipGroup.gone()
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val chipPredicate: ChipLambda = ChipLambda(0)

        @JvmField
        val chipPredicateAlt: ChipLambda = ChipLambda(1)

        @JvmField
        val clearChipGroups: ChipLambda = ChipLambda(2)
    }
}
