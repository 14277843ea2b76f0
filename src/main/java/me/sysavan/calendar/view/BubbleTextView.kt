/*
 * Animates copies of one text string, one per Bubble in bubbles, each rising from the bottom edge
 * and fading out over 600 ms from its startTime on the uptimeMillis clock. Adding a Bubble does
 * not redraw by itself; after an invalidate, onDraw reposts itself every animation frame until
 * expired bubbles have emptied the list.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import app.calendar.widget.toPixelsFloat

/**
 * 气泡文本显示视图
 */
class BubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 16.toPixelsFloat().toFloat()
        textAlign = Paint.Align.CENTER
    }

    // 气泡列表
    val bubbles = mutableListOf<Bubble>()

    // 当前显示的文本
    var text: String = ""

    // 用于跟踪已消失的气泡
    private val expiredBubbles = HashSet<Bubble>()

    // 气泡生命周期（毫秒）
    private val lifetime = 600f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val currentTime = SystemClock.uptimeMillis()
        expiredBubbles.clear()

        for (bubble in bubbles) {
            // 计算透明度
            val progress = 1 - (currentTime - bubble.startTime) / lifetime
            if (progress < 0) {
                expiredBubbles.add(bubble)
                continue
            }

            // 向上移动
            val y = height * progress

            // 设置透明度
            paint.alpha = (255 * progress).toInt()

            // 绘制文本
            canvas.drawText(
                text,
                width / 2f,
                y,
                paint
            )
        }

        // 移除已过期的气泡
        if (expiredBubbles.isNotEmpty()) {
            // Removal waits until after the loop because removing from bubbles while iterating it
            // would throw ConcurrentModificationException.
            bubbles.removeAll(expiredBubbles)
        }

        // 如果还有气泡，继续动画
        if (bubbles.isNotEmpty()) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun setTextColor(color: Int) {
        paint.color = color
    }

}
