/*
 * Holds one ScheduleView plus ordinary children and links their scrolling through the
 * nested-scroll protocol, acting both as parent of its children and as child of its own ancestor.
 * Positive dy is consumed by the ScheduleView first, and the rest is offered upward. Leftover
 * scroll after one side moves is handed to the other side, either the ScheduleView or the first
 * ordinary NestedScrollingChild3. Flings from ordinary children may be taken over by
 * ScheduleView.doFling. Ordinary children are placed from the ScheduleView's visible edge, and
 * transformWhenLayout shifts them when that edge moves.
 */
package me.sysavan.scheduleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.view.children
import layout.ScheduleLayoutParams
import me.sysavan.scheduleview.view.ScheduleView

/**
 * 这是一个ViewGroup，只能放一个ScheduleView，一个或多个普通的View
 * 普通的View会和ScheduleView同步滚动
 * 只有上下滚动
 */
class ScheduleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), NestedScrollingParent3, NestedScrollingChild3 {

    /**
     * parentHelper records scrolls this view accepts from its children. childHelper forwards
     * scrolls this view starts to its own nested-scrolling parent.
     */
    private val parentHelper = NestedScrollingParentHelper(this)
    private val childHelper = NestedScrollingChildHelper(this)

    // 嵌套滚动结束后，若日程表不在惯性滚动中则停止其嵌套滚动
    private val stopNestedAction = Runnable {
        // Posted by stopNestedScroll and removed by any new start, fling takeover or pre-scroll
        // takeover, so it runs only if nothing cancels it before the posted message executes.
        if (!scheduleView.isFlingByAnimator) {
            scheduleView.doStopNestedScroll()
        }
    }

    // 是否水平滚动
    private var isHorizontal: Boolean = false

    // 获取日程表，只能有一个
    private val scheduleView: ScheduleView
        get() {
            // Searched again on every access. The cast throws when no ScheduleView child exists,
            // so every method that reaches scheduleView, including isNestScrollEnabled, requires
            // one.
            return children.find { it is ScheduleView } as ScheduleView
        }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // Each dispatch to the ancestor happens only while nesting is enabled. Otherwise it
        // reports false and nothing is forwarded.
        return if (isNestScrollEnabled()) {
            childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
        } else {
            false
        }
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return if (isNestScrollEnabled()) {
            childHelper.dispatchNestedPreFling(velocityX, velocityY)
        } else {
            false
        }
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return if (isNestScrollEnabled()) {
            childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        } else {
            false
        }
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        if (isNestScrollEnabled()) {
            childHelper.dispatchNestedScroll(
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type, consumed
            )
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Children added without params fill the whole layout.
        return ScheduleLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return ScheduleLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return ScheduleLayoutParams(p)
    }

