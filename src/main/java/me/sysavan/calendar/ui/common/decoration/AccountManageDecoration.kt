/*
 * Insets every list item by 8dp on the left and right. For positions the isBottom predicate
 * accepts, it also adds a 16dp gap below the item and draws a divider in the theme's divider color
 * along the item's bottom edge. getItemOffsets reserves the space and onDraw paints the lines
 * under the item views. Both look up each child's adapter position through the layout manager and
 * do nothing when no layout manager is attached.
 */
package me.sysavan.calendar.ui.common.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import theme.ThemeManager
import app.util.dp as dpFloat

class AccountManageDecoration(
    val isTop: (Int) -> Boolean,
    val isBottom: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 1.dpFloat
    }

    private val dp16 = 16.dpFloat.toInt()
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val helper = parent.layoutManager ?: return
        val position = helper.getPosition(view)
        val offsetFlag = 8.dpFloat.toInt()
        outRect.set(offsetFlag, 0, offsetFlag, 0)
        // The divider drawn in onDraw sits at view.bottom, which is the top edge of this 16dp gap.
        outRect.bottom = if (isBottom(position)) dp16 else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val helper = parent.layoutManager ?: return
        val color = ThemeManager.currentTheme.dividerColor()
        paint.color = color

        fun drawBottom(view: View) {
            val position = helper.getPosition(view)
            val bottom = isBottom(position)
            val y = view.bottom.toFloat()
            if (bottom) {
                c.drawLine(view.left.toFloat(), y, view.right.toFloat(), y, paint)
            }
        }

        parent.children.forEachIndexed { i, view ->
            drawBottom(view)
        }
    }
}
