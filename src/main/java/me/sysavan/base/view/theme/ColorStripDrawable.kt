/*
 * Draws a solid color strip along the left edge of its bounds and can draw an icon over it, placed
 * at fixed offsets from the top-left corner. Alpha from setAlpha is kept in a field and applied at
 * draw time to both the strip paint and the icon, while a color filter is passed on to both at
 * once. The intrinsic width covers the strip and the icon's right edge, and the height is the
 * fixed constructor value.
 */
package me.sysavan.base.view.theme

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * A custom drawable that draws a color strip and an optional icon.
 */
class ColorStripDrawable(
    private val icon: Drawable?,
    private val color: Int,
    private val stripWidth: Int,
    private val height: Int,
    private val iconSize: Int,
    private val iconOffsetX: Int,
    private val iconOffsetY: Int,
) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val iconBounds = Rect()
    /**
     * Ranges over 0..255 and starts fully opaque. It is combined with the color's own alpha in
     * draw rather than replacing it.
     */
    private var currentAlpha = 255

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        if (bounds.isEmpty) return

        paint.color = color
        // Setting color also sets alpha from the color, so currentAlpha must be applied
        // afterwards, scaled together with the color's own alpha.
        paint.alpha = (color ushr 24) * currentAlpha / 255

        // Draw the color strip
        val right = if (bounds.left + stripWidth > bounds.right) bounds.right else bounds.left + stripWidth
        // The strip's right edge is clamped to the bounds: with bounds 0..10 and stripWidth 16 the
        // strip spans 0..10, and with stripWidth 4 it spans 0..4.
        canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), right.toFloat(), bounds.bottom.toFloat(), paint)

        // Draw the icon
        icon?.let {
            val x = bounds.left
            val y = bounds.top
            // The icon is a square of iconSize, and its position is not clamped to the bounds.
            // Offset 8,8 with size 24 gives 8,8 to 32,32 relative to the bounds' corner.
            iconBounds.set(x + iconOffsetX, y + iconOffsetY, x + iconOffsetX + iconSize, y + iconOffsetY + iconSize)
            it.bounds = iconBounds
            it.alpha = currentAlpha
            it.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        currentAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        icon?.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int {
        // With stripWidth 4, iconOffsetX 8 and iconSize 24 the width is maxOf(4, 32) = 32. Without
        // an icon it is just 4.
        return if (icon == null) stripWidth else maxOf(stripWidth, iconOffsetX + iconSize)
    }

    override fun getIntrinsicHeight(): Int = height
}
