/*
 * A predicate that accepts only LogMessage instances.
 */
package app.ui.sync

import me.sysavan.calendar.sync.message.LogMessage

object LogMessageFilter : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        return item is LogMessage
    }
}
