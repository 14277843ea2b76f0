/*
 * Reserves a 64dp strip on the left of every item and draws a radio-button icon centered in it.
 * The icon is checked and tinted with the accent color when the RecyclerAdapter reports the
 * position selected, and unchecked and tinted with the secondary color otherwise. A line in the
 * divider color is drawn across the top edge of each item after position 0. Drawing runs in
 * onDraw, under the item views, and is skipped when the adapter is not a RecyclerAdapter or no
 * layout manager is attached.
 */
package me.sysavan.calendar.ui.common.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import theme.ThemeManager
import app.util.dp as dpFloat

class CheckBoxDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val unselectedIcon =
        ResourcesCompat.getDrawable(context.resources, R.drawable.round_radio_button_unchecked_24, null)
    private val selectedIcon =
        ResourcesCompat.getDrawable(context.resources, R.drawable.round_radio_button_checked_24, null)
    private val leftOffset = 64.dpFloat.toInt()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the left side is set; the other sides keep whatever the base call wrote.
        outRect.left = leftOffset
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val adapter = parent.adapter as? RecyclerAdapter ?: return
        val theme = ThemeManager.currentTheme
        val helper = parent.layoutManager ?: return

        paint.color = theme.dividerColor()

        fun drawIcon(view: View, position: Int, top: Int, bottom: Int) {
            val icon = if (adapter.isSelected(position)) selectedIcon else unselectedIcon
            val tintColor = if (adapter.isSelected(position)) {
                theme.accentColor()
            } else {
                theme.secondaryColor()
            }
            // The icon is centered in the strip: x is 64dp / 2 = 32dp, so with a 12dp half size it
            // spans 20dp to 44dp horizontally, and y is the item's vertical middle.
            val x = leftOffset / 2
            val y = (top + bottom) / 2
            val halfIconSize = 12.dpFloat.toInt()
            icon?.setBounds(x - halfIconSize, y - halfIconSize, x + halfIconSize, y + halfIconSize)
            icon?.setTint(tintColor)
            icon?.draw(c)
            if (position > 0) {
                val temp = top.toFloat()
                c.drawLine(view.left.toFloat(), temp, view.right.toFloat(), temp, paint)
            }
        }

        parent.children.forEach { view ->
            val position = helper.getPosition(view)
            drawIcon(view, position, view.top, view.bottom)
        }
    }
}
