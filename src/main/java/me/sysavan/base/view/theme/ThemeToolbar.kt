/*
 * A MaterialToolbar, wrapped in a toolbar theme style, that reapplies ThemeHelper's tints,
 * background, menu tint and popup style whenever the global theme code changes. While attached it
 * stays registered on the default EventBus. It reruns updateTheme on attach, on each
 * ThemeChangedEvent and when it becomes visible. themeCode remembers the last code applied, so
 * repeated calls do nothing until the code changes. Title and subtitle typefaces reach Toolbar's
 * private text views through reflection after each setTitle or setSubtitle. The top window inset
 * becomes the top margin.
 */
package me.sysavan.base.view.theme

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.appbar.MaterialToolbar

import me.sysavan.base.R

import app.ui.window.WindowInsetsListener
import event.ThemeChangedEvent
import text.spans.ContentHost
import theme.DarkTheme
import theme.ThemeHelper
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThemeToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialToolbar(ContextThemeWrapper(context, R.style.ThemeToolbar), attrs), WindowInsetsListener, ContentHost {

    private val themeHelper = ThemeHelper()
    private var typeface: Typeface? = null
    private var titleTextView: TextView? = null
    private var subtitleTextView: TextView? = null
    /**
     * Stays null until updateTheme finishes once, so the first call is never skipped by the code
     * comparison.
     */
    private var themeCode : Int?= null

    init {
        val theme = ThemeManager.themeHolder
        // Attributes must be loaded before updateTheme, which reads textDarkSet, textColor and
        // textDark from the helper.
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    @SuppressLint("RestrictedApi")
    private fun setMenuCallbacks() {
        //弹出菜单模式回调
        setMenuCallbacks(
            object : MenuPresenter.Callback {
                override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
                    return true
                }

                override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
                }
            }, object : MenuBuilder.Callback {
                override fun onMenuModeChange(menu: MenuBuilder) {

                    // getDrawable may return null, and the is-check skips both null and drawables
                    // that are not GradientDrawable.
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_r4_light, null).apply {
                        if (this is GradientDrawable)
                            setColor(ColorStateList.valueOf(ThemeManager.currentTheme.getPopupBackgroundColor()))
                    }
                }

                // Both the sub-menu and item callbacks return true, which reports each event as
                // handled.
                override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                    return true
                }
            })
    }

    private fun updateSubtitleTypeface() {
        if (subtitleTextView == null) {
            // The field stays null until Toolbar creates its subtitle view, so the lookup repeats
            // on later calls while the cached view is null.
            val f = Toolbar::class.java.getDeclaredField("mSubtitleTextView")
            f.isAccessible = true
            subtitleTextView = f.get(this) as? TextView
        }
        subtitleTextView?.typeface = typeface
    }

    private fun updateTheme() {
        // When textDarkSet is true the theme is never applied here. Otherwise the work runs only
        // when the current theme code differs from the one last applied.
        if (themeHelper.textDarkSet || themeCode==ThemeManager.getThemeCode()){
            return
        }
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        themeHelper.applyToolbarTint(this)
        themeHelper.applyMenuTint(menu)
        // A textColor of -1 leaves the overflow icon untinted. The dark variant is requested when
        // textColorInverse differs from textDark: inverse true and dark false gives getColor(it,
        // true).
        themeHelper.textColor.let {
            if (it != -1) {
                val theme = ThemeManager.themeHolder
                val color = when {
                    themeHelper.textColorInverse != themeHelper.textDark -> ThemeManager.getColor(
                        it,
                        true
                    )
                    else -> ThemeManager.getColor(it, false)
                }
                overflowIcon?.setTint(color)
            }
        }
        // Forcing the popup style onto the context theme makes later popups from this toolbar
        // follow the dark or light theme.
        context.theme.applyStyle(
            if (ThemeManager.currentTheme is DarkTheme)
                R.style.Theme_Popup_Dark else R.style.Theme_Popup_Light, true
        )
        // Recorded last, so an early return above never marks a theme as applied.
        themeCode = ThemeManager.getThemeCode()
    }

    private fun updateTitleTypeface() {
        if (titleTextView == null) {
            val f = Toolbar::class.java.getDeclaredField("mTitleTextView")
            f.isAccessible = true
            titleTextView = f.get(this) as? TextView
        }
        titleTextView?.typeface = typeface
    }

    override fun inflateMenu(resId: Int) {
        super.inflateMenu(resId)
        // Items added by inflation are tinted here, because the menu tint from updateTheme only
        // covered items that existed then.
        themeHelper.applyMenuTint(menu)
        setMenuCallbacks()
    }

    override fun onApplyWindowInsets(left: Int, top: Int, right: Int, bottom: Int) {
        (layoutParams as? MarginLayoutParams)?.topMargin = top
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach can happen more than once, and EventBus throws when the same subscriber registers
        // twice, hence the check.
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

    @Subscribe
    fun onEvent(event: ThemeChangedEvent) {
        updateTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes of ancestors also arrive here with changedView set to the ancestor,
        // and only this toolbar becoming visible triggers a refresh.
        if (changedView == this && visibility == VISIBLE) updateTheme()
    }

    /**
     * Applies at once and bypasses the themeCode check. The menu tint is not reapplied here.
     */
    fun setForceTintColor(color: Int) {
        themeHelper.setThemeMode(color)
        themeHelper.applyToolbarTint(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }

    override fun setNavigationIcon(resId: Int) {
        super.setNavigationIcon(resId)
        themeHelper.applyToolbarTint(this)
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        super.setSubtitle(subtitle)
        updateSubtitleTypeface()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        updateTitleTypeface()
    }

    /**
     * The typeface is kept so that text views created later pick it up on the next setTitle or
     * setSubtitle.
     */
    override fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
        titleTextView?.typeface = typeface
        subtitleTextView?.typeface = typeface
    }

}
