/*
 * A frame layout that, while active is set, takes every touch from its children and turns it into
 * red strokes drawn over them. Each gesture is built in path; on up or cancel a copy is kept in
 * strokes and path is reset, and dispatchDraw paints the kept strokes and then the one in progress
 * after the children.
 */
package me.sysavan.calendar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * The main screen's container. While [active], touches scribble strokes over the content; the
 * reset callbacks of FragmentCallbackFunction clear them and remove [buttonLayout].
 */
class FoolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var active = false
    var messageShown = false
    val path = Path()
    val strokes = ArrayList<Path>()
    var buttonLayout: View? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.RED
    }

    init {
        setWillNotDraw(false)
    }

    /**
     * Intercepting while active routes the whole gesture, from its down on, to onTouchEvent here
     * instead of to the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = active

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!active) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                path.lineTo(event.x, event.y)
                // A copy is stored because path is reset and reused for the next stroke.
                strokes.add(Path(path))
                path.reset()
            }
        }
        postInvalidateOnAnimation()
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for (stroke in strokes) canvas.drawPath(stroke, paint)
        canvas.drawPath(path, paint)
    }
}
