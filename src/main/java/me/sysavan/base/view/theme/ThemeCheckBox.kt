/*
 * A Material checkbox themed through ThemeHelper, plus a button tint list built from the current
 * theme's accent, disabled and background colours. updateTheme runs on construction, on attach,
 * when the view becomes visible and on each ThemeChangedEvent. It returns early when textDarkSet
 * is set or the theme code is unchanged. The view is on the default EventBus only while attached.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import org.greenrobot.eventbus.EventBus as EventCenter
import org.greenrobot.eventbus.Subscribe as EventHandler
import com.google.android.material.checkbox.MaterialCheckBox
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * - 加载自定义属性
 * - 统一相关颜色
 * - 允许局部覆盖颜色
 */
class ThemeCheckBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialCheckBox(context, attrs) {
    private val themeHelper = ThemeHelper()
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    /**
     * ColorStateList uses the first row that matches, so the order of ENABLED_CHECKED_STATES
     * decides the result. Enabled and checked gets the accent colour. Enabled and unchecked gets
     * the disabled colour composited over the background. Both disabled rows get the plain
     * disabled colour. The colour array is sized from the state array, so both must keep four
     * entries in step.
     */
    private fun createButtonTintList(): ColorStateList {
        val theme = ThemeManager.currentTheme
        val enabledCheckedUnCheckedCandidate = ENABLED_CHECKED_STATES
        val candidateColor = IntArray(enabledCheckedUnCheckedCandidate.size)
        candidateColor[0] = theme.accentColor()
        candidateColor[1] = ColorUtils.compositeColors(theme.disabledColor(), theme.backgroundColor())
        candidateColor[2] = theme.disabledColor()
        candidateColor[3] = theme.disabledColor()
        return ColorStateList(enabledCheckedUnCheckedCandidate, candidateColor)
    }

    private fun updateTheme() {
        if (themeHelper.textDarkSet) {
            return
        }
        themeCode?.let {
            if (it == ThemeManager.getThemeCode()) return
        }
        // Here the code is stored before anything is applied, so if a later step throws, further
        // calls with the same theme return early.
        themeCode = ThemeManager.getThemeCode()
        themeHelper.run {
            applyTextColors(this@ThemeCheckBox)
            applyTintedBackground(this@ThemeCheckBox)
            applyBackground(this@ThemeCheckBox)
        }
        buttonTintList = createButtonTintList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }
        updateTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this)
        }
    }

    @EventHandler
    fun onEvent(event: ThemeChangedEvent) {
        updateTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }

    /**
     * buttonTintList is not rebuilt, so the box itself keeps its theme colours.
     */
    fun setForceTintColor(color: Int) {
        themeHelper.run {
            setThemeMode(color)
            applyTextColors(this@ThemeCheckBox)
            applyTintedBackground(this@ThemeCheckBox)
            applyBackground(this@ThemeCheckBox)
        }
    }

    companion object {
        /**
         * A negative attribute means that state must be absent for the row to match.
         */
        private val ENABLED_CHECKED_STATES = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        )
    }

}
