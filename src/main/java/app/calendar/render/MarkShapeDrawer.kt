/*
 * Draws one calendar mark centred on a given point, choosing the shape from an integer code and
 * enlarging it by a per-shape factor when selected. drawMark works out the final size and shifted
 * centre, then either draws a square or circle straight on the Canvas or hands off to a private
 * helper that builds a Path for the star, heart or triangle. Each helper makes a new Path and
 * draws it with the caller's Paint, so no state is kept between calls.
 */
package app.calendar.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.sqrt

/**
 * Mark 形状绘制工具
 */
object MarkShapeDrawer {

    /**
     * 绘制 mark 形状
     *
     * @param canvas 画布
     * @param paint 画笔
     * @param centerX 列中心 X
     * @param centerY mark 行中心 Y
     * @param markSize 基础 mark 大小
     * @param shape 形状：1=正方形, 2=五角星, 3=心形, 4=三角形, 其他=实心圆
     * @param isSelected 是否选中（选中时按形状放大）
     */
    fun drawMark(
        canvas: Canvas,
        paint: Paint,
        centerX: Float,
        centerY: Float,
        markSize: Float,
        shape: Int,
        isSelected: Boolean
    ) {
        // The factor is used only when isSelected is true; for example markSize 10 with shape 2
        // selected gives size 20, and unselected stays 10.
        val scale = when (shape) {
            1 -> 1.2f
            2 -> 2.0f
            3 -> 1.5f
            4 -> 1.8f
            else -> 1.3f
        }
        // Worked example: markSize 10, shape 4 selected gives size 18, so cx is centerX + 8;
        // unselected the shift is 0.
        val size = (if (isSelected) scale else 1.0f) * markSize
        // 放大后中心随之右移 (size - markSize)
        val cx = size - markSize + centerX

        // Any code other than 1 to 4, including 0 and negatives, falls through to a circle whose
        // diameter is size.
        when (shape) {
            2 -> drawStar(canvas, paint, cx, centerY, size)
            3 -> drawHeart(canvas, paint, cx, centerY, size)
            4 -> drawTriangle(canvas, paint, cx, centerY, size)
            1 -> canvas.drawRect(
                cx - size / 2f,
                centerY - size / 2f,
                cx + size / 2f,
                centerY + size / 2f,
                paint
            )

            else -> canvas.drawCircle(cx, centerY, size / 2f, paint)
        }
    }

    /**
     * Fits the star in a box of side size whose left edge is cx - r and top is centerY - r. The
     * path starts at the left end of a horizontal line at 0.73r, crosses to the right edge, drops
     * to a lower-left point, rises to the apex, drops to a lower-right point and returns, so the
     * edges cross to form a pentagram. With r 10 and the box at the origin, upperY is 7.3 and
     * lowerY is 19, so the star stops short of the bottom edge.
     */
    private fun drawStar(
        canvas: Canvas,
        paint: Paint,
        cx: Float,
        centerY: Float,
        size: Float
    ) {
        val r = size / 2f
        val path = Path()
        path.reset()
        val left = cx - r
        val top = centerY - r
        // 依次连接五个顶点，形成五角星
        val upperY = 0.73f * r + top
        path.moveTo(left, upperY)
        path.lineTo(2f * r + left, upperY)
        val lowerY = 1.9f * r + top
        path.lineTo(0.38f * r + left, lowerY)
        path.lineTo(left + r, top)
        path.lineTo(r * 1.62f + left, lowerY)
        path.lineTo(left, upperY)
        path.close()
        canvas.drawPath(path, paint)
    }

    /**
     * Each half is a cubic curve from the notch at centerY - size/4 down to the tip at centerY +
     * r; the second moveTo starts a separate contour, and close() acts on that right-hand contour.
     * The outer control points lie beyond cx ± r, so the heart is wider than size: with size 20 at
     * the origin, the left curve runs (0,-5) to (0,10) with controls (-7,-14) and (-21,0), and at
     * t = 0.5 it reaches x = -10.5, past leftX of -10.
     */
    private fun drawHeart(
        canvas: Canvas,
        paint: Paint,
        cx: Float,
        centerY: Float,
        size: Float
    ) {
        val r = size / 2f

        // 两条曲线从上方凹点开始，分别向左右弯曲，在底部尖端汇合
        val leftX = cx - r
        val rightX = cx + r
        val topY = centerY - size / 4f  // 上方凹点
        val bottomY = centerY + r  // 底部尖端

        val leafPath = Path()
        leafPath.moveTo(cx, topY)

        // 左侧曲线
        val leftCtrlX1 = leftX + size * 0.15f
        val leftCtrlY1 = topY - size * 0.45f
        val leftCtrlX2 = leftX - size * 0.55f
        val leftCtrlY2 = size * 0.25f + topY
        leafPath.cubicTo(leftCtrlX1, leftCtrlY1, leftCtrlX2, leftCtrlY2, cx, bottomY)

        // 右侧曲线
        leafPath.moveTo(cx, topY)
        val rightCtrlX1 = rightX - size * 0.15f
        val rightCtrlY1 = topY - size * 0.45f
        val rightCtrlX2 = rightX + size * 0.55f
        val rightCtrlY2 = size * 0.25f + topY
        leafPath.cubicTo(rightCtrlX1, rightCtrlY1, rightCtrlX2, rightCtrlY2, cx, bottomY)

        leafPath.close()
        canvas.drawPath(leafPath, paint)
    }

    /**
     * 一个向上的等边三角形
     */
    private fun drawTriangle(
        canvas: Canvas,
        paint: Paint,
        cx: Float,
        centerY: Float,
        size: Float
    ) {
        // The side length equals size and the height is size·√3/2, but the top is placed half a
        // size above centre, so the shape sits high: with size 20 and centerY 0, top is -10 and
        // the base is at about 7.32.
        val halfSize = size / 2f
        val top = centerY - halfSize
        val bottom = sqrt(size * size - halfSize * halfSize) + top

        val path = Path()
        path.moveTo(cx - halfSize, bottom)
        path.lineTo(cx + halfSize, bottom)
        path.lineTo(cx, top)
        path.close()

        canvas.drawPath(path, paint)
    }
}
