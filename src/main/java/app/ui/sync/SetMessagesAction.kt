/*
 * A callable that replaces the fragment's list models with the given messages and smooth-scrolls
 * to the last one.
 */
package app.ui.sync

import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.sync.message.IMessage
import me.sysavan.calendar.ui.sync.SyncMessagesFragment

class SetMessagesAction(
        val fragment: SyncMessagesFragment,
        val messages: List<IMessage>
) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.binding.list.adapter as RecyclerAdapter
        adapter.setModels(messages)
        fragment.binding.list.smoothScrollToPosition(messages.lastIndex)
    }
}
