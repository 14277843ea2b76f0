/*
 * Draws up to 24 history colours in a fixed 12-by-2 grid and reports the colour of a tapped cell
 * through onColorPick. Drawing and touch handling each compute the cell sizes on their own, so
 * both must use the same column and row counts.
 */
package me.sysavan.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ColorHistoryView : View {
    var onColorPick: ((Int) -> Unit)? = null
    var historyColors = ArrayList<Int>()

    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cellRect = Rect()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("DrawAllocation", "UseKtx")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val columns = 12
        val rows = 2
        // Integer division can leave a few pixels at the right and bottom undrawn; e.g. a width of
        // 250 gives 20-pixel cells that cover only 240.
        val cellWidth = width / columns
        val cellHeight = height / rows

        for (col in 0 until columns) {
            for (row in 0 until rows) {
                cellRect.set(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, (row + 1) * cellHeight)
                // Indexes run row by row, so row 1, column 3 is index 15; slots with no history
                // colour are filled white.
                val index = row * columns + col
                val color = historyColors.getOrNull(index) ?: Color.WHITE
                paint.color = color
                paint.style = Paint.Style.FILL
                canvas.drawRect(cellRect, paint)
                paint.color = Color.GRAY
                paint.style = Paint.Style.STROKE
                canvas.drawRect(cellRect, paint)
            }
        }
    }

    @SuppressLint("UseKtx")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            val columns = 12
            val rows = 2

            val cellWidth = width / columns
            val cellHeight = height / rows

            val col = (event.x / cellWidth).toInt()
            val row = (event.y / cellHeight).toInt()

            val index = row * columns + col
            // The column check rejects taps in the leftover strip past the last cell, e.g. x 245
            // with 20-pixel cells gives column 12. The index check ignores empty cells and
            // negative positions.
            if (col < columns && index in historyColors.indices) {
                val selectedColor = historyColors[index]
                onColorPick?.invoke(selectedColor)
            }
        }
        // Returning true for every event, including the down, keeps the gesture coming so that
        // ACTION_UP arrives.
        return true
    }
}
