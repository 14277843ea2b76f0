/*
 * A Material text input field that colors its text, background, cursor, selection handles and
 * highlight from the app theme's accent color. Styling happens once in the constructor and again
 * on ThemeChangedEvent, attach or becoming visible. Every time it goes through updateTheme, which
 * skips all work when the global theme code matches the one it last applied. Cursor and handle
 * drawables use the public setters on API 29 and up. Below that, the cursor is set by reflection
 * on TextView's editor and the handles keep their platform defaults.
 */
package me.sysavan.base.view.theme

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.util.WidgetUtils
import app.util4.ColorUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.android.material.textfield.TextInputEditText
import util.CommonUtils
import me.sysavan.base.R
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * 简单的主题文字输入框
 */
open class ThemeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputEditText(context, attrs) {

    private val themeHelper = ThemeHelper()
    /**
     * Last applied theme code. It is null before the constructor's first updateTheme, so that
     * first call always runs.
     */
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        // Applying here records themeCode, so the updateTheme on attach does nothing unless the
        // theme changed in between.
        updateTheme()
    }


    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    private fun updateTheme() {
        // There is no textDarkSet check here, so any change in the global theme code restyles this
        // field.
        if (themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTextColors(this)
        themeHelper.applyTintedBackground(this)

        themeHelper.applyBackground(this)

        // The cursor gets a value built from the accent color. On API 29 and up, the three handle
        // calls below install accent-tinted handle drawables.
        setCursorDrawable(WidgetUtils.createTintedTheme(context, ThemeManager.currentTheme.getAccentColor()))
        setHandleLeft(R.drawable.handle_left)
        setHandleRight(R.drawable.handle_right)
        // The middle insertion handle reuses the right handle drawable.
        setHandle(R.drawable.handle_right)


        // The selection highlight is the accent color passed through ColorUtils2.withAlpha with
        // 25.
        setHighlightColor(ColorUtils2.withAlpha(ThemeManager.currentTheme.getAccentColor(), 25))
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


    @SuppressLint("UseCompatLoadingForDrawables")
    fun setCursorColor(color: Int) {
        // On API 29 and up, the existing cursor drawable is tinted in place. If no cursor drawable
        // is set, nothing changes.
        if (CommonUtils.isSdkAtLeast29()) {
            textCursorDrawable?.apply {
                this.setTint(color)
            }
        } else {
            try {
                // Below API 29 there is no public cursor setter. The cursor resource id is read
                // from TextView's private field, and freshly tinted drawables are written into the
                // editor's two-slot cursor array.
                val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                mCursorDrawableRes.isAccessible = true
                val mCursorDrawableResId = mCursorDrawableRes.getInt(this)
                val mEditor = TextView::class.java.getDeclaredField("mEditor")
                mEditor.isAccessible = true
                val editor = mEditor.get(this)
                val mCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
                mCursorDrawable.isAccessible = true
                val drawables = arrayOfNulls<Drawable>(2)
                // Loading the resource twice gives each slot its own drawable, so both are tinted
                // separately.
                drawables[0] = ResourcesCompat.getDrawable(resources, mCursorDrawableResId, null)
                drawables[1] = ResourcesCompat.getDrawable(resources, mCursorDrawableResId, null)
                drawables[0]?.let { DrawableCompat.setTint(it, color) }
                drawables[1]?.let { DrawableCompat.setTint(it, color) }
                mCursorDrawable[editor] = drawables
            } catch (e: Exception) {
                // Any reflection failure is printed and swallowed, leaving the cursor as it was.
                e.printStackTrace()
            }
        }
    }

    fun setCursorDrawable(@DrawableRes drawableId: Int) {
        val color = ThemeManager.currentTheme.getAccentColor()
        val drawable = ResourcesCompat.getDrawable(resources, drawableId, null)
        if (drawable != null) {
            // A GradientDrawable shape gets its fill replaced through setColor, while other
            // drawables are tinted. A missing resource yields null, which the overload below
            // ignores.
            if (drawable is GradientDrawable) {
                drawable.setColor(color)
            } else {
                DrawableCompat.setTint(drawable, color)
            }
        }
        setCursorDrawable(drawable)
    }

    /**
     * Set cursor with drawable.
     *
     * @param drawable drawable of cursor.
     */
    open fun setCursorDrawable(drawable: Drawable?) {
        if (drawable != null) {
            if (CommonUtils.isSdkAtLeast29()) {
                setTextCursorDrawable(drawable)
            } else {
                try {
                    val mEditor = TextView::class.java.getDeclaredField("mEditor")
                    mEditor.isAccessible = true
                    val editor = mEditor.get(this)
                    val mCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
                    mCursorDrawable.isAccessible = true
                    // The same drawable instance fills both cursor slots.
                    mCursorDrawable[editor] = arrayOf(drawable, drawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setHandleLeft(@DrawableRes drawableId: Int) {
        val color = ThemeManager.currentTheme.getAccentColor()
        val drawable = ResourcesCompat.getDrawable(resources, drawableId, null)
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color)
            // Below API 29 the tinted drawable is dropped and the platform handle stays. The same
            // rule holds for setHandleRight and setHandle.
            if (CommonUtils.isSdkAtLeast29()) {
                setTextSelectHandleLeft(drawable)
            }
        }
    }


    /**
     * Set right text select handle with drawable res.
     *
     * @param drawableId [DrawableRes].
     */
    private fun setHandleRight(@DrawableRes drawableId: Int) {
        val color = ThemeManager.currentTheme.getAccentColor()
        val drawable = ResourcesCompat.getDrawable(resources, drawableId, null)
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color)
            if (CommonUtils.isSdkAtLeast29()) {
                setTextSelectHandleRight(drawable)
            }
        }
    }


    /**
     * Set text select handle with drawable res.
     *
     * @param drawableId [DrawableRes].
     */
    private fun setHandle(@DrawableRes drawableId: Int) {
        val color = ThemeManager.currentTheme.getAccentColor()
        val drawable = ResourcesCompat.getDrawable(resources, drawableId, null)
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color)
            if (CommonUtils.isSdkAtLeast29()) {
                setTextSelectHandle(drawable)
            }

        }
    }
}
