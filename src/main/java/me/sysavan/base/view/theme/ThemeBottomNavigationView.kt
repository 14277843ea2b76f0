/*
 * A bottom navigation bar recoloured from the theme returned by ThemeManager.themeFor(context).
 * Its bottom padding comes from system bar sizes sent by a parent such as FullscreenFrameLayout.
 * applyTheme keeps no theme code, so it repaints fully on attach, when the view becomes visible
 * and on every ThemeChangedEvent while registered with the default EventBus.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import org.greenrobot.eventbus.EventBus as EventCenter
import org.greenrobot.eventbus.Subscribe as EventHandler
import app.util4.ColorUtils2
import com.google.android.material.bottomnavigation.BottomNavigationView
import event.ThemeChangedEvent
import theme.ThemeKey
import theme.ThemeBase
import theme.ThemeManager
import util.CommonUtils
import app.ui.window.WindowInsetsListener

class ThemeBottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BottomNavigationView(context, attrs),WindowInsetsListener {
    /**
     * The theme must be a ThemeBase, or the cast throws ClassCastException. With a null key, the
     * background is the primary colour passed through withAlpha with 5; otherwise it is the key's
     * own tint.
     */
    fun applyTheme() {
        val theme = ThemeManager.themeFor(context)
        val tint = theme.primaryColor()
        val themeKey: ThemeKey? = (theme as ThemeBase).key
        if (themeKey == null) {
            setBackgroundColor(ColorUtils2.withAlpha(tint, 5))
        } else {
            setBackgroundColor(themeKey.tint)
        }
        // The active indicator and the ripple both derive from the primary colour, through
        // withAlpha with 50 and with 10.
        val color = ColorUtils2.withAlpha(tint, 50)
        setItemActiveIndicatorColor(ColorStateList.valueOf(color))
        setItemTextColor(//底部导航条字体颜色
            CommonUtils.colorStateListOf(
                theme.secondaryColor(),
                theme.textColor()
            )
        )
        setItemIconTintList(//底部导航条图标着色
            CommonUtils.colorStateListOf(
                theme.secondaryColor(),
                theme.textColor()
            )
        )
        val rippleColor = ColorUtils2.withAlpha(tint, 10)
        setItemRippleColor(
            ColorStateList.valueOf(rippleColor)
        )
    }

    /**
     * The parameter paddingTop shadows the property, so this.paddingTop keeps the current top
     * padding. Start and end padding also stay, and only the bottom takes the system bar size. The
     * left, top and right values passed in are ignored.
     */
    override fun onApplyWindowInsets(
        paddingLeft: Int,
        paddingTop: Int,
        paddingRight: Int,
        paddingBottom: Int
    ) {
        ViewCompat.setPaddingRelative(this, paddingStart, this.paddingTop, paddingEnd, paddingBottom)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }
        applyTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this)
        }
    }

    @EventHandler
    fun onEvent(event: ThemeChangedEvent) {
        applyTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            applyTheme()
        }
    }
}
