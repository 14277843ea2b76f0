/*
 * Wraps a scrolling child (targetView) and turns overscroll past its top or bottom into a
 * pull-to-load gesture, while relaying nested scroll to its own parent. Scroll the child leaves
 * unconsumed builds up in totalUnconsumed, which shifts the child by a quarter of that distance
 * the other way and fades in topTip or bottomTip. When the nested scroll stops, a pull beyond
 * loadDistanceThreshold calls setLoading, which shows topLoadView or bottomLoadView and notifies
 * onLoadingChangeListener; while loading, new nested scrolls and touch interception are refused
 * until stopLoading. Plain touch drags are intercepted only when the child cannot scroll further
 * that way.
 */
package me.sysavan.calendar.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import app.calendar.widget.setGone
import app.calendar.widget.setVisible
import app.calendar.widget.toPixelsFloat
import me.sysavan.calendar.R
import text.spans.ContentHost
import theme.ThemeManager
import kotlin.math.abs
import kotlin.math.sign

@SuppressLint("ClickableViewAccessibility")
class DragLoadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), NestedScrollingParent, NestedScrollingChild, ContentHost {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop //可滑动的最小距离

    private var initX = -1f //初始触摸事件的X坐标
    var initY = -1f // 初始触摸事件的Y坐标
    private val nestedScrollingParentHelper = NestedScrollingParentHelper(this)
    private val nestedScrollingChildHelper = NestedScrollingChildHelper(this)
    /**
     * Reused buffers for parent dispatch so each scroll event avoids allocating; the helper
     * overwrites them on every call.
     */
    private val parentScrollConsumed = IntArray(2)
    private val parentOffsetInWindow = IntArray(2)
    /**
     * Pull distance that triggers loading and at which the tip reaches full opacity, four times
     * toPixelsFloat of 56; the child itself moves only a quarter of it.
     */
    private val loadDistanceThreshold = 56.toPixelsFloat() * 4
    /**
     * Signed pull distance for the current nested scroll: negative when pulling past the top,
     * positive past the bottom; reset to 0 when a scroll is accepted and when it stops.
     */
    private var totalUnconsumed = 0
    private var nestedScrollInProgress = false // 嵌套滚动是否未停止
    private var isLoading = false // 加载状态
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val targetId: Int // 要滚动的控件
    private val topLoadViewId: Int
    private val bottomLoadViewId: Int
    private val topTip: String
    private val bottomTip: String
    /**
     * True while animateTo runs; stopNestedScroll checks it so it does not snap the child
     * mid-animation.
     */
    var isAnimating: Boolean = false
    var onLoadingChangeListener: OnLoadingChangeListener? = null

    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {})

    init {
        // 获取自定义属性列表，便于获得各个Views的id和提示文字
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DragLoadView)
        // Attributes are read by raw index, so these positions must match the attribute order in
        // the DragLoadView styleable; absent ids fall back to 0 and absent tips to empty strings.
        targetId = typedArray.getResourceId(2, 0)
        topLoadViewId = typedArray.getResourceId(3, 0)
        bottomLoadViewId = typedArray.getResourceId(0, 0)
        topTip = typedArray.getString(4) ?: ""
        bottomTip = typedArray.getString(1) ?: ""
        typedArray.recycle()
        // FrameLayout skips onDraw by default; without this the tips would never be painted.
        setWillNotDraw(false)
        paint.textSize = 16.toPixelsFloat()
        paint.color = Color.BLACK
        paint.textAlign = Paint.Align.CENTER
    }

    // 重写嵌套滑动相关的代码
    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun getNestedScrollAxes(): Int {
        return nestedScrollingParentHelper.nestedScrollAxes
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollingChildHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollingChildHelper.isNestedScrollingEnabled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The color is taken from the theme on every frame, replacing the black set in init.
        paint.color = ThemeManager.currentTheme.getTextColor()
        when {
            totalUnconsumed < 0 -> {
                // 根据totalUnconsumed修改提示字的alpha值
                val alpha = ((abs(totalUnconsumed.toFloat()) / loadDistanceThreshold) * 255).toInt()
                paint.alpha = if (alpha <= 255) alpha else 255
                canvas.drawText(
                    topTip,
                    width / 2f,
                    50f,
                    paint
                )
            }
            totalUnconsumed > 0 -> {
                // 根据totalUnconsumed修改提示字的alpha值
                val alpha = ((totalUnconsumed / loadDistanceThreshold) * 255).toInt()
                paint.alpha = if (alpha <= 255) alpha else 255
                canvas.drawText(
                    bottomTip,
                    width / 2f,
                    height - 50f,
                    paint
                )
            }
        }
    }

    /**
     * 布局加载完毕之后的回调
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        targetView = findViewById(targetId)
        topLoadView = findViewById(topLoadViewId)
        bottomLoadView = findViewById(bottomLoadViewId)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 嵌套滚动未完成或已经处于加载状态则不拦截事件
        if (nestedScrollInProgress || isLoading) {
            return false
        }
        if (ev == null) {
            return false
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initX = ev.x
                initY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Measured from the y recorded on ACTION_DOWN; a drag within touchSlop either way
                // is left to the children.
                val moveY = ev.y - initY
                if (moveY > touchSlop) {
                    // 下拉
                    if (!targetView.canScrollVertically(-1)) {
                        return true
                    }
                } else if (moveY < -touchSlop) {
                    // 上提
                    if (!targetView.canScrollVertically(1)) {
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray
    ) {
        // 如果已有偏移且totalUnconsumed与dy的符号不同，则由本控件消费dy以回退偏移
        val direction = if (totalUnconsumed == 0) {
            0
        } else {
            totalUnconsumed / abs(totalUnconsumed)
        }
        // Example: after a pull past the top totalUnconsumed = -30; dy = +50 gives direction -1
        // against sign 1, so step = 30, totalUnconsumed returns to 0 and the other 20 goes to the
        // parent. dy = +10 would give step 10, leaving -20.
        if (totalUnconsumed != 0 && direction != dy.sign) {
            val step = if (abs(dy) > abs(totalUnconsumed)) -totalUnconsumed else dy
            totalUnconsumed += step
            consumed[1] = step
            // A quarter of the pull, opposite in sign: -30 gives translationY 7.5, moving the
            // child down.
            targetView.translationY =
                (totalUnconsumed / -4f)
            invalidate()
        }

        // 父容器也需要消费事件
        if (dispatchNestedPreScroll(
                dx - consumed[0], dy - consumed[1], parentScrollConsumed, null
            )
        ) {
            // Only what is left after this view's own step is offered to the parent, and the
            // parent's share is added so the child does not scroll it again.
            consumed[0] += parentScrollConsumed[0]
            consumed[1] += parentScrollConsumed[1]
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // Unconsumed scroll goes to the parent first; the change the parent reports in the window
        // offset is then added to dyUnconsumed before accumulating.
        dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            parentOffsetInWindow
        )
        val dy = dyUnconsumed + parentOffsetInWindow[1]
        totalUnconsumed += dy
        targetView.translationY =
            (totalUnconsumed / -4f)
        invalidate()
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes)
        // 开始嵌套滚动
        startNestedScroll(axes and ViewCompat.SCROLL_AXIS_VERTICAL)
        // 初始化滚动偏移距离
        totalUnconsumed = 0
        // Keeps onInterceptTouchEvent from taking touches until onStopNestedScroll.
        nestedScrollInProgress = true
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        // Vertical nested scrolls only, and none while loading or disabled, so an active load
        // cannot be started again by another pull.
        return isEnabled && !isLoading && (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onStopNestedScroll(target: View) {
        nestedScrollingParentHelper.onStopNestedScroll(target)
        nestedScrollInProgress = false
        // Calls the overridden stopNestedScroll, which decides whether the released pull starts
        // loading.
        stopNestedScroll()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // Snaps the child back when the finger lifts after an intercepted drag.
            targetView.translationY = 0f
        }
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * @param isTop 顶部加载是否开启
     */
    fun setLoading(
        isTop: Boolean,
        isBottom: Boolean,
        isDragged: Boolean = true
    ) {
        if (isTop) {
            topLoadView.setVisible()
        } else {
            topLoadView.setGone()
        }
        if (isBottom) {
            bottomLoadView.setVisible()
        } else {
            bottomLoadView.setGone()
        }
        // isLoading stays true while either load view is visible, which gates onStartNestedScroll
        // and onInterceptTouchEvent.
        isLoading = isTop || isBottom
        // Pass isDragged = false to change the visible load views without calling the listener;
        // stopLoading uses the default, so it notifies with (false, false).
        if (isDragged) {
            onLoadingChangeListener?.onLoadingChanged(isTop, isBottom)
        }
    }

    private fun animateTo(translationY: Float = 0f) {
        isAnimating = true
        val interpolator = AccelerateDecelerateInterpolator()
        // A 200 ms ease-in-out slide of the child's translation; isAnimating is cleared only in
        // onAnimationEnd.
        targetView.animate()
            .translationY(translationY)
            .setDuration(200)
            .setInterpolator(interpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }
            }).start()
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollingChildHelper.isNestedScrollingEnabled = enabled
    }

    override fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollingChildHelper.startNestedScroll(axes)
    }

    fun stopLoading() {
        setLoading(false, false)
    }

    override fun stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll()
        when {
            // On release the sign picks the side: a pull of 1.5 thresholds past the top
            // (totalUnconsumed negative) loads at the top, while a pull of exactly the threshold
            // loads nothing.
            totalUnconsumed > loadDistanceThreshold -> {
                setLoading(false, true)
            }
            totalUnconsumed < -loadDistanceThreshold -> {
                setLoading(true, false)
            }
        }
        // Same test as the load check, since |total|/4 > threshold/4 equals |total| > threshold: a
        // triggering pull slides back over 200 ms, a shorter one snaps to 0 unless an animation is
        // already running.
        if (abs(totalUnconsumed / 4f) > loadDistanceThreshold / 4f) {
            animateTo()
        } else if (!isAnimating) {
            targetView.translationY = 0f
        }
        // Cleared before invalidate so the next frame draws no tip.
        totalUnconsumed = 0
        invalidate()
    }

    /**
     * Resolved in onFinishInflate from the styleable ids; reading them before inflation finishes
     * throws UninitializedPropertyAccessException.
     */
    lateinit var targetView: View
    private lateinit var topLoadView: View
    private lateinit var bottomLoadView: View
}
