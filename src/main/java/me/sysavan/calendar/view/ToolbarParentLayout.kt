/*
 * Paints this frame with a background color taken from the current theme, and repaints only when
 * the theme's key changes or a repaint is forced. updateBackgroundColor runs on attach, on each
 * ThemeChangedEvent, when this view becomes visible, and forcibly whenever showInMain is set.
 * cachedColorKey holds the key of the last applied theme so unforced calls can be skipped. The
 * view stays registered on the default EventBus from attach until detach.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.util4.ColorUtils2
import event.ThemeChangedEvent
import theme.ThemeBase
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ToolbarParentLayout : FrameLayout {
    /**
     * Null until the first update, so the first call always paints.
     */
    private var cachedColorKey: Int? = null
    var showInMain = false
        set(showInMain) {
            field = showInMain
            // Forced because the theme key has not changed, but which color is chosen depends on
            // this flag.
            updateBackgroundColor(true)
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun updateBackgroundColor(force: Boolean) {
        val t = ThemeManager.themeFor(context) as ThemeBase
        // An unforced call returns early only when a key is cached and equals the current theme's
        // key.
        if (cachedColorKey != null && cachedColorKey == t.computeKey() && !force) {
            return
        }
        cachedColorKey = t.computeKey()
        val style = t.key
        // The style's tint is used only when showInMain is true and the theme has a non-null key;
        // otherwise the theme's primary and background colors are blended.
        if (style != null && showInMain) {
            setBackgroundColor(style.tint)
        } else {
            setBackgroundColor(ColorUtils2.blend(t.primaryColor(), 5, t.backgroundColor()))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids registering twice if the view is attached again without an unregister
        // in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        updateBackgroundColor(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent) {
        updateBackgroundColor(false)
    }

    // 当 view 从隐藏变为显示的情况
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            updateBackgroundColor(false)
        }
    }
}
