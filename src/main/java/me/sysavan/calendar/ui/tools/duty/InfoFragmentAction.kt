/*
 * Zero-argument action chosen by kind. Kind 0 saves the info fragment's data, clears its changed
 * flag and returns Unit; any other kind returns the parent fragment.
 */
package me.sysavan.calendar.ui.tools.duty

class InfoFragmentAction (
    private val fragment: DutyInfoFragment,
    private val kind: Int
) : () -> Any{
    override fun invoke(): Any = when(kind){
        0 -> {
            fragment.saveData()
            // The flag is cleared only after saveData returns, so a save that throws leaves the
            // changes flagged.
            fragment.changed = false
            Unit
        }
        else -> fragment.requireParentFragment()
    }
}
