package me.sysavan.calendar.data

import androidx.fragment.app.FragmentActivity

/**
 * icon and text may both be null. action runs with the FragmentActivity as its receiver.
 */
class NoteCommonlyAction(
        val icon: Int? = null,
        val text: String? = null,
        val action: (FragmentActivity.() -> Unit)
)
