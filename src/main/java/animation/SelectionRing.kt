/*
 * Draws the selection ring around a date cell and its transition to another cell. animateTo stores
 * the new cell in fromMarker and the previous one in toMarker, then returns a SelectAnimation that
 * writes progress. draw reads both markers and progress to build a path that morphs between a
 * circle around one cell and a circle around the other. With no toMarker or zero progress it draws
 * a plain circle around fromMarker.
 */
package animation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import app.calendar.view.CalendarConfig
import app.util.AppUtils
import schedule.view.CalendarLayout
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class SelectionRing(parent: CalendarConfig) : RectItem(parent) {
    var fromMarker: DateCellDrawable? = null
    var toMarker: DateCellDrawable? = null
    var progress = 0f
    var dayIndex: Int = -1

    override fun getLabel(): String = key
    val key: String get() = "selected_$dayIndex"

    val arcPath = Path()
    val arcBounds = RectF()

    override fun draw(canvas: Canvas, context: CalendarLayout, paint: Paint) {
        val from = fromMarker?.bounds ?: return
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = AppUtils.dpToPx(1).toFloat()
        paint.color = context.style.selectionColor

        if (scale != 1f) {
            paint.alpha = (paint.alpha * scale).roundToInt()
        }

        if (toMarker != null && progress > 0f) {
            val to = toMarker?.bounds ?: return
            val radius = context.style.strokeWidth / 2f

            // clamp progress
            val p = AppUtils.clampFloat(progress, 0f, 1f)

            if (p <= 0f) {
                canvas.drawCircle(from.centerX(), from.centerY(), radius, paint)
                return
            }

            val startX: Float
            val startY: Float
            val endX: Float
            val endY: Float
            val startAngle: Float

            // from coord (target of rotation)
            val fromX = from.centerX()
            val fromY = from.centerY()

            // to coord (start of movement)
            val toX = to.centerX()
            val toY = to.centerY()

            // vector to -> from
            val vx = fromX - toX
            val vy = fromY - toY
            val len = sqrt((vx * vx + vy * vy).toDouble()).toFloat()

            if (len == 0f) {
                canvas.drawCircle(fromX, fromY, radius, paint)
                return
            }

            // degrees holds the cosine of the vector's direction, not an angle. For a rightward
            // vector (vy = 0), acos(1) = 0, so angle = π, cos = -1 and sin = 0. The start point
            // then sits at the top of the circle around toMarker, and startAngle = 90 - 180 = -90,
            // the top in Canvas arc degrees, so the arc begins where the line does.
            val degrees = ((vx / len).toDouble())
            val angle = if (vx > 0) {
                if (vy > 0) Math.PI - acos(degrees)
                else acos(degrees) + Math.PI
            } else {
                if (vy > 0) Math.PI - acos(degrees)
                else acos(degrees) + Math.PI
            }

            val cosAngle = cos(angle).toFloat()
            val sinAngle = sin(angle).toFloat()

            startX = toX + sinAngle * radius
            startY = toY + cosAngle * radius
            endX = startX + vx
            endY = startY + vy

            startAngle = (90 - angle / Math.PI * 180).toFloat()

            arcPath.reset()
            // At p = 1 the path is a full circle around toMarker, at p = 0.5 only the straight
            // segment joining the cells, and at p = 0 a full circle around fromMarker.
            if (p > 0.5f) {
                // 第二阶段：圆缩回
                val f = 1f - p
                // sweep rises from 0 at p = 0.5 to 1 at p = 1, so the arc grows toward -360
                // degrees while the segment shrinks. At p = 0.75 this gives a half circle and half
                // the segment.
                val sweep = f / 0.5f
                arcBounds[toX - radius, toY - radius, toX + radius] = toY + radius
                arcPath.moveTo(startX, startY)
                arcPath.addArc(arcBounds, startAngle, (sweep - 1) * 360)

                arcPath.moveTo(startX, startY)
                arcPath.lineTo(vx * sweep + startX, vy * sweep + startY)
            } else {
                // 第一阶段：圆移动
                val sweep = (0.5f - p) / 0.5f
                // Here sweep falls from 1 at p = 0 to 0 at p = 0.5, so the segment grows back from
                // end while the arc around fromMarker shrinks from 360 degrees.
                arcPath.moveTo(endX, endY)
                arcPath.lineTo(vx * sweep + startX, vy * sweep + startY)

                arcBounds[fromX - radius, fromY - radius, fromX + radius] = fromY + radius
                arcPath.addArc(arcBounds, startAngle, sweep * 360)
            }

            canvas.drawPath(arcPath, paint)
        } else {
            canvas.drawCircle(from.centerX(), from.centerY(), context.style.strokeWidth / 2f, paint)
        }
    }

    /**
     * 动画移动到新位置
     */
    fun animateTo(target: DateCellDrawable, animate: Boolean): SelectAnimation? {
        // With no previous ring, or with animate false, the ring jumps straight to target and
        // toMarker is left unchanged; null means there is nothing to run.
        if (fromMarker == null || !animate) {
            fromMarker = target
            return null
        }

        toMarker = fromMarker
        fromMarker = target

        return SelectAnimation(this) { progress = it.toFloat() }
    }
}
