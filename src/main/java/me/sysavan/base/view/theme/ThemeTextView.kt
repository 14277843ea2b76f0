/*
 * Makes a Material text view follow the app theme. updateTheme paints text and backgrounds through
 * ThemeHelper, tints the cursor and selection handles with primaryColor, and sets the highlight
 * color. When the drawShadow attribute is set, it also adds a shadow whose alpha tracks the text
 * color. Repaints happen from init, attach, becoming visible and ThemeChangedEvent. Each is
 * skipped when the cached themeCode matches ThemeManager.getThemeCode() or when textDarkSet is
 * true. The public cursor methods set the cursor through textCursorDrawable when
 * CommonUtils.isSdkAtLeast29() is true, and otherwise write the private mEditor.mCursorDrawable
 * field by reflection.
 */
package me.sysavan.base.view.theme

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.calendar.widget.CalendarUtils
import app.util4.ColorUtils2
import com.google.android.material.textview.MaterialTextView
import event.ThemeChangedEvent
import me.sysavan.base.R
import theme.DarkTheme
import theme.ThemeBase
import theme.ThemeHelper
import theme.ThemeManager
import util.CommonUtils
import app.util.WidgetUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 提供主题的textview
 */
class ThemeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialTextView(context, attrs) {

    private val themeHelper: ThemeHelper = ThemeHelper()
    private var themeCode: Int? = null
    /**
     * Computed once in init from CalendarUtils.toPixelsFloat(1). Only used as the radius of the
     * themed shadow.
     */
    private val shadowRadius: Float
    /**
     * Read from the ThemeTextView_drawShadow attribute, default false, and fixed for the life of
     * the view.
     */
    private val drawShadow: Boolean

