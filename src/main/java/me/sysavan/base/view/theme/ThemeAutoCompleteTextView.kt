/*
 * An autocomplete text field that paints itself from the current theme: text colours and
 * backgrounds through ThemeHelper, and cursor, selection handles and highlight from the accent
 * colour. updateTheme runs at construction, on attach, when the view becomes visible and on every
 * ThemeChangedEvent. It skips the work while the stored theme code still matches ThemeManager's.
 * The view is registered on the default EventBus only while attached. Cursor drawables go through
 * the public setter when the SDK check passes, and through reflection into TextView's editor
 * otherwise.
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
import org.greenrobot.eventbus.EventBus as EventCenter
import org.greenrobot.eventbus.Subscribe as EventHandler
import app.util4.ColorUtils2
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import event.ThemeChangedEvent
import app.util.WidgetUtils
import me.sysavan.base.R
import theme.ThemeHelper
import theme.ThemeManager
import util.CommonUtils

open class ThemeAutoCompleteTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialAutoCompleteTextView(context, attrs) {
    /**
     * Holds the attributes read from the XML attrs in init. All colour work except cursor, handles
     * and highlight is delegated to it.
     */
    private val themeHelper = ThemeHelper()
    /**
     * Theme code last applied. It stays null until the first updateTheme, so that first call
     * always applies.
     */
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    // 纠正光标颜色
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setCursorColor(color: Int) {
        // This branch only tints the cursor drawable already present; if textCursorDrawable is
        // null, nothing changes.
        if (CommonUtils.isSdkAtLeast29()) {
            textCursorDrawable?.let { cursor ->
                cursor.setTint(color)
            }
        } else {
            // Reads the cursor resource id from TextView and loads it twice, so each slot gets its
            // own drawable. Both are tinted and the two-element array is written into the editor's
            // mCursorDrawable field. A missing field or an access failure is caught and printed,
            // and the cursor stays as it was.
            try {
                // 获取TextView类的mCursorDrawableRes字段 不同版本可能会有区别
                val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                mCursorDrawableRes.isAccessible = true
                val mCursorDrawableResValue = mCursorDrawableRes.getInt(this)

                // 获取Editor对象 不同版本可能会有区别
                val mEditor = TextView::class.java.getDeclaredField("mEditor")
                mEditor.isAccessible = true
                val editor = mEditor[this]

                // 获取Editor类的mCursorDrawable字段 不同版本可能会有区别
                val mCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
                mCursorDrawable.isAccessible = true

                // 创建两个Drawable数组
                val cursorDrawable = arrayOfNulls<Drawable>(2)
                // 从资源中获取光标的Drawable
                cursorDrawable[0] = ResourcesCompat.getDrawable(resources, mCursorDrawableResValue, null)
                cursorDrawable[1] = ResourcesCompat.getDrawable(resources, mCursorDrawableResValue, null)

                cursorDrawable[0]?.let { DrawableCompat.setTint(it, color) }
                cursorDrawable[1]?.let { DrawableCompat.setTint(it, color) }

                // 给Editor的mCursorDrawable字段赋值为刚才创建的Drawable数组
                mCursorDrawable[editor] = cursorDrawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A GradientDrawable gets its fill set to the accent colour; any other drawable is tinted. If
     * the resource yields null, the overload below returns without any change.
     */
    fun setCursorDrawable(@DrawableRes drawableRes: Int) {
        val tint = ThemeManager.currentTheme.accentColor()
        val drawable = ResourcesCompat.getDrawable(resources, drawableRes, null)
        drawable?.let {
            if (it is GradientDrawable) {
                it.setColor(tint)
            } else {
                DrawableCompat.setTint(it, tint)
            }
        }
        setCursorDrawable(drawable)
    }

    open fun setCursorDrawable(drawable: Drawable?) {
        drawable ?: return
        if (CommonUtils.isSdkAtLeast29()) {
            setTextCursorDrawable(drawable)
        } else {
            // 更改输入框光标的样式
            try {
                // 获取TextView类的mEditor字段 不同版本可能会有区别
                val mEditor = TextView::class.java.getDeclaredField("mEditor")
                mEditor.isAccessible = true
                val editor = mEditor[this]

                // 获取Editor类的mCursorDrawable字段 不同版本可能会有区别
                val mCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
                mCursorDrawable.isAccessible = true

                // 给Editor的mCursorDrawable字段赋值为刚才创建的Drawable数组
                mCursorDrawable[editor] = arrayOf(drawable, drawable)
            } catch (e: Exception) {
                // 如果出现异常，打印错误信息
                e.printStackTrace()
            }
        }
    }

    /**
     * When the SDK check fails, the tinted drawable is built and then dropped, so older versions
     * keep their default handles.
     */
    private fun setHandle(@DrawableRes drawableRes: Int) {
        val tint = ThemeManager.currentTheme.accentColor()
        ResourcesCompat.getDrawable(resources, drawableRes, null)?.let {
            DrawableCompat.setTint(it, tint)
            if (CommonUtils.isSdkAtLeast29()) {
                textSelectHandle = it
            }
        }
    }

    private fun setHandleLeft(@DrawableRes drawableRes: Int) {
        val tint = ThemeManager.currentTheme.accentColor()
        ResourcesCompat.getDrawable(resources, drawableRes, null)?.let {
            DrawableCompat.setTint(it, tint)
            if (CommonUtils.isSdkAtLeast29()) {
                textSelectHandleLeft = it
            }
        }
    }

    private fun setHandleRight(@DrawableRes drawableRes: Int) {
        val tint = ThemeManager.currentTheme.accentColor()
        ResourcesCompat.getDrawable(resources, drawableRes, null)?.let {
            DrawableCompat.setTint(it, tint)
            if (CommonUtils.isSdkAtLeast29()) {
                textSelectHandleRight = it
            }
        }
    }

    /**
     * ThemeHelper colours come first, then cursor, handles and highlight. The theme code is stored
     * only after all of them have run, so an exception midway leaves it unchanged and the next
     * call tries again.
     */
    private fun updateTheme() {
        themeCode?.let {
            if (it == ThemeManager.getThemeCode()) return
        }
        themeHelper.run {
            applyTextColors(this@ThemeAutoCompleteTextView)
            applyTintedBackground(this@ThemeAutoCompleteTextView)
            applyBackground(this@ThemeAutoCompleteTextView)
            // 设置光标属性
            setCursorDrawable(WidgetUtils.createTintedTheme(context, ThemeManager.currentTheme.accentColor()))
            setHandleLeft(R.drawable.handle_left)
            setHandleRight(R.drawable.handle_right)
            setHandle(R.drawable.handle_right)

            // 设置选中高亮颜色
            highlightColor = ColorUtils2.withAlpha(ThemeManager.currentTheme.accentColor(), 25)
        }

        themeCode = ThemeManager.getThemeCode()
    }

    /**
     * Registration is guarded because a view can be attached more than once. Re-applying here
     * picks up a theme change that was missed while detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }
        updateTheme()
    }

    /**
     * Unregistering stops events from reaching a detached view and drops the bus's reference to
     * it.
     */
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

    /**
     * Only a visibility change of this view itself triggers a refresh, not one of an ancestor.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }
}
