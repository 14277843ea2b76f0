package me.sysavan.calendar.data

import androidx.fragment.app.FragmentActivity

class NoteAction(
        val icon: Int?,
        val left: String? = null,
        val right: String? = null,
        val commonly: Boolean = false,
        val action: (FragmentActivity.() -> Unit)
) {
    /**
     * This joins both parts when both are present. It is null only when left and right are both
     * null.
     */
    val text: String?
        get() = when {
            left == null -> right
            right == null -> left
            else -> left + right
        }
}
