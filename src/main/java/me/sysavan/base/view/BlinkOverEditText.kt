package me.sysavan.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import me.sysavan.base.view.theme.ThemeEditText

/**
 * A themed text field that draws its cursor drawable over the text. The cursor it is given only
 * reports where it goes (updateCursorBounds); the field then draws the drawable at those bounds
 * after the text, so the caret stays visible above spans such as images.
 */
open class BlinkOverEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ThemeEditText(context, attrs) {

    private var cursorDrawable: Drawable? = null
    private val cursorBounds = Rect()

    fun updateCursorBounds(drawable: Drawable, bounds: Rect) {
        cursorDrawable = drawable
        cursorBounds.set(bounds)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cursorDrawable?.let {
            it.bounds = cursorBounds
            it.draw(canvas)
        }
    }
}