    init {
        shadowRadius = CalendarUtils.toPixelsFloat(1)
        themeHelper.loadAttributes(context, attrs)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView)
        drawShadow = a.getBoolean(R.styleable.ThemeTextView_drawShadow, false)
        // The TypedArray has to be recycled after reading; drawShadow is already copied out by
        // then.
        a.recycle()
        updateTheme()
    }

    /**
     * Tints the drawable with primaryColor. It is assigned only when CommonUtils.isSdkAtLeast29()
     * is true, so on lower levels the tinted drawable is discarded. A null drawable is ignored.
     */
    private fun setHandle(@DrawableRes drawableRes: Int) {
        val color = ThemeManager.currentTheme.primaryColor()
        val d = ResourcesCompat.getDrawable(resources, drawableRes, null)
        if (d != null) {
            DrawableCompat.setTint(d, color)
            if (CommonUtils.isSdkAtLeast29()) {
                textSelectHandle = d
            }
        }
    }

    /**
     * Same steps as setHandle, but the result goes to the left selection handle.
     */
    private fun setHandleLeft(@DrawableRes drawableRes: Int) {
        val color = ThemeManager.currentTheme.primaryColor()
        val d = ResourcesCompat.getDrawable(resources, drawableRes, null)
        if (d != null) {
            DrawableCompat.setTint(d, color)
            if (CommonUtils.isSdkAtLeast29()) {
                textSelectHandleLeft = d
            }
        }
    }

    /**
     * Same steps as setHandle, but the result goes to the right selection handle.
     */
    private fun setHandleRight(@DrawableRes drawableRes: Int) {
        val color = ThemeManager.currentTheme.primaryColor()
        val d = ResourcesCompat.getDrawable(resources, drawableRes, null)
        if (d != null) {
            DrawableCompat.setTint(d, color)
            if (CommonUtils.isSdkAtLeast29()) {
                textSelectHandleRight = d
            }
        }
    }

    private fun updateTheme() {
        if (themeHelper.textDarkSet) return
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTextColors(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        // The cursor is rebuilt on every repaint, because the tint depends on the current
        // primaryColor.
        setCursorDrawable(WidgetUtils.createTintedTheme(context, ThemeManager.currentTheme.primaryColor()))
        setHandleLeft(R.drawable.handle_left)
        setHandleRight(R.drawable.handle_right)
        setHandle(R.drawable.handle_right)
        // The highlight uses themeFor(context), while the other colors here use currentTheme. The
        // selection highlight is that theme's primaryColor passed through ColorUtils2.alphaPercent
        // with 25.
        val mTheme = ThemeManager.themeFor(context)
        highlightColor = ColorUtils2.alphaPercent(mTheme.primaryColor(), 25)
        // When drawShadow is false, the shadow is never touched here, so any shadow set elsewhere
        // stays.
        if (drawShadow) {
            // The cast assumes themeFor returns a ThemeBase. A shadow is drawn only when its key
            // is non-null; otherwise the shadow is cleared with radius 0 and color 0.
            val isModulePresent = (mTheme as ThemeBase).key != null
            if (isModulePresent) {
                val shadowColor = if (ThemeManager.currentTheme is DarkTheme) Color.BLACK else Color.WHITE
                // shr 24 and 0xFF takes the alpha byte of the resolved text color and scales it to
                // a percent. For example, 0xFF gives 100 and 0x80 (128) gives 50.19, which toInt
                // turns into 50. A fully transparent text color gives 0, so the shadow is
                // invisible too.
                val alphaValue = 100 * ((ThemeManager.getColorRes(themeHelper.textColor, false) shr 24 and 0xFF) / 255f)
                setShadowLayer(shadowRadius, 0f, 0f, ColorUtils2.alphaPercent(shadowColor, alphaValue.toInt()))
            } else {
                setShadowLayer(0f, 0f, 0f, 0)
            }
        }
        // The code is recorded only after every step above has finished.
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

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setCursorColor(color: Int) {
        // Below the SDK check, the cursor cannot be tinted in place. Instead, the resource id in
        // TextView.mCursorDrawableRes is loaded twice, each copy is tinted, and the pair is
        // written into the editor's mCursorDrawable array.
        if (!CommonUtils.isSdkAtLeast29()) {
            try {
                val mCursorDrawableResField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                mCursorDrawableResField.setAccessible(true)
                val mCursorDrawableRes = mCursorDrawableResField.getInt(this)
                val mEditorField = TextView::class.java.getDeclaredField("mEditor")
                mEditorField.setAccessible(true)
                val mEditor = mEditorField.get(this)
                val mCursorDrawableField = mEditor.javaClass.getDeclaredField("mCursorDrawable")

                mCursorDrawableField.setAccessible(true)
                val drawables = arrayOf(
                    ResourcesCompat.getDrawable(resources, mCursorDrawableRes, null),
                    ResourcesCompat.getDrawable(resources, mCursorDrawableRes, null)
                )
                if (drawables[0] != null) DrawableCompat.setTint(
                    drawables[0]!!, color
                )
                if (drawables[1] != null) DrawableCompat.setTint(
                    drawables[1]!!, color
                )


                mCursorDrawableField.set(mEditor, drawables)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // On newer levels the current cursor drawable is tinted in place. If no cursor
            // drawable is set, nothing happens.
            val cursorDrawable = textCursorDrawable
            if (cursorDrawable != null) {
                cursorDrawable.setTint(color)
            }
        }
    }

    /**
     * A GradientDrawable gets its fill color set directly, and any other drawable gets a tint. In
     * both cases the color is the theme's primaryColor, not a caller's color. If the resource
     * loads as null, that null is passed on and ignored.
     */
    fun setCursorDrawable(@DrawableRes drawableRes: Int) {
        val color = ThemeManager.currentTheme.primaryColor()
        var d = ResourcesCompat.getDrawable(resources, drawableRes, null)
        if (d != null) {
            if (d is GradientDrawable) {
                d.setColor(color)
            } else {
                DrawableCompat.setTint(d, color)
            }
        }
        setCursorDrawable(d)
    }

    /**
     * Does nothing for null. On the reflection path, the same drawable instance fills both entries
     * of the editor's two-element cursor array.
     */
    fun setCursorDrawable(drawable: Drawable?) {
        if (drawable != null) {
            if (CommonUtils.isSdkAtLeast29()) {
                textCursorDrawable = drawable
            } else {
                try {
                    val mEditorField = TextView::class.java.getDeclaredField("mEditor")
                    mEditorField.setAccessible(true)
                    val mEditor = mEditorField.get(this)
                    val mCursorDrawableField = mEditor.javaClass.getDeclaredField("mCursorDrawable")
                    mCursorDrawableField.setAccessible(true)
                    mCursorDrawableField.set(mEditor, arrayOf(drawable, drawable))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Repaints text and backgrounds with a forced mode. It does not change themeCode, the cursor,
     * the handles or the shadow.
     */
    fun setForceTintColor(color: Int) {
        themeHelper.setThemeMode(color)
        themeHelper.applyTextColors(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }

    /**
     * Changes only the stored text color and the text. The shadow alpha, which is derived from
     * textColor, is recalculated only on the next updateTheme that is not skipped.
     */
    fun setThemeTextColor(color: Int) {
        themeHelper.textColor = color
        themeHelper.applyTextColors(this)
    }


}
