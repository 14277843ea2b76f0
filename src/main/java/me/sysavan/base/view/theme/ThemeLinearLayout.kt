/*
 * A LinearLayout that takes its background from the app theme and feeds window insets to
 * FitsWindowsHelper as padding. While attached it is a subscriber on the default EventBus. Events,
 * attach and becoming visible call the public updateTheme. updateTheme reruns the helper's
 * background steps only when the global theme code has changed since its last run.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.ui.window.FitsWindowsHelper
import app.ui.window.WindowInsetsListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * 主题背景
 */
class ThemeLinearLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), WindowInsetsListener {

    private val themeHelper = ThemeHelper()
    private val fitsWindowsChildParams = FitsWindowsHelper(this)


    /**
     * Null before the first run. There is no textDarkSet check, so every change in the theme code
     * repaints the layout.
     */
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        fitsWindowsChildParams.readAttributes(context, attrs)
    }

    constructor(context: Context) : this(context, null)




    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    fun updateTheme() {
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
        // Unregistering on detach keeps the process-wide bus from holding and calling a detached
        // view.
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

    override fun onApplyWindowInsets(l: Int, t: Int, r: Int, b: Int) {
        fitsWindowsChildParams.applyPadding(l, t, r, b)
    }
}
