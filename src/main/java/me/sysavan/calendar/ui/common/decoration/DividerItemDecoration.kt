/*
 * Draws a line in the theme's divider color along the bottom edge of every visible child, running
 * from 48dp in from the left to the RecyclerView's right edge. No offsets are reserved, so each
 * line lies on the boundary between adjacent items, and a new Paint is built on every pass.
 */
package me.sysavan.calendar.ui.common.decoration

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import theme.ThemeManager
import app.util.dp as dpFloat

class DividerItemDecoration : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ThemeManager.currentTheme.dividerColor()
        parent.children.forEach {
            val y = it.bottom.toFloat()
            c.drawLine(48.dpFloat, y, parent.width.toFloat(), y, paint)
        }
    }
}
