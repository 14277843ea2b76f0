/*
 * Spinner listener that stores the chosen cycle length on the fragment's duty info, then notifies
 * the fragment.
 */
package me.sysavan.calendar.ui.tools.duty

import android.view.View
import android.widget.AdapterView

class CycleSelectListener(private val fragment: DutyInfoFragment) : AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // A label that does not parse as an integer falls back to a cycle of 3.
        val cycle = parent.selectedItem.toString().toIntOrNull() ?: 3
        val info = fragment.dutyInfo
        info.cycle = cycle

        // Posted to the view's queue so the fragment reacts after this selection callback has
        // returned.
        parent.post { fragment.onCycleChanged(cycle) }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
