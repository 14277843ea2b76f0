/*
 * Callback for the type picker: kind 2 opens an event editor for the "date" argument (-1 if
 * absent). Every kind then closes the picker fragment.
 */
package me.sysavan.calendar.ui.common.fragments

import me.sysavan.calendar.ui.event.EditEventFragment

internal class AddTypeSelectAction(@JvmField val fragment: AddTypeSelectFragment, @JvmField val kind: Int) :
    () -> Unit {
    override operator fun invoke() {
        if (kind == 2) {
            EditEventFragment.newInstance(fragment.requireArguments().getLong("date", -1L))
                .show(fragment.activityFragmentManager)
        }
        fragment.removeSelf()
    }
}
