/*
 * A ConstraintLayout whose background color follows the app theme. It listens on the default
 * EventBus only while attached, and it repaints on attach, when it becomes visible and on every
 * ThemeChangedEvent. The cached theme code keeps repeated triggers cheap, because the color is
 * reset only when ThemeManager reports a code different from the last one applied.
 */
package me.sysavan.overrideres

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import org.greenrobot.eventbus.EventBus as EventHub
import org.greenrobot.eventbus.Subscribe
import event.ThemeChangedEvent
import theme.ThemeManager

class ClockConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Null until the first repaint, so the first updateTheme call always applies the background.
     */
    private var themeCode: Int? = null
    private fun updateTheme() {
        val themeCode = themeCode
        if (themeCode == null || themeCode != ThemeManager.getThemeCode()) {
            val theme = ThemeManager.currentTheme
            setBackgroundColor(theme.backgroundColor())
            this.themeCode = ThemeManager.getThemeCode()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check prevents a second register call on repeated attaches, which
        // EventBus would reject with an exception.
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this)
        }
        updateTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this && visibility == VISIBLE) {
            updateTheme()
        }
    }
}
