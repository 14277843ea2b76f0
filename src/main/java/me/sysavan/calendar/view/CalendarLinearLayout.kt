/*
 * Lets vertical drags resize the calendars inside a pager while a RecyclerView child scrolls
 * separately. onInterceptTouchEvent takes a gesture only when it moves vertically past the touch
 * slop and the calendar state or the list's scroll position does not claim it. After that,
 * onTouchEvent feeds a VelocityTracker and a GestureDetector. Scrolls move the first calendar and
 * lay out all of them again, and on release every calendar either flings or settles, depending on
 * speed.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingParent
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 管理 列表 和 日历，布局和行为由它管理
 */
class CalendarLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), NestedScrollingParent, NestedScrollingChild {

    private val velocityTracker = VelocityTracker.obtain()

    private lateinit var list: RecyclerView
    private val onGestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // Drag distance is scaled by 1.2 and applied to the first calendar only; every
                // calendar is then asked to lay out again.
                getCalendars().first().moveBy(distanceY * 1.2f)
                getCalendars().forEach {
                    it.requestLayout()
                }
                return true
            }
        }
    private val gestureDetector = GestureDetector(context, onGestureListener)
    private var startX = 0f
    private var startY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Follows first children only; the first CalendarView on that chain is returned, and reaching
     * a first child that is not a group throws.
     */
    private fun findCalendarView(viewGroup: ViewGroup): CalendarView {
        val v = viewGroup.children.first()
        if (v is CalendarView) {
            return v
        } else {
            if (v is ViewGroup) {
                return findCalendarView(v)
            } else {
                throw RuntimeException()
            }
        }
    }

    /**
     * Expects the first child to be a group whose first child is the pager; each pager page must
     * hold a CalendarView on its first-child chain.
     */
    private fun getCalendars(): List<CalendarView> {
        val layout = children.first() as ViewGroup
        val pager = layout.children.first() as ViewGroup
        return pager.children.toList().map {
            findCalendarView(it as ViewGroup)
        }.toList()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A direct RecyclerView child is required, because the cast of null throws.
        list = children.firstOrNull { it is RecyclerView } as RecyclerView
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return false
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 刚按下时，更新坐标
            startY = ev.y
            startX = ev.x
            // Hands the detector the down event now, so onScroll has its start event once later
            // moves arrive in onTouchEvent.
            gestureDetector.onTouchEvent(ev)
            return false
        } else {
            val distanceY = ev.y - startY
            val distanceX = ev.x - startX
            if (abs(distanceX) > abs(distanceY)) {
                return false
            }
            if (abs(distanceY) >= touchSlop) {
                // 同轴，距离合适
                if (!getCalendars().first().isExpanded() && distanceY < 0) {
                    // 收缩的时候，不能向上滑
                    return false
                }
                // When the list can still scroll up and the finger moves down, the list keeps the
                // gesture; otherwise this layout takes it.
                return !(list.canScrollVertically(-1) && distanceY > 0)
            }
            return false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        velocityTracker.addMovement(event)
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Velocity is in pixels per 200 ms, so the threshold of 100 equals 500 pixels per
            // second; a negative value means the finger moved up.
            velocityTracker.computeCurrentVelocity(200)
            val yVelocity = velocityTracker.yVelocity
            if (abs(yVelocity) > 100) {
                // 速度足够，自由滑动
                getCalendars().forEach {
                    it.fling(yVelocity < 0)
                }
            } else {
                // 速度不够
                getCalendars().forEach {
                    it.settle()
                }
            }
            // Clearing the tracker leaves no samples behind for the next gesture.
            velocityTracker.clear()
        }
        return gestureDetector.onTouchEvent(event)
    }
}
