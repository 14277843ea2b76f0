/*
 * Draws sticky group headers over a RecyclerView, using a label the callback gives for each
 * position. An item whose label differs from the previous item's gets labelHeight of top space,
 * and onDrawOver paints a filled band with the label text into it. Children are walked bottom-up
 * so each header knows where the one below it sits. A header is never drawn above the list top,
 * and a header pinned there is pushed up by the next header, which makes groups appear to push
 * each other out. With a theme key, the band is opaque near the top and fades toward the tint's
 * own alpha further down.
 */
package me.sysavan.calendar.ui.common.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import calendar.FontLoader
import app.util4.ColorUtils2
import app.util.clampInt
import app.widget.roundToIntChecked
import app.selection.PositionLabelProvider
import text.spans.ContentHost
import theme.ThemeManager
import app.calendar.widget.CalendarUtils

class LabelDecoration(
    val offset: Float = CalendarUtils.toPixelsFloat(-8),
    val callback: PositionLabelProvider
) : RecyclerView.ItemDecoration(), ContentHost {
    private val dp16 = CalendarUtils.toPixelsFloat(16)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Header band height in pixels (36dp). It is also the top space reserved for each group and
     * the lowest position of a pinned band's bottom edge.
     */
    var labelHeight = CalendarUtils.toPixelsFloat(36).toInt()

    init {
        textPaint.textSize =
            CalendarUtils.spToPx(14)
        textPaint.isFakeBoldText = true
        textPaint.typeface = FontLoader.loadTypeface()
    }

    fun setTextSize(textSize: Float) {
        this.textPaint.textSize = textSize
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lm = parent.layoutManager ?: return
        val position = lm.getPosition(view)
        val label = callback.getPositionLabel(position)
        label ?: return

        // Position 0 always starts a group; items with a null label get neither space nor a
        // header.
        if (position == 0 || label != callback.getPositionLabel(position - 1)) {
            outRect.top = labelHeight
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val themeKey = ThemeManager.currentTheme.key
        if (themeKey == null) {
            paint.color = ColorUtils2.blend(
                ThemeManager.currentTheme.contentColor(), (25f).toInt(), ThemeManager.currentTheme.backgroundColor()
            )
        } else {
            paint.color = themeKey.tint
        }
        // The tint's own alpha is the lower bound of the fade.
        val alpha: Int = paint.alpha
        textPaint.color = ThemeManager.currentTheme.textColor()

        var preLabelTop = -1f
        val lm = parent.layoutManager ?: return
        val count = parent.childCount

        // 从下到上遍历
        for (i in 0 until count) {
            // Indexes from the last child to the first, so preLabelTop holds the bottom edge of
            // the header below the current one.
            val child = parent[parent.childCount - i - 1]
            val position = lm.getPosition(child)
            val label = callback.getPositionLabel(position)

            label ?: continue

            // 第一个 Child
            val isFirstChild = position == 0
            // 最后一个 Child
            val isLastChild = i == parent.childCount - 1
            // The topmost visible child is drawn even in mid-group; that band is the sticky
            // header.
            val isNeedDraw =
                isFirstChild || (isLastChild || label != callback.getPositionLabel(position - 1))

            if (!isNeedDraw) {
                continue
            }

            // labelTop is the band's bottom edge. Clamping it to labelHeight keeps the band's top
            // at or below 0.
            var labelTop = child.top + offset
            // label 最小值为 labelHeight
            labelTop = if (labelTop < labelHeight) labelHeight.toFloat() else labelTop

            // 将要绘制 label 的上边界
            if (preLabelTop != -1F && labelTop == labelHeight.toFloat()) {
                // 保证条目露出来时 label 距离条目高度正好为 labelHeight
                val minTop = preLabelTop - labelHeight
                // Example with labelHeight 100: a header below at preLabelTop 150 gives minTop 50,
                // so the pinned band spans -50 to 50 and is half hidden.
                if (labelTop > minTop) {
                    labelTop = minTop
                }
            }

            // 渐变
            val top = labelTop - labelHeight
            if (themeKey != null) {
                // Example with labelHeight 100: a top of 0 gives a = 1 and alpha 255, and a top of
                // 400 gives a = 0.5 and about 128, never below the tint's alpha.
                val a = 1 - top / (labelHeight * 8)

                paint.alpha = clampInt(roundToIntChecked(255 * a), alpha, 255)
            }

            // 绘制条目背景颜色
            canvas.drawRect(
                0F, top, parent.width.toFloat(), labelTop, paint
            )

            // 绘制文字
            val centerY = labelTop - labelHeight / 2

            // Half the text height minus the descent, added to the band centre, gives a baseline
            // that centres the text vertically.
            val baseLineY = centerY +
                    (textPaint.run { descent() - ascent() } / 2) - textPaint.descent()

            canvas.drawText(label, dp16, baseLineY, textPaint)
            preLabelTop = labelTop
        }
    }

    override fun setTypeface(typeface: Typeface?) {
        textPaint.typeface = typeface
    }
}
