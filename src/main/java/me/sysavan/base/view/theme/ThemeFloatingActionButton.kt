/*
 * A FloatingActionButton that takes its background and icon colors from the current app theme. It
 * registers on the default EventBus while attached. It recolors on each ThemeChangedEvent, on
 * attach and when the button itself becomes visible. Nothing is applied before the first attach.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.android.material.floatingactionbutton.FloatingActionButton
import util.CommonUtils
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

class ThemeFloatingActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FloatingActionButton(context, attrs) {

    private val themeHelper = ThemeHelper()


    init {
        themeHelper.loadAttributes(context, attrs)
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    /**
     * There is no theme-code cache here, so every call rebuilds both tint lists. Each list gets
     * the same color for both arguments, so the button shows one color in every state the list
     * covers.
     */
    private fun updateTheme() {
        val backgroundColor = ThemeManager.currentTheme.getFabBackgroundColor()
        supportBackgroundTintList = CommonUtils.createColorStateList(
            backgroundColor,
            backgroundColor
        )
        val iconColor = ThemeManager.currentTheme.getFabIconColor()
        supportImageTintList = CommonUtils.createColorStateList(
            iconColor,
            iconColor
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The registration is guarded because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        updateTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }


}
