/*
 * Lets a vertical drag in a nested scrolling child move the note screen's action bar, and the soft
 * keyboard with it where possible, then settles both when the touch ends. The layout accepts only
 * vertical nested scrolls. While the fragment has flag 16 and the bar is offset, onNestedPreScroll
 * handles the drag first. It shifts layoutActions.translationY, the bottom padding of
 * layoutContent and the IME insets. Scroll the child leaves unconsumed goes to
 * onNestedScrollInternal, and onStopNestedScroll then finishes the IME controller or animates the
 * bar open or closed and clears flag 16. All state lives in the fragment reached through callback,
 * which must be a NoteDetailsHolder.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Insets
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.util.WidgetUtils
import callbacks.NoteNestCallback
import util.CommonUtils as SdkCompat
import coroutines.state.ImeInsetsAnimator
import kotlinx.coroutines.launch
import me.sysavan.base.view.theme.ThemeFrameLayout
import me.sysavan.calendar.ui.note.NoteDetailsHolder

/**
 * 拖拽操作栏时联动输入法：
 * 1. 拖动时移动操作栏，支持时通过 [ImeInsetsAnimator] 同步键盘位置
 * 2. 松手后根据位置展开或收起操作栏
 */
class NoteNestLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : ThemeFrameLayout(
    context, attributeSet
), NestedScrollingParent3 {
    /**
     * Holds the accepted scroll axes for getNestedScrollAxes; onNestedScrollAccepted records them
     * and onStopNestedScroll clears them.
     */
    private val parentHelper = NestedScrollingParentHelper(this)

    /**
     * Scroll handling needs this set to a NoteDetailsHolder; while it is null, every callback does
     * only the helper bookkeeping and the axis check.
     */
    var callback: NoteNestCallback? = null

    /**
     * Handles scroll the child left unconsumed, for touch scrolls only. Outside preview it
     * launches adjustLayoutForIme with dyUnconsumed on the fragment's lifecycleScope and reports
     * all of dyUnconsumed as consumed. In preview it reports 0. When consumed is null, as from the
     * older overload, nothing is reported.
     */
    private fun onNestedScrollInternal(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray?
    ) {
        callback?.let { callback ->
            if (type == ViewCompat.TYPE_TOUCH) {
                // The cast throws if callback is any other kind of NoteNestCallback.
                val fragment = (callback as NoteDetailsHolder).fragment
                val dy = if (fragment.isPreview) {
                    0
                } else {
                    fragment.lifecycleScope.launch {
                        fragment.adjustLayoutForIme(dyUnconsumed)
                    }
                    dyUnconsumed
                }

                consumed?.let {
                    consumed[1] += dy
                }
            }
        }
    }

    override fun getNestedScrollAxes(): Int = parentHelper.nestedScrollAxes

    /**
     * Runs before the child scrolls, for touch scrolls only. While flag 16 is set and the bar is
     * offset, it moves the bar by the drag within 0 to the bar height and claims exactly the
     * distance moved. Otherwise it claims 0 and the child scrolls normally.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        callback?.run {
            if (type == ViewCompat.TYPE_TOUCH) {
                val fragment = (this as NoteDetailsHolder).fragment
                var offset = 0
                // 标志 16 置位且操作栏有位移时，由本布局消费滚动
                if (fragment.hasFlag(16) && fragment.binding.layoutActions.translationY != 0F) {
                    // 目标位移
                    val translationY = fragment.binding.layoutActions.translationY
                    // Dragging up (dy > 0) lowers translationY. Example: translationY 120, dy 50
                    // and height 200 give end 70, while dy -100 would give 220, which is clamped
                    // to 200.
                    val end = (translationY - dy).coerceIn(
                        0F,
                        fragment.binding.layoutActions.height.toFloat()
                    )
                    // This is the distance actually moved, positive when the bar rises (50 in the
                    // example above), and it is what consumed[1] receives.
                    val subtract = translationY - end
                    // 移动操作栏
                    fragment.binding.layoutActions.translationY = end
                    // Keeps content clear of the visible part of the bar: with height 200 and end
                    // 70, the bottom padding becomes 130.
                    fragment.binding.layoutContent.setPadding(
                        0, 0, 0, (fragment.binding.layoutActions.height - end).toInt()
                    )
                    // With a controllable keyboard the IME follows the bar; without one, the
                    // keyboard can only be hidden.
                    if (ImeInsetsAnimator.supported) {
                        fragment.inputMethodControl?.apply {
                            if (SdkCompat.isSdkAtLeast30()) {
                                controller?.run {
                                    // The keyboard's bottom inset grows by the same distance the
                                    // bar rose, kept between its hidden and shown values.
                                    val insetTarget = (currentInsets.bottom + subtract.toInt()).coerceIn(
                                        hiddenStateInsets.bottom,
                                        shownStateInsets.bottom
                                    )
                                    val insets = Insets.of(
                                        currentInsets.left,
                                        currentInsets.top,
                                        currentInsets.right,
                                        insetTarget
                                    )
                                    // Alpha stays 1, and the progress fraction is the inset over
                                    // the fully shown inset, so 300 of 600 gives 0.5.
                                    setInsetsAndAlpha(
                                        insets, 1f,
                                        (insets.bottom / shownStateInsets.bottom.toFloat())
                                            .coerceIn(0f, 1f)
                                    )
                                }
                            }
                        }
                    } else {
                        // This uses integer math: a layoutCommonly height of 301 gives 301 / 3 * 2
                        // = 200, so the keyboard is hidden once end passes 200, unless flag 8 is
                        // set.
                        if (!fragment.hasFlag(8)
                            && end > fragment.binding.layoutCommonly.height / 3 * 2
                        ) {
                            fragment.hideInputMethod()
                        }
                    }
                    offset = subtract.toInt()
                }
                // Stays 0 unless the bar branch ran, which leaves the rest of dy for the child.
                consumed[1] += offset
            }
        }
    }

    /**
     * The newer overload passes its consumed array through, so the internal handler can add what
     * it takes.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        onNestedScrollInternal(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
    }

    /**
     * 接收滑动
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * 是否接收开始滑动
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts any nested scroll that includes the vertical axis, whatever the flags; each
        // later event decides whether anything is consumed.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    /**
     * Settles the drag when a touch scroll ends. It acts only while flag 16 is set and clears the
     * flag afterwards, so the pre-scroll handling stays off until the flag is set again.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
        if (type == ViewCompat.TYPE_TOUCH) {
            callback?.let { callback ->
                val fragment = (callback as NoteDetailsHolder).fragment
                if (fragment.hasFlag(16)) {
                    // 移动到的绝对距离
                    val transitionY = fragment.binding.layoutActions.translationY
                    val max = fragment.binding.layoutActions.height.toFloat()
                    val ime = fragment.inputMethodControl
                    // The bar counts as open when less than 35% of its height is hidden. For
                    // example, 60 of 200 is 0.3, so the keyboard and bar are shown, while 100 of
                    // 200 is 0.5, so they are hidden.
                    val showIme = transitionY / max < 0.35F
                    // an IME animation controller is active
                    if (ime?.controller != null) {
                        if (SdkCompat.isSdkAtLeast30()) {
                            // finish with showIme sends the keyboard to its shown or hidden state,
                            // and the controller is then dropped.
                            ime.controller?.finish(showIme)
                            ime.controller = null
                        }
                    } else {
                        if (showIme) {
                            // Without a controller, this slides the bar back to 0 and restores the
                            // full bottom padding so the content sits above it.
                            WidgetUtils.playTogether(
                                WidgetUtils.slideAnimator(
                                    fragment.binding.layoutActions, transitionY, 0F
                                ),
                                WidgetUtils.animatePadding(
                                    fragment.binding.layoutContent,
                                    bottom = fragment.binding.layoutActions.height
                                )
                            ).start()
                            if (!ImeInsetsAnimator.supported) {
                                // 不支持上述的键盘动画控制，就 show ime 把键盘展示出来
                                if (!fragment.hasFlag(8)) {
                                    // 展示键盘
                                    with(fragment.binding.etText) {
                                        // selectionStart is -1 when there is no selection, so the
                                        // cursor is placed at the end before focusing.
                                        if (selectionStart == -1) {
                                            setSelection(length())
                                        }
                                        requestFocus()
                                        val inputMethodManager =
                                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                        // SHOW_IMPLICIT asks for the keyboard without forcing it.
                                        inputMethodManager.showSoftInput(
                                            this,
                                            InputMethodManager.SHOW_IMPLICIT
                                        )
                                    }

                                }
                            }

                        } else {
                            // Closing slides the bar down by its full height, fades it out and
                            // drops the bottom padding to 0.
                            WidgetUtils.playTogether(
                                WidgetUtils.slideAnimator(
                                    fragment.binding.layoutActions, transitionY, max
                                ),
                                WidgetUtils.fadeAnimator(fragment.binding.layoutActions, 1F, 0F),
                                WidgetUtils.animatePadding(fragment.binding.layoutContent, bottom = 0)
                            ).start()

                        }
                    }
                    fragment.removeFlag(16)

                }
            }
        }

    }

    /* 以上是NestedScrollingParent3接口的重载
     * 以下是为了兼容NestedScrollingParent2,NestedScrollingParent版本的重载
     * */

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // This older overload has no consumed array, so the handler still runs but reports nothing
        // back.
        onNestedScrollInternal(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            null
        )
    }

    /**
     * The pre-type overloads are all treated as touch scrolls, so they reach the same touch-only
     * logic.
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        this.onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        return this.onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        this.onNestedScroll(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            ViewCompat.TYPE_TOUCH
        )
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        this.onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH)
    }

    override fun onStopNestedScroll(target: View) {
        this.onStopNestedScroll(target, ViewCompat.TYPE_TOUCH)
    }

    /**
     * This method and onNestedPreFling return false, leaving every fling to the child.
     */
    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

}