    /**
     * Rejecting other param types makes ViewGroup convert them through generateLayoutParams(p),
     * which keeps the ScheduleLayoutParams cast in onLayout valid.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is ScheduleLayoutParams
    }

    override fun getNestedScrollAxes(): Int {
        return parentHelper.nestedScrollAxes
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return isNestScrollEnabled() && childHelper.hasNestedScrollingParent(type)
    }

    fun isNestScrollEnabled(): Boolean {
        return scheduleView.nestScrollEnabled
    }

    override fun isNestedScrollingEnabled(): Boolean {
        // Both the ScheduleView's nestScrollEnabled flag and the helper's own flag must be on.
        return isNestScrollEnabled() && childHelper.isNestedScrollingEnabled
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The ScheduleView sits at the origin at its measured size. The ordinary children start
        // from its visible edge.
        scheduleView.layout(0, 0, scheduleView.measuredWidth, scheduleView.measuredHeight)
        // Example: in vertical mode with visibleBottom 300 and a child topMargin of 8, the child's
        // top is 308 and its left equals its leftMargin.
        val baseLeft =
            if (isHorizontal) scheduleView.visibleLeft else 0
        val baseTop =
            if (isHorizontal) 0 else scheduleView.visibleBottom
        children.filter { it !is ScheduleView }.forEach { child ->
            val lp = child.layoutParams as ScheduleLayoutParams
            val childLeft = baseLeft + lp.leftMargin
            val childTop = baseTop + lp.topMargin
            child.layout(
                childLeft, childTop, childLeft + child.measuredWidth,
                childTop + child.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The ScheduleView gets the parent's specs unchanged. Ordinary children get an exact size
        // reduced by the ScheduleView's minimum along the scroll axis.
        scheduleView.measure(widthMeasureSpec, heightMeasureSpec)
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        val childW = if (isHorizontal) w - scheduleView.minWidth else w
        // Example: a height of 1000 and a minHeight of 200 give children an exact 800, from which
        // measureChildWithMargins then takes their margins and padding.
        val childH = if (isHorizontal) h else h - scheduleView.minHeight
        children.filter { it !is ScheduleView }.forEach {
            measureChildWithMargins(
                it,
                MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY),
                0,
                MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY),
                0
            )
        }
        setMeasuredDimension(w, h)
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        if (!isNestScrollEnabled()) {
            return false
        }
        // An unconsumed fling from an ordinary child with negative velocityY is offered to the
        // ScheduleView. If doFling accepts it, the pending stop action is removed and the fling is
        // not passed to the ancestor.
        if (!consumed) {
            if (target !is ScheduleView) {
                if (velocityY < 0 && scheduleView.doFling(velocityY)) {
                    removeCallbacks(stopNestedAction)
                    return true
                }
            }
        }
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (!isNestScrollEnabled()) {
            return false
        }
        // Positive velocityY from an ordinary child goes to the ScheduleView before the child
        // flings, matching onNestedPreScroll, where positive dy reaches the ScheduleView first.
        if (target !is ScheduleView) {
            if (velocityY > 0 && scheduleView.doFling(velocityY)) {
                removeCallbacks(stopNestedAction)
                return true
            }
        }
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (!isNestScrollEnabled()) {
            return
        }
        // The ScheduleView consumes first, then the rest is offered upward. Example: with dy 50
        // the ScheduleView takes 30, the ancestor is offered 20 and takes 5, so consumed[1] ends
        // at 35 and the child scrolls 15.
        if (dy > 0) {
            consumed[1] = scheduleView.consumeScroll(dy, type)
            val remainedDy = dy - consumed[1]
            val parentConsumed = intArrayOf(0, 0)
            if (childHelper.dispatchNestedPreScroll(dx, remainedDy, parentConsumed, null, type)) {
                consumed[0] += parentConsumed[0]
                consumed[1] += parentConsumed[1]
            }
        } else {
            // Zero or negative dy from an ordinary child goes straight to the ancestor, and its
            // consumption is written into consumed.
            if (target !is ScheduleView) {
                childHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type)
            } else {
                // 将向下滚动的距离全部消耗掉，由其他子View滚动处理
                children.firstOrNull { it !is ScheduleView && it is NestedScrollingChild3 }?.let { other ->
                    if (other.canScrollVertically(-1)) {
                        // When the ScheduleView is dragged downward while an ordinary child can
                        // still scroll up, that child absorbs the whole dy by scrolling itself.
                        // All of dy is reported consumed, so the ScheduleView does not move.
                        other.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                        other.scrollBy(0, dy)
                        other.stopNestedScroll()
                        consumed[1] += dy
                        removeCallbacks(stopNestedAction)
                    }
                }
            }
        }
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        // The ancestor gets first claim on the leftover. Only what it leaves is passed between the
        // ScheduleView and the ordinary child.
        childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            null, type, consumed
        )
        // Example: with dyUnconsumed 40 and the ancestor taking 10, remainedDy is 30.
        val remainedDy = dyUnconsumed - consumed[1]
        if (remainedDy != 0) {
            // 剩下的未消耗的滚动距离，需要ScheduleView或者其他子View来消耗掉
            if (target is ScheduleView) {
                // Leftover from the ScheduleView goes to the first ordinary scrolling child, but
                // only if that child can still scroll down. The whole remainder is then marked
                // consumed.
                children.firstOrNull { it !is ScheduleView && it is NestedScrollingChild3 }?.let { other ->
                    if (other.canScrollVertically(1)) {
                        other.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                        other.scrollBy(0, remainedDy)
                        other.stopNestedScroll()
                        consumed[1] += remainedDy
                    }
                }
            } else {
                // Leftover from an ordinary child is given to the ScheduleView, and only the
                // amount it reports is added.
                val consumedY = scheduleView.consumeScroll(remainedDy, type)
                consumed[1] += consumedY
            }
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
        // Accepting a child's scroll also starts this view's own vertical nested scroll, so the
        // ancestor takes part in the chain.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // 接受垂直方向滑动，且开启了嵌套
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && isNestScrollEnabled()
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
        stopNestedScroll(type)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // Only the helper flag changes and nestScrollEnabled stays as it is. Both must be true for
        // isNestedScrollingEnabled.
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        removeCallbacks(stopNestedAction) // 移除停止滚动的动作，重新进入滚动模式
        // Any start removes a pending stop action, even when nesting is off and false is returned.
        return isNestScrollEnabled() && childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        // Stops the ancestor scroll at once but defers the ScheduleView's stop to a posted action,
        // replacing any earlier one.
        childHelper.stopNestedScroll(type)
        removeCallbacks(stopNestedAction)
        post(stopNestedAction)
    }

    // 当时间显示的位置偏移后，普通View需要同步偏移
    fun transformWhenLayout() {
        // 子View的top和left的计算规则：当时间显示在某个位置，那么child的偏移量决定了他布局的位置
        if (isHorizontal) {
            // Each child moves by the gap between its target position and its current position,
            // shifting it without a new layout pass.
            val baseLeft = scheduleView.visibleLeft
            children.filter { it !is ScheduleView }.forEach { child ->
                val leftMargin = (child.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
                val offset = baseLeft + leftMargin - child.left
                child.offsetLeftAndRight(offset)
            }
        } else {
            // Example: if visibleBottom moves from 300 to 250, a child with topMargin 8 at top 308
            // gets an offset of -50 and lands at 258. A missing MarginLayoutParams counts as
            // margin 0.
            val baseTop = scheduleView.visibleBottom
            children.filter { it !is ScheduleView }.forEach { child ->
                val topMargin = (child.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
                val offset = baseTop + topMargin - child.top
                child.offsetTopAndBottom(offset)
            }
        }
    }

    /**
     * The overloads without a type argument forward to the typed versions with type 0, the touch
     * type.
     */
    override fun hasNestedScrollingParent(): Boolean {
        return hasNestedScrollingParent(0)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        return onStartNestedScroll(child, target, axes, 0)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        // Unlike the overload that takes a consumed array, this one returns whether the ancestor
        // took any of the scroll.
        return if (isNestScrollEnabled()) {
            childHelper.dispatchNestedScroll(
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type
            )
        } else {
            false
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        onNestedScrollAccepted(child, target, axes, 0)
    }

    override fun onStopNestedScroll(target: View) {
        onStopNestedScroll(target, 0)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return startNestedScroll(axes, 0)
    }

    override fun stopNestedScroll() {
        stopNestedScroll(0)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0)
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, type: Int
    ) {
        // A fresh consumed array is passed because this signature has no way to report consumption
        // to its caller.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, IntArray(2))
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        onNestedPreScroll(target, dx, dy, consumed, 0)
    }

}
