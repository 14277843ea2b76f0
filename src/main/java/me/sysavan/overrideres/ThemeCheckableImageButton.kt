/*
 * A CheckableImageButton whose image tint and backgrounds are applied by ThemeHelper, using
 * attributes read at construction. They are reapplied on attach, on becoming visible and on each
 * ThemeChangedEvent while the view is registered with the default EventBus. Updates are skipped
 * while the helper reports textDarkSet, and also while the cached theme code still matches
 * ThemeManager.
 */
package me.sysavan.overrideres

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.internal.CheckableImageButton
import event.ThemeChangedEvent
import org.greenrobot.eventbus.EventBus as EventHub
import org.greenrobot.eventbus.Subscribe
import theme.ThemeHelper
import theme.ThemeManager

class ThemeCheckableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    CheckableImageButton(context, attrs) {
    private val themeHelper: ThemeHelper = ThemeHelper()
    private var themeCode: Int? = null

    /**
     * Attributes must be loaded before any updateTheme call, because updateTheme reads textDarkSet
     * from the helper.
     */
    init {
        init(context, attrs)
    }

    private fun init(c: Context, attrs: AttributeSet?) {
        themeHelper.loadAttributes(c, attrs)
    }

    private fun updateTheme() {
        // With textDarkSet true, themeCode is never stored and none of the helper's apply calls
        // run.
        if (themeHelper.textDarkSet) return
        val themeCode = themeCode
        if (themeCode == null || themeCode != ThemeManager.getThemeCode()) {
            themeHelper.applyImageTint(this)
            themeHelper.applyTintedBackground(this)
            themeHelper.applyBackground(this)
            this.themeCode = ThemeManager.getThemeCode()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // There is no constructor-time update here, so attaching is where the first theme coloring
        // happens.
        updateTheme()
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this)
        }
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
