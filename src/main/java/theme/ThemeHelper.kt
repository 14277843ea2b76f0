/*
 * Holds per-view theme settings read from XML attributes and applies colours from ThemeManager to
 * backgrounds, text, icons, menus and toolbars. loadAttributes fills the fields and setThemeMode
 * sets textDark. Each apply method then resolves its colour, passing as the inverse flag the
 * attribute's own inverse setting XOR textDark. A value of -1 in any colour field means unset, and
 * the matching apply method does nothing.
 */
package theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.util4.ColorUtils2
import com.google.android.material.button.MaterialButton
import me.sysavan.base.R
import me.sysavan.base.view.theme.ThemeToolbar

/**
 * 主题帮助类
 */
class ThemeHelper {
    /**
     * 文本颜色
     */
    var textColor: Int = -1
    var hintTextColor: Int = -1
    var textColorInverse: Boolean = false

    /**
     * 背景底色
     */
    var backgroundColor: Int = -1
    var backgroundTint: Boolean = false
    var backgroundInverse: Boolean = false

    /**
     * 控件着色（染色），用于图标染色
     */
    var tint: Int = -1
    var tintInverse: Boolean = false

    /**
     * 选择框底色
     */
    var selectableBackground: Int = -1

    /**
     * 反色开关，由 setThemeMode 设置
     */
    var textDark: Boolean = false
    var textDarkSet: Boolean = false

    /**
     * 读取属性
     */
    fun loadAttributes(context: Context, attrs: AttributeSet?) {
        // Each colour attribute is read as a plain int defaulting to -1 (unset) and each flag
        // defaults to false; the TypedArray is recycled once all are read.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ThemeHelper)
        textColor = typedArray.getInt(R.styleable.ThemeHelper_themeTextColor, -1)
        hintTextColor = typedArray.getInt(R.styleable.ThemeHelper_themeHintTextColor, -1)
        textColorInverse =
            typedArray.getBoolean(R.styleable.ThemeHelper_themeTextColorInverse, false)
        backgroundColor = typedArray.getInt(R.styleable.ThemeHelper_themeBackgroundColor, -1)
        backgroundTint =
            typedArray.getBoolean(R.styleable.ThemeHelper_themeBackgroundTint, false)
        backgroundInverse =
            typedArray.getBoolean(R.styleable.ThemeHelper_themeBackgroundInverse, false)
        tint = typedArray.getInt(R.styleable.ThemeHelper_themeTint, -1)
        selectableBackground =
            typedArray.getInt(R.styleable.ThemeHelper_themeSelectableBackground, -1)
        tintInverse =
            typedArray.getBoolean(R.styleable.ThemeHelper_themeTintInverse, false)
        typedArray.recycle()
    }

    fun applyBackground(view: View) {
        // A plain background colour is set only outside tint mode; with backgroundTint true,
        // applyTintedBackground tints the existing background instead.
        if (!this.backgroundTint && this.backgroundColor != -1) {
            view.setBackgroundColor(
                ThemeManager.getColor(this.backgroundColor, this.backgroundInverse != this.textDark)
            )
        }

        if (this.selectableBackground != -1) {
            // 0 selects the theme's ripple and 1 its borderless ripple; any other value is used
            // directly as a drawable resource id.
            val theme = when (this.selectableBackground) {
                0 -> ThemeManager.currentTheme.rippleRes()
                1 -> ThemeManager.currentTheme.borderlessRippleRes()
                // 其他值直接作为 drawable 资源 ID
                else -> this.selectableBackground
            }
            val drawable: Drawable? = ResourcesCompat.getDrawable(view.resources, theme, null)
            // A ripple's colour is replaced by the primary text colour passed through
            // ColorUtils2.withAlpha with 20, so it follows the active theme.
            if (drawable is RippleDrawable) {
                val color =
                    ColorUtils2.withAlpha(ThemeManager.getColor(ThemeManager.TEXT_PRIMARY, false), 20)
                drawable.setColor(ColorStateList.valueOf(color))
            }
            view.background = drawable
        }
    }

    fun applyTintedBackground(v: View) {
        if (!backgroundTint) return

        if (backgroundColor != -1) {
            val color = ThemeManager.getColor(
                backgroundColor, this.backgroundInverse != this.textDark
            )
            // mutate gives this view its own drawable state, so the tint does not reach other
            // views that share the same resource; a view without a background is left untouched.
            val drawable: Drawable? = v.background?.mutate()
            if (drawable != null) {
                if (drawable is RippleDrawable) {
                    drawable.setColor(ColorStateList.valueOf(color))
                } else {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
                v.background = drawable
            }
        }
    }

    /**
     * THEME_DARK sets textDark when the current theme is a DarkTheme, and THEME_INVERSE sets it
     * when the theme is not one; any other value clears both flags. Under a DarkTheme with
     * THEME_INVERSE, textDark is false, so every inverse flag is passed exactly as set in XML.
     */
    fun setThemeMode(i: Int) {
        when (i) {
            ThemeManager.THEME_DARK -> {
                this.textDark = ThemeManager.currentTheme is DarkTheme
                this.textDarkSet = true
            }

            ThemeManager.THEME_INVERSE -> {
                this.textDark = ThemeManager.currentTheme !is DarkTheme
                this.textDarkSet = true
            }

            else -> {
                this.textDarkSet = false
                this.textDark = false
            }
        }
    }

    /**
     * 图标染色
     * @param button
     */
    fun applyIconTint(button: MaterialButton) {
        if (this.tint != -1) {
            val color = ThemeManager.getColor(tint, this.tintInverse != this.textDark)
            button.iconTint = ColorStateList.valueOf(color)
        }
    }

    fun applyMenuTint(menu: Menu?) {
        if (textColor == -1) return
        if (menu == null) return
        // Only items that have an icon are tinted, and each tinted icon is set back on its item
        // after setTint.
        val color = ThemeManager.getColorRes(
            textColor, this.textColorInverse != this.textDark
        )
        val size = menu.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            val icon = item.icon
            if (icon != null) {
                icon.setTint(color)
                item.setIcon(icon)
            }
        }
    }

    /**
     * Text and hint colours share textColorInverse, and each is applied only if its own field is
     * set.
     */
    fun applyTextColors(textView: TextView) {
        if (textColor != -1) {
            textView.setTextColor(
                ThemeManager.getColorRes(
                    textColor, this.textColorInverse != this.textDark
                )
            )
        }
        if (hintTextColor != -1) {
            textView.setHintTextColor(
                ThemeManager.getColorRes(
                    hintTextColor, this.textColorInverse != this.textDark
                )
            )
        }
    }

    fun applyImageTint(imageView: ImageView) {
        if (this.tint != -1) {
            val color = ThemeManager.getColor(tint, this.tintInverse != this.textDark)
            imageView.imageTintList = ColorStateList.valueOf(color)
        }
    }

    fun applyToolbarTint(toolbar: ThemeToolbar) {
        if (textColor == -1) return
        val color = ThemeManager.getColorRes(textColor, this.textColorInverse != this.textDark)
        toolbar.setTitleTextColor(color)
        toolbar.setSubtitleTextColor(color)
        // Title, subtitle and navigation icon all take the same colour; a toolbar without a
        // navigation icon gets only its titles coloured.
        val icon = toolbar.navigationIcon
        if (icon != null) {
            icon.setTint(color)
            toolbar.navigationIcon = icon
        }
    }
}
