/*
 * Draws a month as a seven-column grid below a header row of weekday names that is half a column
 * wide in height. setDays stores the days, finds the first day's column from its dayOfWeek and
 * firstDayOffset, and splits the remaining height among the weeks. onDraw places each day by its
 * index plus that column. Taps pass through a GestureDetector, become a cell index and reach
 * selectDay, which reports the matching day to listener. Subclasses must supply drawDayExtras and
 * may override drawDayBackground and textOffset.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import display.DisplayUtils
import fonts.TypefaceTarget
import me.sysavan.calendar.R

abstract class BaseCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TypefaceTarget {

    /**
     * 第一天在网格中的列
     */
    var firstDayOfWeek: Int = 0
    /**
     * Rotates both the weekday header and the day columns; it must be set before setDays.
     */
    var firstDayOffset: Int = 0
    var selectedColor: Int = 0
    var normalTextColor: Int = 0
    var listener: OnSelectListener? = null
    private var weekDayNames = arrayOf("日", "一", "二", "三", "四", "五", "六")
    val displayWidth = resources.displayMetrics.widthPixels
    /**
     * The integer width of one column; half of it is also the header height.
     */
    val dateWidth = displayWidth / 7
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val days = ArrayList<CalendarDay>()
    val fontMetrics = Paint.FontMetrics()

    /**
     * 未选中时为-1，选中时为选中的那个格子
     */
    var selectPosition = NO_SELECTION
    val weekTextSize: Float
    /**
     * Starts from the dateHeight attribute, then setDays replaces it with the height left for each
     * week.
     */
    var dateHeight: Float
    val dateTextSize: Float
    val dateMargin: Float
    val dateCircleSize: Float
    val eventRectSize: Float
    val todayTextColor: Int
    /**
     * Half the screen height, set in init; it is the measured height and the space that setDays
     * divides among the weeks.
     */
    var maxHeight = 0
    open val textOffset = 0f
    private val gestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                // Returning true claims the down event, so the detector keeps getting the gesture
                // and can report the tap.
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val x = e.x
                val y = e.y - dateWidth / 2.0f
                if (y > 0) {
                    // Cell index counts the leading blank cells. Row is y / dateHeight
                    // and column is x / dateWidth. For example, with dateWidth 150,
                    // dateHeight 100, a tap at x 320 and offset y 250 gives row 2,
                    // column 2, so p = 16.
                    val p = (y / dateHeight).toInt() * 7 + (x / dateWidth).toInt()
                    selectDay(p)
                }
                return true
            }
        }
    private val gestureDetector = GestureDetector(context, gestureListener)

    init {
        // Each size attribute falls back to 0 when it is absent; the typed array is recycled once
        // it has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BaseCalendarView)
        weekTextSize = ta.getDimensionPixelSize(R.styleable.BaseCalendarView_weekTextSize, 0).toFloat()
        dateHeight = ta.getDimensionPixelSize(R.styleable.BaseCalendarView_dateHeight, 0).toFloat()
        dateTextSize = ta.getDimensionPixelSize(R.styleable.BaseCalendarView_dateTextSize, 0).toFloat()
        dateMargin = ta.getDimensionPixelSize(R.styleable.BaseCalendarView_dateMargin, 0).toFloat()
        dateCircleSize = ta.getDimensionPixelSize(R.styleable.BaseCalendarView_dateCircleSize, 0).toFloat()
        eventRectSize = ta.getDimensionPixelSize(R.styleable.BaseCalendarView_eventRectSize, 0).toFloat()
        todayTextColor = ta.getColor(R.styleable.BaseCalendarView_todayTextColor, 0xffffffff.toInt())
        ta.recycle()
        maxHeight = DisplayUtils.getScreenHeight(context) / 2
        paint.strokeWidth = DisplayUtils.dpToPx(1.5)
    }

    /**
     * 选中第p天
     *
     * @param p 位置
     */
    fun selectDay(p: Int) {
        selectPosition = p
        postInvalidate()
        // The position is stored and redrawn even when it is negative, which clears the ring. Only
        // an index that lands on a day notifies the listener, so leading blanks and cells past the
        // last day report nothing.
        if (p < 0) return
        listener?.onSelected(days.getOrNull(p - firstDayOfWeek) ?: return)
    }

    open fun drawDayBackground(calendarDay: CalendarDay, canvas: Canvas, x: Float, y: Float) {
    }

    fun selectDayOfMonth(day: Int) {
        // Day 1 maps to cell firstDayOfWeek; with firstDayOfWeek 2, day 10 selects cell 11.
        selectDay(day + firstDayOfWeek - 1)
    }

    fun withFirstDayOffset(firstDayOffset: Int): BaseCalendarView {
        this.firstDayOffset = firstDayOffset
        return this
    }

    /**
     * 设置非选中状态的文字颜色
     *
     * @param normalTextColor 颜色值
     */
    fun withNormalTextColor(normalTextColor: Int): BaseCalendarView {
        this.normalTextColor = normalTextColor
        return this
    }

    fun withSelectedColor(selectedColor: Int): BaseCalendarView {
        this.selectedColor = selectedColor
        return this
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return

        // 绘制星期
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = weekTextSize
        textPaint.color = normalTextColor
        for (i in weekDayNames.indices) {
            // Column i shows name (i + firstDayOffset) mod 7; with offset 1, column 0 gets the
            // second name and column 6 wraps round to the first.
            canvas.drawText(
                weekDayNames[(i + firstDayOffset) % weekDayNames.size],
                (i * dateWidth + dateWidth / 2).toFloat(),
                dateWidth / 2.0f,
                textPaint
            )
        }

        // 绘制日期
        for (index in days.indices) {
            // Example: firstDayOfWeek 2 and index 10 give cell 12, which is column 5, row 1; y
            // adds dateWidth / 2 so the centre sits below the header.
            val currentDayIndex = index + firstDayOfWeek
            val center_x = currentDayIndex % 7 * dateWidth + dateWidth / 2.0f
            val y = currentDayIndex / 7 * dateHeight + dateHeight / 2 + dateWidth / 2
            drawDayBackground(days[index], canvas, center_x, y)
            // Today takes precedence, so no selection ring is drawn on today's cell.
            if (days[index].isToday) {
                // 绘制当天小圆圈
                paint.color = selectedColor
                paint.style = Paint.Style.FILL
                canvas.drawCircle(center_x, y, dateCircleSize / 2, paint)
            } else if (currentDayIndex == selectPosition) {
                // A day's own selectedColor, which defaults to its textColor, overrides the view's
                // colour.
                paint.color = days[index].selectedColor ?: selectedColor
                paint.style = Paint.Style.STROKE
                canvas.drawCircle(center_x, y, dateCircleSize / 2, paint)
            }
            // 绘制日历日期
            val dayText = days[index].dayOfMonth.toString()
            val textColor = if (days[index].isToday) {
                Color.WHITE
            } else {
                days[index].textColor ?: normalTextColor
            }
            textPaint.textSize = dateTextSize
            textPaint.color = textColor
            textPaint.getFontMetrics(fontMetrics)
            canvas.drawText(
                dayText,
                center_x,
                y - fontMetrics.descent / 2 - fontMetrics.ascent / 2 + textOffset,
                textPaint
            )
            // Extras receive the same colour that was chosen for the day number.
            drawDayExtras(days[index], textColor, center_x, y, canvas)
        }
    }

    abstract fun drawDayExtras(day: CalendarDay, textColor: Int, center_x: Float, y: Float, canvas: Canvas)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Width is the display width unless only the height is wrap_content, in which case the
        // given width is used; height is maxHeight unless only the width is wrap_content.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(displayWidth, maxHeight)
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // 宽度wrap_content
            setMeasuredDimension(displayWidth, heightSize)
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // 高度wrap_content
            setMeasuredDimension(widthSize, maxHeight)
        } else {
            // 宽高都match_parent或者具体值
            setMeasuredDimension(displayWidth, maxHeight)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch goes through the detector, and its result decides whether the view keeps the
        // gesture.
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * 设置日历要显示的每一天
     *
     * @param days     Day
     */
    fun setDays(days: List<CalendarDay>) {
        this.days.clear()
        this.days.addAll(days)
        // The list must not be empty, or first() throws. Example: dayOfWeek 3 with offset 0 gives
        // (3 + 6) % 7 = 2.
        firstDayOfWeek = (days.first().dayOfWeek + 6 - firstDayOffset) % 7
        // Rows needed: firstDayOfWeek 2 with 31 days gives (2 + 30) / 7 + 1 = 5.
        val weekCount = (firstDayOfWeek + this.days.size - 1) / 7 + 1
        // The sum is integer arithmetic, truncated before conversion: maxHeight 1000, no padding
        // and dateWidth 150 give (1000 - 75) / 5 = 185.
        dateHeight = ((maxHeight - paddingTop - paddingBottom - dateWidth / 2) / weekCount).toFloat()
    }

    override fun setTypeface(typeface: Typeface?) {
        // A null typeface falls back to the default bold face.
        textPaint.typeface = if (typeface == null) {
            Typeface.DEFAULT_BOLD
        } else {
            // 对字符串加粗
            Typeface.create(typeface, Typeface.BOLD)
        }
    }

    /**
     * 日期
     */
    open class CalendarDay(
        /**
         * 天，1, 2...31
         */
        val dayOfMonth: Int,
        /**
         * 一周的第几天，1,2... 7
         */
        val dayOfWeek: Int,
        /**
         * 是否是今天
         */
        val isToday: Boolean,
        /**
         * 天的类型
         */
        val type: Int = -1,
        val bottomText: String? = null,
        val color: Int = 0,
        val textColor: Int? = null,
        val maxIndex: Int = -1,
        val index: Int = -1,
        val bottomTextColor: Int? = null,
        val selectedColor: Int? = textColor
    )

    /**
     * 日期的选择监听
     */
    interface OnSelectListener {
        /**
         * 选中某一天
         *
         * @param day 日期
         */
        fun onSelected(day: CalendarDay)
    }

    companion object {
        /**
         * 未选中任何格子时 selectPosition 的值
         */
        const val NO_SELECTION = -1
    }
}
