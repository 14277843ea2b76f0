/*
 * Provides drag-to-select over a RecyclerView. While the adapter is in select mode, onTouch
 * records the drag start and the current point. onDrawOver then outlines the rectangle between
 * them and toggles the selection of each selectable visible row whose middle band overlaps it.
 * contains remembers the items toggled by the current drag, so a row that leaves the rectangle is
 * toggled back. Selection changes only when decorations redraw, which onTouch triggers with
 * invalidateItemDecorations on every move and on release, when all drag state is cleared.
 * onSelectTypeChanged attaches or detaches the touch listener.
 */
package me.sysavan.calendar.ui.common.decoration

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import me.sysavan.base.adapter.RecyclerAdapter
import app.selection.Selectable
import theme.ThemeManager
import app.calendar.widget.CalendarUtils
import app.util2.CommonUtils
import java.util.HashSet
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class TouchSelectDecoration(
    val recyclerView: RecyclerView,
    val adapter: RecyclerAdapter,
    val callback: Selectable,
) : RecyclerView.ItemDecoration(), View.OnTouchListener {
    private var rectF: RectF? = null
    private var paint: Paint? = null
    /**
     * Null when no drag is active; set only by a down event in the left third.
     */
    private var startPoint: PointF? = null
    private var endPoint: PointF? = null
    /**
     * Items toggled by the current drag; null outside a drag, which makes the toggle checks below
     * do nothing.
     */
    private var contains: HashSet<Any?>? = null

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val color = ThemeManager.currentTheme.primaryColor()

        if (rectF == null) {
            rectF = RectF()
        }

        // Nothing is drawn until a move has set endPoint.
        val startPoint = startPoint ?: return
        val endPoint = endPoint ?: return
        val rectF = rectF ?: return

        // 初始化 paint
        if (paint == null) {
            // Created once, so it keeps the primary colour of the theme active at that moment.
            paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
            }
            paint?.strokeWidth = CalendarUtils.toPixelsFloat(2)
            paint?.color = color
        }

        // min/max normalise the rectangle, so dragging in any direction works.
        rectF.set(
            min(startPoint.x, endPoint.x),
            min(startPoint.y, endPoint.y),
            max(startPoint.x, endPoint.x),
            max(startPoint.y, endPoint.y)
        )

        // 绘制框选的边框
        canvas.drawRect(rectF, paint!!)

        val layoutManager = recyclerView.layoutManager ?: return
        parent.children.forEach {
            val position = layoutManager.getPosition(it)
            if (!callback.canSelect(position)) {
                return@forEach
            }

            // 当前条目包含的区域
            val top = (it.top + it.bottom) / 2f - CalendarUtils.toPixelsFloat(12)
            val bottom = CommonUtils.offsetFloat((it.top + it.bottom) / 2f, 12)
            val item = adapter.getItem(position)
            item ?: return@forEach

            // Toggles only on a change of state, so a row is toggled once on entering the
            // rectangle and once on leaving it.
            if (top < rectF.bottom && bottom > rectF.top) {
                if (contains?.contains(item) == false) {
                    contains?.add(item)
                    adapter.selectedToggle(position)
                }
            } else {
                if (contains?.contains(item) == true) {
                    contains?.remove(item)
                    adapter.selectedToggle(position)
                }
            }
        }
    }

    /**
     * A type of 0 detaches the listener; any other value attaches this decoration.
     */
    fun onSelectTypeChanged(type: Int) {
        if (type == 0) {
            recyclerView.setOnTouchListener(null)
        } else {
            recyclerView.setOnTouchListener(this)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event ?: return false
        if (!adapter.isSelectMode()) {
            return false
        }
        // A drag may start only in the left third; with a width of 1080, width / 3 is 360, so x
        // must be below 360.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 只能在左边 1/3 区域开始拖动
            if (event.x >= recyclerView.width / 3) {
                return false
            }

            // 第一次在当前条目中触摸，一定是进入框选的
            if (startPoint == null) {
                startPoint = PointF(event.x, event.y)
                contains = HashSet()
            }
            // Stops the parent from intercepting the rest of the gesture.
            v?.parent?.requestDisallowInterceptTouchEvent(true)
            return true
        }

        // Release or cancel clears all drag state and redraws, so the rectangle disappears and
        // contains resets. It returns false if no drag had started.
        if (event.action == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.action) {
            if (startPoint == null) {
                endPoint = null
                return false
            }

            startPoint =
                null
            endPoint = null
            rectF = null
            recyclerView.invalidateItemDecorations()
            contains = null

            return true
        }

        // null 说明上次没点到侧边，本次拖动不触发框选
        if (endPoint == null) {
            endPoint = PointF(event.x, event.y)
        } else {
            endPoint?.x = event.x
            endPoint?.y = event.y
        }
        recyclerView.invalidateItemDecorations()
        v?.parent?.requestDisallowInterceptTouchEvent(startPoint != null)
        return startPoint != null
    }
}
