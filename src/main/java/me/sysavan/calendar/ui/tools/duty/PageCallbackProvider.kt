/*
 * Supplier chosen by kind: kind 0 builds a new PageChangeCallback on the fragment, and any other
 * kind returns the fragment itself.
 */
package me.sysavan.calendar.ui.tools.duty

class PageCallbackProvider(
    val fragment: DutyAssistantFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // Creates a new callback instance on every call.
        0 -> fragment.PageChangeCallback()

        else -> fragment
    }
}
