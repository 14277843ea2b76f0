/*
 * A checked text view themed through ThemeHelper, with its compound drawables tinted by a state
 * list built from the current theme. updateTheme is triggered at construction, on attach, when the
 * view itself becomes visible and by each ThemeChangedEvent from the default EventBus. It does
 * nothing when textDarkSet is set or when the stored theme code already matches ThemeManager's.
 */
package me.sysavan.base.view.theme

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import org.greenrobot.eventbus.EventBus as EventCenter
import org.greenrobot.eventbus.Subscribe as EventHandler
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * - 加载自定义属性
 * - 统一相关颜色
 * - 允许局部覆盖颜色
 */
@SuppressLint("AppCompatCustomView")
class ThemeCheckedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatCheckedTextView(context, attrs) {
    private val themeHelper = ThemeHelper()
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    /**
     * Rows are matched top to bottom. Enabled and checked maps to the accent colour, enabled and
     * unchecked to the disabled colour composited over the background, and either disabled row to
     * the plain disabled colour. The colour array takes its size from the state array, and the
     * four index writes assume exactly four rows.
     */
    private fun getMarkTintList(): ColorStateList {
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
        themeHelper.run {
            applyTextColors(this@ThemeCheckedTextView)
            applyTintedBackground(this@ThemeCheckedTextView)
            applyBackground(this@ThemeCheckedTextView)
        }
        // The tint is applied through TextViewCompat to the compound drawables. The theme code is
        // recorded only after this step has run.
        TextViewCompat.setCompoundDrawableTintList(this, getMarkTintList())
        themeCode = ThemeManager.getThemeCode()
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
     * Forces a colour through the helper and ignores textDarkSet. It does not touch the compound
     * drawable tint or themeCode.
     */
    fun setForceTintColor(color: Int) {
        themeHelper.run {
            setThemeMode(color)
            applyTextColors(this@ThemeCheckedTextView)
            applyTintedBackground(this@ThemeCheckedTextView)
            applyBackground(this@ThemeCheckedTextView)
        }
    }

    companion object {
        /**
         * Negative attribute values mark states that must be absent.
         */
        private val ENABLED_CHECKED_STATES = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        )
    }
}
