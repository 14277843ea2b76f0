package me.sysavan.base.view.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import com.google.android.material.slider.Slider
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

class ThemeSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : Slider(context, attrs) {
    private var themeCode: Int? = null
    private val themeHelper: ThemeHelper = ThemeHelper()

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    /**
     * There is no textDarkSet check, so the slider always follows the theme.
     */
    private fun updateTheme() {
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        // Active track and thumb share primary, and the halo uses its own theme colour. valueOf
        // lists hold one colour for every state, including disabled.
        trackActiveTintList = (ColorStateList.valueOf(ThemeManager.currentTheme.primaryColor()))
        thumbTintList = (ColorStateList.valueOf(ThemeManager.currentTheme.primaryColor()))
        haloTintList = (ColorStateList.valueOf(ThemeManager.currentTheme.haloColor()))
        // Stored last, so if an apply step throws, the next call tries again.
        themeCode = ThemeManager.getThemeCode()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!w5.d_2.b().e(this)) {
            w5.d_2.b().j(this)
        }
        updateTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (w5.d_2.b().e(this)) {
            w5.d_2.b().l(this)
        }
    }

    @w5.j_2
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }
}
