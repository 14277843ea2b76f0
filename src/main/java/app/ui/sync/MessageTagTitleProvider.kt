/*
 * Gives a label for a list position: if the fragment's adapter holds an IMessage there, its tag is
 * localized through Tags.i18n; any other item gives null.
 */
package app.ui.sync

import app.selection.PositionLabelProvider
import app.util.AppUtils
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.sync.Tags
import me.sysavan.calendar.sync.message.IMessage
import me.sysavan.calendar.ui.sync.SyncMessagesFragment

/**
 * 计算消息列表指定位置的标题
 */
class MessageTagTitleProvider(val fragment: SyncMessagesFragment) : PositionLabelProvider {
    override fun getPositionLabel(position: Int): String? {
        val adapter = fragment.binding.list.adapter as RecyclerAdapter
        val message = adapter.getItem(position) as? IMessage ?: return null
        return Tags.i18n(AppUtils.context, message.tag)
    }
}
