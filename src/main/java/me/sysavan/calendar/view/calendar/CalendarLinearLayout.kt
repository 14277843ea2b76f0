/*
 * Couples a HeightResizable header child with a RecyclerView sibling through nested scrolling. An
 * upward scroll first shrinks the header to its minimum height and shifts the list up by the same
 * amount; only then does the list scroll. Leftover downward scroll that the list cannot use grows
 * the header back toward its maximum. When the scroll stops, a posted snap animates the header to
 * its minimum or maximum height. onNestedPreFling sets isFling and velocityY, so the snap waits
 * until the fling ends and then uses the fling's direction.
 */
package me.sysavan.calendar.view.calendar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.calendar.render2.HeightResizable
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CalendarLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), NestedScrollingParent3, NestedScrollingChild {

    companion object {
        private const val MAX_SCROLL_ON_FLING_DURATION = 100
    }

    private val parentHelper = NestedScrollingParentHelper(this)
    /**
     * Speed threshold that decides whether the snap follows the fling's direction or picks the
     * nearer height.
     */
    private val minVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    /**
     * Posted from onStopNestedScroll and removed whenever a new scroll begins, so a queued snap
     * never runs against a new drag.
     */
    private val resizeSnap = Runnable(::executeResizeSnap)
    /**
     * While true, the stop of the touch scroll skips the snap; it then runs when the fling's
     * non-touch scroll stops.
     */
    private var isFling = false
    private var velocityY = 0F
    private var snapAnimator: ValueAnimator? = null

    /**
     * Scans the children on every access; first() throws if there is no RecyclerView child.
     */
    private val listView: RecyclerView
        get() {
            val recyclerViews = children.filter { it is RecyclerView }
            return recyclerViews.first() as RecyclerView
        }

    val resizableChild: HeightResizable
        get() {
            // Like listView, this throws if no child implements HeightResizable.
            val resizable = children.filter { it is HeightResizable }
            return resizable.first() as HeightResizable
        }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Any new scroll cancels a pending snap and stops a running snap animation at its current
        // height.
        removeCallbacks(resizeSnap)
        snapAnimator?.cancel()
        // A fling's non-touch scroll keeps the velocity that onNestedPreFling just recorded; only
        // a new touch clears it.
        if (type == ViewCompat.TYPE_TOUCH) {
            isFling = false
            velocityY = 0F
        }
        return axes and SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
        // While a fling follows this touch, the snap waits for the stop of the non-touch scroll.
        if (type == ViewCompat.TYPE_TOUCH && isFling) {
            return
        }
        removeCallbacks(resizeSnap)
        // Removing first leaves at most one snap queued.
        post(resizeSnap)
    }

    override fun getNestedScrollAxes(): Int {
        return parentHelper.nestedScrollAxes
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, type: Int
    ) {
        onNestedScrollInternal(target, dyUnconsumed, type, null)
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        onNestedScrollInternal(target, dyUnconsumed, type, consumed)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH)
    }

    override fun onStopNestedScroll(target: View) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        onNestedScrollInternal(target, dyUnconsumed, ViewCompat.TYPE_TOUCH, null)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return true
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        isFling = true
        // Only the velocity is recorded; returning false lets the child run its own fling.
        this.velocityY = velocityY
        return false
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // dy > 0 means the finger moves up; the header takes the scroll before the list can.
        if (dy > 0) { // scroll up
            if (target !is HeightResizable) {
                // 头部高度未完全收缩，完全收缩前保持 RecyclerView 不滚动
                resizableChild.also {
                    val currentHeight = it.currentHeight
                    if (currentHeight > it.minHeight) {
                        // Header at 300, minimum 100: dy 50 gives 250, and all 50 is consumed; dy
                        // 250 gives 100, so 200 is consumed and 50 is left for the list.
                        val newHeight = max(it.minHeight, currentHeight - dy)
                        val scrolled = currentHeight - newHeight
                        consumed[1] += scrolled
                        // onResizeStart fires once per resize; the snap or the end of its
                        // animation calls onResizeFinish and clears the flag.
                        if (!it.isResizing) {
                            it.isResizing = true
                            it.onResizeStart()
                        }
                        it.currentHeight = newHeight
                        // Moves the list up by the same amount, so it follows the header's
                        // shrinking bottom edge without a new layout.
                        listView.offsetTopAndBottom(-scrolled)
                    }
                }
            }
        } else { // scroll down
            // A downward or zero dy that starts on the header itself is passed whole to the list,
            // and any queued snap is cancelled.
            if (target is HeightResizable) {
                listView.also {
                    if (it.layoutManager?.canScrollVertically() == true) {
                        it.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                        it.scrollBy(0, dy)
                        it.stopNestedScroll()
                        removeCallbacks(resizeSnap)
                        consumed[1] += dy
                    }
                }
            }
        }
    }

    /**
     * [resizableChild] 的高度变化结束后的收尾工作
     */
    private fun executeResizeSnap() {
        val currentHeight = resizableChild.currentHeight
        val maxHeight = resizableChild.maxHeight
        val minHeight = resizableChild.minHeight
        snapAnimator?.cancel()
        // 已经位于完全收缩或完全展开状态，无需 snap 到某个位置
        if (currentHeight == maxHeight || currentHeight == minHeight) {
            if (resizableChild.isResizing) {
                resizableChild.onResizeFinish()
                resizableChild.isResizing = false
            }
        } else {
            var targetHeight = 0
            // velocityY < 0 means a downward fling, which expands the header; a fling at or below
            // the threshold falls back to the nearer height.
            if (abs(velocityY) > minVelocity) {
                // 通过速度判断，向上滑动触发收缩
                if (velocityY < 0) { // down
                    targetHeight = maxHeight
                } else { // up
                    targetHeight = minHeight
                }
            } else {
                // 通过百分比判断，大于 50% 时触发展开或收缩
                if (maxHeight - currentHeight >= currentHeight - minHeight) {
                    targetHeight = minHeight
                } else {
                    targetHeight = maxHeight
                }
            }
            // Half a millisecond per pixel of travel, capped at 150 ms: 80 px takes 40 ms, and 400
            // px takes 150 ms.
            val snapDuration = minOf(150, abs(targetHeight - currentHeight) / 2)
            // 根据 targetHeight 自动回弹
            ValueAnimator.ofInt(currentHeight, targetHeight).also {
                it.duration = snapDuration.toLong()
                it.addUpdateListener(::onResizeAnimationUpdate)
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onResizeAnimationEnd(animation)
                    }
                })
                it.interpolator = DecelerateInterpolator()
                it.start()
                // Kept so that the next scroll or snap can cancel it.
                snapAnimator = it
            }
        }
    }

    /**
     * [resizableChild] 自动回弹动画更新
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onResizeAnimationUpdate(valueAnimator: ValueAnimator) {
        resizableChild.currentHeight = valueAnimator.animatedValue as Int
    }

    /**
     * [resizableChild] 自动回弹动画结束
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onResizeAnimationEnd(animator: Animator) {
        if (resizableChild.isResizing) {
            resizableChild.onResizeFinish()
            resizableChild.isResizing = false
        }
    }

    /**
     * 根据滑动方向决定 [resizableChild] 的收缩或展开
     */
    private fun onNestedScrollInternal(target: View, dyUnconsumed: Int, type: Int, consumed: IntArray?) {
        // Leftover downward scroll means the list has reached its top. With the header at 100,
        // maximum 300, and dyUnconsumed of -50, it grows to 150 and the list moves down by 50. The
        // older overloads pass a null consumed array.
        if (dyUnconsumed < 0) { // scroll down
            resizableChild.also {
                val currentHeight = it.currentHeight
                if (currentHeight < it.maxHeight) {
                    val newHeight = min(it.maxHeight, currentHeight + abs(dyUnconsumed))
                    val scrolled = newHeight - currentHeight
                    if (consumed != null) {
                        consumed[1] += scrolled
                    }
                    if (!it.isResizing) {
                        it.isResizing = true
                        it.onResizeStart()
                    }
                    it.currentHeight = newHeight
                    listView.offsetTopAndBottom(scrolled)
                }
            }
        } else if (dyUnconsumed > 0) { // scroll up
            // Upward scroll left over from the header's own scrolling is passed on to the list.
            if (target is HeightResizable) {
                listView.scrollBy(0, dyUnconsumed)
            }
        }
    }

}
