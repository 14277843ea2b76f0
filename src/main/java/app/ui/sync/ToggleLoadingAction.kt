/*
 * Switches the fragment between a loading state and a button state: mode 0 or 1 hides the loading
 * indicator and shows the buttons, and any other mode shows the indicator and hides the buttons.
 * Each branch first returns if the fragment has no context.
 */
package app.ui.sync

import app.calendar.widget.setGone
import app.calendar.widget.setVisible
import me.sysavan.calendar.ui.sync.SyncMessagesFragment

class ToggleLoadingAction(
        val fragment: SyncMessagesFragment,
        val mode: Int
) : () -> Unit {
    override fun invoke() {
        // 0、1：隐藏加载；其他：显示加载
        when (mode) {
            0 -> {
                fragment.context ?: return
                fragment.binding.loading.hide()
                fragment.binding.layoutButtons.setVisible()
            }
            1 -> {
                fragment.context ?: return
                fragment.binding.loading.hide()
                fragment.binding.layoutButtons.setVisible()
            }
            else -> {
                fragment.context ?: return
                fragment.binding.loading.show()
                fragment.binding.layoutButtons.setGone()
            }
        }
    }
}
