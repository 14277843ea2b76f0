/*
 * Lays out its visible children side by side from the left edge, each aligned at the top padding.
 * The first visible child is measured at exactly 55% of the width given by the parent, and each
 * later child at the remaining 45%. As a WindowInsetsListener, it keeps the bottom window inset as
 * its bottom padding. Children get MarginLayoutParams because measureChildWithMargins reads those
 * margins.
 */
package me.sysavan.calendar.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import app.ui.window.WindowInsetsListener

class CalendarHorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), WindowInsetsListener {

    /**
     * Only the bottom inset is applied; the current start, top and end padding are kept.
     */
    override fun onApplyWindowInsets(left: Int, top: Int, right: Int, bottom: Int) {
        // 调整底部内边距
        ViewCompat.setPaddingRelative(this, paddingStart, paddingTop, paddingEnd, bottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 横向排列视图
        var left = 0
        // GONE children take no space; left adds up the measured widths, so with a width of 1000
        // the first child spans 0 to 550 and the next starts at 550.
        children.filterNot { it.visibility == GONE }.forEachIndexed { index, view ->
            when (index) {
                else -> {
                    view.layout(
                        left, paddingTop,
                        left + view.measuredWidth,
                        paddingTop + view.measuredHeight
                    )
                    left += view.measuredWidth
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This sets the layout's own measured size from the parent's specs, not from its
        // children's sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Uses the spec's size whatever its mode; for 1000 the first child is measured exactly 550
        // wide.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        children.filterNot { it.visibility == GONE }
            .forEachIndexed { index, view ->
                when (index) {
                    0 -> {
                        // The height spec is passed through with no height used, so each child's
                        // height follows the parent's constraint less its own vertical margins.
                        measureChildWithMargins(
                            view,
                            MeasureSpec.makeMeasureSpec((maxWidth * 0.55).toInt(), MeasureSpec.EXACTLY),
                            0,
                            heightMeasureSpec,
                            0
                        )
                    }
                    else -> {
                        measureChildWithMargins(
                            view,
                            MeasureSpec.makeMeasureSpec(((1 - 0.55) * maxWidth).toInt(), MeasureSpec.EXACTLY),
                            0,
                            heightMeasureSpec,
                            0
                        )
                    }
                }
            }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // MarginLayoutParams is also required here, because measureChildWithMargins casts every
        // child's params to that type.
        return MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(params: LayoutParams): LayoutParams {
        return MarginLayoutParams(params)
    }
}
