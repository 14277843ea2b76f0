/*
 * Gesture handling per mode. For the chart, onDown stops a running fling and onFling starts a
 * horizontal one. onScroll moves the chart's scrollX within bounds or drags the load view.
 * Anything a mode does not handle falls back to the superclass.
 */
package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.ViewCompat
import app.util.AppUtils
import com.github.chrisbanes.photoview.PhotoView
import me.sysavan.calendar.view.DragLoadView
import me.sysavan.calendar.view.LineChartView
import kotlin.math.roundToInt

/**
 * One listener serves several targets, and mode decides the cast: 1 expects a DragLoadView, 2 a
 * LineChartView, and 0 a PhotoView on long press.
 */
class ChartGestureListener(val target: Any, val mode: Int) :
	GestureDetector.SimpleOnGestureListener() {
	override fun onDown(e: MotionEvent): Boolean = when (mode) {
		0 -> super.onDown(e)
		1 -> super.onDown(e)
		2 -> (target as LineChartView).run {
			// 计算新选中的数据项，重绘
			if (!scroller.isFinished) {
				scroller.abortAnimation()
			}
			// touchX is in content coordinates: a tap at x 120 with scrollX 300 gives 420.
			touchX = scrollX + e.x.toInt()
			invalidate()
			true
		}

		else -> super.onDown(e)
	}

	override fun onFling(
		e1: MotionEvent?,
		e2: MotionEvent,
		velocityX: Float,
		velocityY: Float
	): Boolean = when (mode) {
		0 -> false
		1 -> super.onFling(e1, e2, velocityX, velocityY)
		2 -> (target as LineChartView).run {
			// The velocity is negated because a rightward fling moves the content left. Vertical
			// travel is fixed at 0, and horizontal travel is limited to 0 through maxScrollX.
			scroller.fling(scrollX, scrollY, (-velocityX).toInt(), 0, 0, maxScrollX, 0, 0)
			ViewCompat.postInvalidateOnAnimation(this)
			true
		}

		else -> super.onFling(e1, e2, velocityX, velocityY)
	}

	override fun onLongPress(e: MotionEvent) {
		when (mode) {
			0 -> (target as PhotoView).run {
				performLongClick()
				return
			}
		}

		super.onLongPress(e)
	}

	override fun onScroll(
		e1: MotionEvent?,
		e2: MotionEvent,
		distanceX: Float,
		distanceY: Float
	): Boolean = when (mode) {
		0 -> super.onScroll(e1, e2, distanceX, distanceY)
		1 -> (target as DragLoadView).run {
			// The drag offset is a quarter of the finger's travel from initY, so moving 200 px
			// down shifts targetView by 50.
			val scrollY = (e2.y - initY) / 4
			targetView.translationY = scrollY
			return@run true
		}

		2 -> (target as LineChartView).run {
			// Let the parent handle the gesture once the chart is already at an edge
			if ((scrollX <= 0 && distanceX < 0) ||
				(scrollX >= maxScrollX && distanceX > 0)
			) {
				return@run false
			}
			// The parent may not intercept while the chart is scrolling inside its range.
			parent.requestDisallowInterceptTouchEvent(true)
			// With scrollX 10 and distanceX -15.4, the rounded sum is -5, which is clamped to 0.
			scrollX = AppUtils.clamp(scrollX + distanceX.roundToInt(), 0, maxScrollX)
			return@run true
		}

		else -> super.onScroll(e1, e2, distanceX, distanceY)
	}
}
