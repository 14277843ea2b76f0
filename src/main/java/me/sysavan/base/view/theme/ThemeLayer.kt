/*
 * A ConstraintLayout Layer helper whose background follows the app theme. It applies the theme
 * once when constructed and listens on the default EventBus while attached. It reapplies on theme
 * events, attach or becoming visible, but only when the global theme code differs from the last
 * applied one and the helper's textDarkSet is false.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Layer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * 简单的主题背景
 */
class ThemeLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Layer(context, attrs) {

    private val themeHelper = ThemeHelper()
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }



    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    private fun updateTheme() {
        // With textDarkSet true this method never applies anything, including from the
        // constructor. This class has no other path to the helper's apply methods.
        if (themeHelper.textDarkSet) return
        if (themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        themeCode = ThemeManager.getThemeCode()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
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
