/*
 * Builds and fills list rows for many kinds of item. A single adapter type picks one of about
 * thirty row kinds through its `position` value. `createBinding` inflates the layout for that kind
 * and `bindItem` casts the item to the matching data class and fills the views. Both must agree on
 * the same code, or the casts fail. `getItemId2` and `getBindingClass` add row ids and the
 * expected item class for some kinds, and defer to the base class for the rest. Click and touch
 * events go to listener objects that get this adapter, the item and a small action code.
 */
package app.adapter2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.core.graphics.createBitmap
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.viewbinding.ViewBinding

import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.LunarConstants

import app.adapter.BindingAdapterHolder
import app.network.ProxyLambda
import app.calendar.NoteMarkdown
import app.calendar.render.MarkShapeDrawer
import app.calendar2.ClickDispatcher
import app.util4.withAlpha
import app.util3.AlipayClient.Companion.getShiftInfosOrDefault
import app.util.dpToPx
import app.calendar.widget.gone
import app.calendar.widget.visible
import app.util.AppUtils
import widget.ClickHandler
import theme.DarkTheme
import theme.ThemeManager
import calendar.adapter.CalendarCheckListener
import calendar.adapter.CalendarClickListener
import calendar.adapter.ClickActionListener
import calendar.adapter.DutyShiftClickListener
import calendar.adapter.EvaluationClickListener
import calendar.adapter.ItemTouchListener
import calendar.adapter.ThemeClickListener
import calendar.data.DutyIcon

import kotlin.math.sqrt

import me.sysavan.base.databinding.ItemAppMenuBinding
import me.sysavan.base.databinding.ItemAppMenuIconBinding
import me.sysavan.base.databinding.ItemAppMenuIconsBinding
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AddEntity
import me.sysavan.calendar.data.AlarmDisplayItem
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.CalendarEventMark
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.CarLimitAssistantData
import me.sysavan.calendar.data.CardInfo
import me.sysavan.calendar.data.ColorInfo
import me.sysavan.calendar.data.ColorThemeInfo
import me.sysavan.calendar.data.DayInfo
import me.sysavan.calendar.data.DutyInDay
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.EvaluationInfo
import me.sysavan.calendar.data.NoAnniversary
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.PopularizeData
import me.sysavan.calendar.data.RainbowThemeInfo
import me.sysavan.calendar.data.TabBarModel
import me.sysavan.calendar.data.TeenagerMode
import me.sysavan.calendar.data.TodayAddEntity
import me.sysavan.calendar.data.TypefaceInfo
import me.sysavan.calendar.data.ZodiacIndex
import me.sysavan.calendar.databinding.ItemAddCountdownGroupBinding
import me.sysavan.calendar.databinding.ItemAlarmDisplayBinding
import me.sysavan.calendar.databinding.ItemCalendarAccountBinding
import me.sysavan.calendar.databinding.ItemCalendarInfoSelectBinding
import me.sysavan.calendar.databinding.ItemCarLimitAssistantBinding
import me.sysavan.calendar.databinding.ItemCardInfoBinding
import me.sysavan.calendar.databinding.ItemDayInfoBinding
import me.sysavan.calendar.databinding.ItemDutyIconBinding
import me.sysavan.calendar.databinding.ItemDutyInDayBinding
import me.sysavan.calendar.databinding.ItemDutyShiftEditBinding
import me.sysavan.calendar.databinding.ItemEvaluationInfoBinding
import me.sysavan.calendar.databinding.ItemEventInTimelineBinding
import me.sysavan.calendar.databinding.ItemEventMarkBinding
import me.sysavan.calendar.databinding.ItemFullscreenClockColorBinding
import me.sysavan.calendar.databinding.ItemManageCalendarBinding
import me.sysavan.calendar.databinding.ItemNoAnniversaryBinding
import me.sysavan.calendar.databinding.ItemNoteMergeBinding
import me.sysavan.calendar.databinding.ItemPopularizeDataBinding
import me.sysavan.calendar.databinding.ItemRainbowThemeInfoBinding
import me.sysavan.calendar.databinding.ItemTabBarManageBinding
import me.sysavan.calendar.databinding.ItemTeenagerModeProBinding
import me.sysavan.calendar.databinding.ItemThemeInfoBinding
import me.sysavan.calendar.databinding.ItemTodayAddEntityBinding
import me.sysavan.calendar.databinding.ItemTypefaceInfoBinding
import me.sysavan.calendar.databinding.ItemZodiacIndexBinding

/**
 * The constructor `position` is not a row index. It is the row-kind code that every `when` in this
 * class switches on. `lambda` is exposed as `onItemClick`, and the zodiac kind also reads it.
 */
class MultiTypeBindingAdapter(
    val lambda: Any?,
    val position: Int
) : BindingAdapterHolder(), ItemEventHandler<Any?, Any?> {

    /** ClickHandler hands row clicks to the lambda given at construction. */
    override val onItemClick: Any?
        get() = lambda

    /**
     * Uses kind 27. `bindItem` has no branch for 27, so it falls to the `else` zodiac branch,
     * which needs `lambda` to be a `ProxyLambda`. This constructor supplies one.
     */
    constructor(lambda: ProxyLambda) : this(lambda, 27)

    /**
     * Inside this method the parameter `position` (the row index) shadows the property. The row
     * kind must therefore be read as `this.position`, while plain `position` (used in kinds 3 and
     * 13) means the row's place in the list.
     */
    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        when (this.position) {
            0 -> {
                (binding as ItemAppMenuIconsBinding).let {
                    it.layoutMenu.apply {
                        // The icons are inflated straight into this container with attachToParent
                        // true. Clearing it first stops a recycled row from piling up the icons of
                        // earlier binds.
                        removeAllViews()
                        (item as IconMenuGroup).items.forEach {
                            // One icon view per `items` entry. An empty group leaves the container
                            // empty.
                            val iconBinding = ItemAppMenuIconBinding.inflate(
                                LayoutInflater.from(this@MultiTypeBindingAdapter.context), this, true
                            )
                            iconBinding.ivIcon.setImageResource(it.iconRes)

                            val theme = ThemeManager.getTheme(this@MultiTypeBindingAdapter.context)

                            //按钮背景色
                            val layer1Color = theme.getSurfaceColor().withAlpha(24)
                            val layer2Color = theme.getForegroundColor().withAlpha(3)
                            // The surface colour at alpha 24 is laid over the foreground at alpha
                            // 3. The result is the rounded background, and also the pressed colour
                            // of the oval variant.
                            val backgroundColor = ColorUtils.compositeColors(layer1Color, layer2Color)

                            // Rounded icons get one fixed 24dp-corner background. Other icons get
                            // an oval that changes colour when pressed.
                            if (it.rounded) {
                                val roundBackground = GradientDrawable().apply {
                                    cornerRadius = 24.dpToPx()
                                    setColor(backgroundColor)
                                }
                                iconBinding.ivIcon.background = roundBackground
                            } else {
                                // The resting oval uses a fainter surface layer (alpha 3 instead
                                // of 24) over the same foreground layer. This gives the pressed
                                // and resting states different colours.
                                val layer1Color = theme.getSurfaceColor().withAlpha(3)
                                val layer2Color = theme.getForegroundColor().withAlpha(3)
                                val defaultColor = ColorUtils.compositeColors(layer1Color, layer2Color)
                                val defaultState = GradientDrawable().apply {
                                    shape = GradientDrawable.OVAL
                                    setColor(defaultColor)
                                }

                                // A `StateListDrawable` uses the first entry whose states match.
                                // The pressed entry is therefore added before the empty state set,
                                // which matches everything. In the other order, the pressed colour
                                // would never show.
                                val pressedState = GradientDrawable().apply {
                                    shape = GradientDrawable.OVAL
                                    setColor(backgroundColor)
                                }

                                // 创建 StateListDrawable 并添加状态
                                iconBinding.ivIcon.background = StateListDrawable().apply {
                                    // 按下状态
                                    addState(intArrayOf(android.R.attr.state_pressed), pressedState)

                                    // 默认状态
                                    addState(intArrayOf(), defaultState)
                                }
                            }
                            // Each icon gets its own handler carrying its menu entry. The code 7
                            // tells this click apart from the other `ClickHandler` codes in this
                            // class.
                            iconBinding.root.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,it,7))
                        }

                    }
                }
            }

            9 -> {
                (binding as ItemCardInfoBinding).apply {
                    val item = item as CardInfo
                    tvTitle.text = item.title
                    // The summary is a function, called again on every bind rather than stored. A
                    // null function or a null result both give null text.
                    val summary = item.summary?.invoke()
                    tvSummary.text = summary
                    // Null, empty or whitespace-only summaries hide the line, so it takes no
                    // space.
                    if (summary.isNullOrBlank()) {
                        tvSummary.gone()
                    } else tvSummary.visible()
                    sc.isChecked = item.isEnable
                    // The drag handle stays in the layout in both cases. Only sortable cards get
                    // the touch listener, and the others show it at 10% opacity.
                    if (item.sortable) {
                        ivDrag.alpha = 1f
                        ivDrag.setOnTouchListener(ItemTouchListener(this@MultiTypeBindingAdapter, this, 1))
                    } else {
                        ivDrag.alpha = 0.1f
                        // The listener is cleared explicitly because a recycled view may still
                        // hold the listener from a sortable card.
                        ivDrag.setOnTouchListener(null)
                    }
                    // The switch shows only for closeable cards. Its checked state is still set
                    // above for every card.
                    if (item.closeable) {
                        sc.visible()
                    } else sc.gone()
                    // The argument order here is item first, then adapter, which differs from the
                    // other `ClickHandler` calls.
                    root.setOnClickListener(ClickHandler(item,this@MultiTypeBindingAdapter,20))
                }
            }

            5 -> {
                (binding as ItemCalendarAccountBinding).apply {
                    val item = item as String
                    tvTitle.text = item
                    ivDelete.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,17))
                }
            }

            14 -> {
                (binding as ItemEvaluationInfoBinding).apply {
                    val item = item as EvaluationInfo
                    // The title is always the same string resource. Only the message comes from
                    // the item.
                    tvTitle.setText(R.string.evaluation)
                    tvContent.setText(item.message)
                    // Both buttons share one listener class, and the second argument tells them
                    // apart: 0 for the evaluate button and 1 for the dismiss button.
                    btnEvaluate.setOnClickListener(EvaluationClickListener(this@MultiTypeBindingAdapter, 0))
                    btnDismiss.setOnClickListener(EvaluationClickListener(this@MultiTypeBindingAdapter, 1))
                    cardBackground.updateTheme()
                }
            }

            6 -> {
                (binding as ItemEventMarkBinding).apply {
                    val item = item as CalendarEventMark

                    root.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,18))
                    root.setOnTouchListener(ItemTouchListener(this@MultiTypeBindingAdapter,item, 0))
                    // The radio button only shows state. Making it non-clickable lets taps reach
                    // the row's click handler.
                    rb.isClickable = false
                    // A row is checked when its shape type equals the event-mark shape saved in
                    // display settings. At most the matching rows show as selected.
                    rb.isChecked = item.type == AppSettings.displaySettings.eventMarkShape
                    tvTitle.text = item.text

                    ivShape.apply {
                        val shapeType = item.type
                        val color = ThemeManager.getTheme(this@MultiTypeBindingAdapter.context).getForegroundColor()
                        // A new 20dp bitmap is drawn on every bind. The shape is centred on it
                        // (half the width and height) with a size argument of 16dp and the theme's
                        // foreground colour.
                        val size = AppUtils.dpToPx(20).toInt()

                        // 创建 Bitmap 和 Canvas
                        val bitmap = createBitmap(size, size)
                        val canvas = Canvas(bitmap)

                        // 设置 Paint
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            this.color = color
                        }

                        // 绘制形状
                        MarkShapeDrawer.drawMark(
                            canvas,
                            paint,
                            canvas.width / 2f,
                            canvas.height / 2f,
                            AppUtils.dpToPx(16),
                            shape = shapeType,
                            isSelected = false
                        )

                        ivShape.setImageBitmap(bitmap)
                    }
                }
            }

            15 -> {
                (binding as ItemFullscreenClockColorBinding).apply {
                    val item = item as ColorInfo
                    ViewCompat.setBackgroundTintList(viewColor, ColorStateList.valueOf(item.color))
                    root.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,27))
                    viewColor.color = item.color
                    // The swatch is selected when its colour equals the saved fullscreen clock
                    // colour. White is used when nothing is saved, so the white swatch, if listed,
                    // starts selected.
                    viewColor.isSelected = (AppSettings.settings.getFullscreenClockColor(Color.WHITE)==item.color)
                }
            }

            4 -> {
                (binding as ItemEventInTimelineBinding).apply {
                    val item = item as Anniversary
                    root.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,13))
                    val title = AnniversaryUtils.displayTitle(item, context)
                    // A null or blank display title falls back to the generic anniversary string,
                    // so the row never shows empty.
                    tvTitle.text = if (title.isNullOrBlank()) context.getString(R.string.anniversary) else title
                    tvDesc.text = item.remark
                    // The description line is hidden for null or blank remarks and shown
                    // otherwise. Both branches are set, so recycled rows do not keep the old
                    // visibility.
                    tvDesc.visibility = if (!item.remark.isNullOrBlank()) View.VISIBLE else View.GONE
                }
            }

            18 -> {
                (binding as ItemEventInTimelineBinding).apply {
                    val item = item as Note
                    root.setOnClickListener(ClickActionListener(this@MultiTypeBindingAdapter,item,1))
                    tvTitle.text = NoteMarkdown.buildDisplayContent(item, context, NoteMarkdown.defaultOptions)
                    // Notes reuse the timeline layout of kind 4 but show only the rendered
                    // Markdown content. The description line is always hidden.
                    tvDesc.visibility = View.GONE
                }
            }
            19 -> {
                (binding as ItemNoteMergeBinding).apply {
                    val item = item as Note
                    tvText.text = item.content ?: ""
                    // The touch listener gets the binding, not the note, and uses code 3 to tell
                    // this drag from the other `ItemTouchListener` uses.
                    ivDrag.setOnTouchListener(ItemTouchListener(this@MultiTypeBindingAdapter,this, 3))
                }
            }
            3 -> {
                (binding as ItemAlarmDisplayBinding).apply {
                    val item = item as AlarmDisplayItem
                    // This is the row index. Only the first row gets the "title" transition name.
                    // The others clear it, so a recycled view does not keep it and two views never
                    // share the name.
                    if (position == 0) {
                        ViewCompat.setTransitionName(tvTitle, "title")
                    } else {
                        ViewCompat.setTransitionName(tvTitle, null)
                    }
                    tvTitle.text = item.title
                    tvTime.text = item.formatTime(context)
                    ivDone.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,12))
                }
            }

            8 -> {
                (binding as ItemCarLimitAssistantBinding).apply {
                    val item = item as CarLimitAssistantData
                    tvText.text = item.text
                    cardBackground.updateTheme()
                    cardBackground.setOnClickListener(ClickDispatcher(this@MultiTypeBindingAdapter, 23))
                }
            }

            10 -> {
                (binding as ItemDayInfoBinding).apply {
                    val item = item as DayInfo

                    // The icon is set only when `zodiacIcons` has an entry for the item's zodiac
                    // value.
                    LunarConstants.zodiacIcons[item.getZodiac()]?.let { ivZodiac.setImageResource(it) }
                    cardBackground.updateTheme()
                    tvTitle.text = item.getTitle()
                    tvContent.text = item.getContent()

                    val lunar = item.lunar
                    // Good and bad almanac items show only when lunar data exists and the almanac
                    // setting is on.
                    if (lunar != null
                        && AppSettings.settings.showAlmanac
                    ) {
                        // Even then, the block stays hidden unless both lists have at least one
                        // entry. One empty list hides both.
                        layoutYj.visibility = if (lunar.suitableItems.isNotEmpty() &&
                                lunar.avoidItems.isNotEmpty()) View.VISIBLE else View.GONE
                        tvY.text = lunar.suitableItems.toList().joinToString()
                        tvJ.text = lunar.avoidItems.toList().joinToString()
                    } else {
                        layoutYj.gone()
                    }

                    // The listener is attached even when the block is hidden. A gone view gets no
                    // taps, so this has effect only while it is visible.
                    layoutYj.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,22))
                }
            }

            1 -> {
                (binding as ItemAppMenuBinding).apply {
                    (item as MenuHeaderItem).apply {
                        ivIcon.setImageResource(item.iconRes)
                        tvTitle.setText(item.title)
                        layoutMenu.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,8))
                    }
                }
            }

            11 -> {
                (binding as ItemDutyInDayBinding).apply {
                    item as DutyInDay
                    // The shift list comes from the item's duty info, with a default list for the
                    // context when needed. Only shifts whose type is in `item.types` are shown.
                    val shifts = item.dutyInfo.getShiftInfosOrDefault(context)
                    // Each shown shift becomes one line: its name, then the formatted time if it
                    // has a start time.
                    val text = shifts.filter { it.type in item.types }.map { shift ->
                        StringBuilder().apply {
                            append(shift.name)
                            shift.startTime?.let { startTime ->
                                val endTime = shift.endTime
                                // Times are stored as hour*100+minute. A start of 830 and an end
                                // of 1745 give "08:30 - 17:45". Without an end time only "08:30"
                                // is shown.
                                val span = if (endTime != null) {
                                    String.format(
                                        "%02d:%02d - %02d:%02d",
                                        startTime / 100, startTime % 100,
                                        endTime / 100, endTime % 100
                                    )
                                } else {
                                    String.format("%02d:%02d", startTime / 100, startTime % 100)
                                }
                                append(", ${context.getString(R.string.time_display, span)}")
                            }
                        }
                    }.reduceOrNull { acc, string ->
                        acc.append('\n').append(string)
                    } ?: ""
                    // `reduceOrNull` adds each later line to the first builder after a newline. No
                    // matching shifts give null, which becomes the empty string.
                    tvText.text = text

                    cardBackground.updateTheme()
                    cardBackground.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,23))
                }
            }

            16 -> {
                (binding as ItemManageCalendarBinding).apply {
                    val item = item as CalendarInfo
                    // A null calendar colour gives tint 0, which is fully transparent.
                    ImageViewCompat.setImageTintList(ivColor, ColorStateList.valueOf(item.color ?: 0))
                    tvTitle.text = item.displayName
                    // The old listener is removed before `isChecked` is set. Otherwise the
                    // programmatic change could fire a listener bound to the item the recycled
                    // view showed before.
                    switchVisible.setOnCheckedChangeListener(null)
                    // `visible` may be null. Only an explicit true turns the switch on.
                    switchVisible.isChecked = item.visible == true
                    ivColor.setOnClickListener(CalendarClickListener(this@MultiTypeBindingAdapter,item,0))
                    layoutContent.setOnClickListener(CalendarClickListener(this@MultiTypeBindingAdapter,item,1))
                    // Re-attached after the state is set, so only user toggles reach
                    // `CalendarCheckListener` with this item.
                    switchVisible.setOnCheckedChangeListener(CalendarCheckListener(this@MultiTypeBindingAdapter,item))
                    tvContent.gone()
                }
            }

            7 -> {
                (binding as ItemCalendarInfoSelectBinding).apply {
                    val item = item as CalendarInfo
                    ImageViewCompat.setImageTintList(ivColor, ColorStateList.valueOf(item.color ?: 0))
                    tvTitle.text = item.displayName
                    tvContent.text = item.accountName
                    root.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,19))
                }
            }

            17 -> {
                (binding as ItemNoAnniversaryBinding).apply {
                    val item = item as NoAnniversary
                    btnAdd.setOnClickListener(ClickDispatcher(this@MultiTypeBindingAdapter, 25))
                    cardBackground.updateTheme()
                }
            }

            26 -> {
                (binding as ItemTypefaceInfoBinding).apply {
                    val item = item as TypefaceInfo
                    root.setOnClickListener(ClickActionListener(this@MultiTypeBindingAdapter,item,9))
                    // A new `Typeface` is built from the asset path on every bind, so the path
                    // must name an existing asset.
                    val tf = Typeface.createFromAsset(context.assets, item.typefacePath)
                    tv.typeface = tf
                    // The item is selected when its `typeface` matches the saved clock typeface,
                    // with "Roboto-Num.ttf" as the default.
                    val select = AppSettings.settings.getFullscreenClockTypeface("Roboto-Num.ttf") == item.typeface
                    // The pro badge shows only for pro items that are not selected. The selected
                    // item never shows it.
                    ivPro.visibility = if (item.pro && !select) View.VISIBLE else View.GONE
                    if (select) {
                        root.setBackgroundResource(R.drawable.sp_transparent_stroke_primary_corner_8dp)
                    } else {
                        root.background = null
                    }
                }
            }


            24 -> {
                (binding as ItemThemeInfoBinding).apply {
                    val item = item as ColorThemeInfo
                    ctv.text = item.name
                    ctv.setTextColor(item.color)
                    // The selected flag is worked out once and shared by the check mark and the
                    // click listener. The listener can then tell a tap on the current theme from a
                    // tap on another.
                    val selected = item.id == AppSettings.settings.themeId
                    ctv.isChecked = selected
                    ivColor.imageTintList = ColorStateList.valueOf(item.color)
                    // The final 1 tells this theme kind apart from the rainbow kind, which passes
                    // 0 to the same listener class.
                    root.setOnClickListener(ThemeClickListener(this@MultiTypeBindingAdapter,item,selected,1))
                }
            }

            21 -> {
                (binding as ItemRainbowThemeInfoBinding).apply {
                    val item = item as RainbowThemeInfo
                    val selected = item.id == AppSettings.settings.themeId
                    root.setOnClickListener(ThemeClickListener(this@MultiTypeBindingAdapter,item,selected,0))
                    ctv.text = item.name
                    ctv.setTextColor(AppSettings.todayColor)
                    ctv.isChecked = selected
                    // Builds a rounded 24dp swatch that shows the seven weekday colours as
                    // diagonal stripes.
                    val size = 24.dpToPx().toInt()
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    val width = size
                    val height = size
                    // `len` is one seventh of the square's diagonal. For a 72 px square,
                    // sqrt(72²+72²) ≈ 101.82, so len ≈ 14.55.
                    val len = sqrt((width * width + height * height).toFloat()) / 7f
                    // `diagonal` is rounded down to a whole pixel: 14.55*7 gives 101, so the
                    // stripe bitmap is 101×101.
                    val diagonal = (len * 7).toInt()
                    val bitmap = createBitmap(diagonal, diagonal)
                    val rect = RectF()
                    val canvas = Canvas(bitmap)
                    // Shifts the origin by (size - diagonal)/2, which is negative. For 72 and 101
                    // the shift is -14.5 px on both axes.
                    canvas.translate((size - diagonal) / 2f, (size - diagonal) / 2f)
                    // Rotates 45° about the bitmap centre in the shifted coordinates, so every
                    // full-height rectangle below becomes a slanted stripe.
                    canvas.rotate(45f, canvas.width / 2f, canvas.height / 2f)
                    paint.color = AppSettings.settings.getSundayColor("#673ab7".toColorInt())
                    // The first and last stripes are 1.25·len wide and the five in between are
                    // 0.9·len. Together that is 1.25+4.5+1.25 = 7·len, the full diagonal.
                    rect.set(0f * len, 0f, 1.25f * len, canvas.height.toFloat())
                    canvas.drawRect(rect, paint)
                    paint.color = AppSettings.settings.getMondayColor("#F57F17".toColorInt())
                    rect.set(1.25f * len, 0f, 2.15f * len, canvas.height.toFloat())
                    canvas.drawRect(rect, paint)
                    paint.color = AppSettings.settings.getTuesdayColor("#fdd835".toColorInt())
                    rect.set(2.15f * len, 0f, 3.05f * len, canvas.height.toFloat())
                    canvas.drawRect(rect, paint)
                    paint.color = AppSettings.settings.getWednesdayColor("#689f38".toColorInt())
                    rect.set(3.05f * len, 0f, 3.95f * len, canvas.height.toFloat())
                    canvas.drawRect(rect, paint)
                    paint.color = AppSettings.settings.getThursdayColor("#00bcd4".toColorInt())
                    rect.set(3.95f * len, 0f, 4.85f * len, canvas.height.toFloat())
                    canvas.drawRect(rect, paint)
                    paint.color = AppSettings.settings.getFridayColor("#2e9af0".toColorInt())
                    rect.set(4.85f * len, 0f, 5.75f * len, canvas.height.toFloat())
                    canvas.drawRect(rect, paint)
                    paint.color = AppSettings.settings.getSaturdayColor("#673ab7".toColorInt())
                    // The last stripe runs to the bitmap's right edge rather than to 7·len, so
                    // rounding in `diagonal` leaves no gap.
                    rect.set(5.75f * len, 0f, canvas.width.toFloat(), canvas.height.toFloat())
                    canvas.drawRect(rect, paint)
                    val bm = createBitmap(size, size)
                    val canvas1 = Canvas(bm)
                    // The stripe bitmap is used as a shader with CLAMP tiling, so edge pixels
                    // extend past its bounds.
                    paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    rect.set(0f, 0f, size.toFloat(), size.toFloat())
                    // A round rectangle with 4dp corners is drawn over the whole size×size output.
                    // The shader clips the stripes to those corners.
                    canvas1.drawRoundRect(rect, 4.dpToPx(), 4.dpToPx(), paint)
                    ivColor.setImageBitmap(bm)
                }
            }
            2 -> {
                (binding as ItemAddCountdownGroupBinding).apply {
                    val item = item as AddEntity
                    root.setOnClickListener(ClickDispatcher(this@MultiTypeBindingAdapter, 20))
                }
            }
            25 -> {
                (binding as ItemTodayAddEntityBinding).apply {
                    val item = item as TodayAddEntity
                    root.setOnClickListener(ClickDispatcher(this@MultiTypeBindingAdapter, 28))
                }
            }
            20 -> {
                (binding as ItemPopularizeDataBinding).apply {
                    val item = item as PopularizeData
                    tvTitle.text = item.title
                    tvContent.text = item.content
                    // Ids 1 to 4 pick one of four images. Any other id sets no image here.
                    when (item.id) {
                        1 -> {
                            ivImg.setImageResource(R.drawable.ic_popularize_1)
                        }

                        2 -> {
                            ivImg.setImageResource(R.drawable.ic_popularize_2)
                        }

                        3 -> {
                            ivImg.setImageResource(R.drawable.ic_popularize_3)

                        }

                        4 -> {
                            ivImg.setImageResource(R.drawable.ic_popularize_4)
                        }
                    }
                    btnGet.setOnClickListener(ClickActionListener(this@MultiTypeBindingAdapter,item,4))
                }
            }

            22 -> {
                (binding as ItemTabBarManageBinding).apply {
                    val item = item as TabBarModel
                    ivIcon.setImageResource(item.icon)
                    tvTitle.setText(item.name)
                    sc.isChecked = item.enabled
                    // The arguments here are item first, then adapter, unlike the other
                    // `ClickActionListener` calls.
                    root.setOnClickListener(ClickActionListener(item, this@MultiTypeBindingAdapter, 7))
                }
            }

            23 -> {
                (binding as ItemTeenagerModeProBinding).apply {
                    val item = item as TeenagerMode
                    cardBackground.updateTheme()
                    btnClose.setOnClickListener(ClickDispatcher(this@MultiTypeBindingAdapter, 27))
                }
            }


            13 -> {
                (binding as ItemDutyShiftEditBinding).apply {
                    val item = item as DutyShiftInfo

                    ImageViewCompat.setImageTintList(ivColor, ColorStateList.valueOf(item.colorInt))

                    // Icon codes 0, 1 and 3 to 7 have their own drawables. Code 2, negative codes
                    // and codes above 7 all use the `else` drawable.
                    ivIcon.setImageResource(
                        when (item.icon) {
                            0 -> R.drawable.tlx
                            1 -> R.drawable.shuiqian
                            3 -> R.drawable.shouji
                            4 -> R.drawable.xinfei
                            5 -> R.drawable.yaoqing
                            6 -> R.drawable.xiuxi
                            7 -> R.drawable.yinjia
                            else -> R.drawable.xiaoshouche
                        }
                    )

                    tvName.text = item.name
                    // Null times give null text. Other values use the hour*100+minute format, so
                    // 905 shows as "09:05".
                    tvStartTime.text = item.startTime?.let { String.format("%02d:%02d", it / 100, it % 100) }
                    tvEndTime.text = item.endTime?.let { String.format("%02d:%02d", it / 100, it % 100) }

                    val theme = ThemeManager.currentTheme

                    // `color` is a string. If it does not parse as an integer, the theme's surface
                    // colour is used for the card tint and stroke.
                    val cardBgColor = item.color.toIntOrNull() ?: theme.getSurfaceColor()
                    ViewCompat.setBackgroundTintList(tvStartTime, ColorStateList.valueOf(theme.getAccentColor()))
                    ViewCompat.setBackgroundTintList(tvEndTime, ColorStateList.valueOf(theme.getAccentColor()))
                    //  得到背景色，更新 MaterialCardView背景

                    cardBackground.apply {
                        // Dark themes keep the theme's card colour and add a 1.5dp stroke in the
                        // shift colour at alpha 30. Other themes tint the card with the shift
                        // colour at alpha 5 and set no stroke.
                        if (ThemeManager.currentTheme is DarkTheme) {
                            setCardBackgroundColor(ColorStateList.valueOf(theme.getCardColor()))
                            strokeWidth = 1.5.dpToPx().toInt()
                            strokeColor = cardBgColor.withAlpha(30)
                        } else {
                            val alphaColor = cardBgColor.withAlpha(5)
                            setCardBackgroundColor(ColorStateList.valueOf(alphaColor))
                            strokeWidth = 0
                        }
                    }
                    // Each tappable part sends the same row index and item with its own code, 0 to
                    // 5, so one listener class serves all six actions.
                    ivClose.setOnClickListener(DutyShiftClickListener(this@MultiTypeBindingAdapter,position,item,0))
                    ivColor.setOnClickListener(DutyShiftClickListener(this@MultiTypeBindingAdapter,position,item,1))
                    tvStartTime.setOnClickListener(DutyShiftClickListener(this@MultiTypeBindingAdapter,position,item,2))
                    tvEndTime.setOnClickListener(DutyShiftClickListener(this@MultiTypeBindingAdapter,position,item,3))
                    tvName.setOnClickListener(DutyShiftClickListener(this@MultiTypeBindingAdapter,position,item,4))
                    ivIcon.setOnClickListener(DutyShiftClickListener(this@MultiTypeBindingAdapter,position,item,5))
                }
            }

            12 -> {
                (binding as ItemDutyIconBinding).apply {
                    val item = item as DutyIcon
                    ivIcon.setImageResource(
                        when (item.icon) {
                            0 -> R.drawable.tlx
                            1 -> R.drawable.shuiqian
                            3 -> R.drawable.shouji
                            4 -> R.drawable.xinfei
                            5 -> R.drawable.yaoqing
                            6 -> R.drawable.xiuxi
                            7 -> R.drawable.yinjia
                            else -> R.drawable.xiaoshouche
                        }
                    )
                    root.setOnClickListener(ClickHandler(this@MultiTypeBindingAdapter,item,24))
                }
            }

            else -> {
                (binding as ItemZodiacIndexBinding).let {
                    val item = item as ZodiacIndex
                    // `lambda` must be a `ProxyLambda` whose result is a `Number`. Anything else
                    // throws a `ClassCastException` here.
                    val selectYear = ((lambda as ProxyLambda).invoke() as Number).toInt()
                    // If `invoke()` returns 10 and the item's index is 3, the age text shows 3 and
                    // 8.
                    val grade = selectYear - item.index + 1
                    it.tvAge.text = context.getString(R.string.age_display, item.index, grade)
                }
            }
        }
    }

    /**
     * Gives a row id only for the kinds below. All other kinds defer to the base class. Here
     * `position` is the row index and `this.position` is the kind.
     */
    override fun getItemId2(position: Int, item: Any): Long? {
        when (this.position){
            18->{
                val item = item as Note
                // The note id is hashed into a Long. A null id gives 0, so all notes without an id
                // share 0.
                return item.id?.hashCode()?.toLong() ?: 0L
            }
            19->{
                val item = item as Note
                // In the merge list a non-null id is used as is. Only notes without an id fall
                // back to the object's own hash.
                return item.id ?: item.hashCode().toLong()
            }
            21->{
                val item = item as RainbowThemeInfo
                // Theme rows use their list index, so an id follows the slot and not the theme if
                // the list is reordered.
                return position.toLong()
            }
            24->{
                val item = item as ColorThemeInfo
                return position.toLong()
            }
            3->{
                val item = item as AlarmDisplayItem
                // Alarm rows report no id.
                return null
            }
            22->{
                val item = item as TabBarModel
                return item.id.toLong()
            }
            9->{
                val item = item as CardInfo
                return item.sid.hashCode().toLong()
            }
            4->{
                val item = item as Anniversary
                return item.id?.hashCode()?.toLong() ?: 0L
            }
            else->{
                // Covers every kind not listed above, including the zodiac default.
                return super.getItemId2(position, item)
            }
        }
    }

    /**
     * Must choose the same binding class that `bindItem` casts to for the same kind. A mismatch
     * throws a `ClassCastException` at bind time.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        when (position) {
            0 -> {
                return ItemAppMenuIconsBinding.inflate(inflater, parent, false)
            }

            27 -> {
                return ItemZodiacIndexBinding.inflate(inflater, parent, false)
            }

            6 -> {
                return ItemEventMarkBinding.inflate(inflater, parent, false)
            }

            9 -> {
                return ItemCardInfoBinding.inflate(inflater, parent, false)
            }

            5 -> {
                return ItemCalendarAccountBinding.inflate(inflater, parent, false)
            }

            14 -> {
                return ItemEvaluationInfoBinding.inflate(inflater, parent, false)
            }


            15 -> {
                return ItemFullscreenClockColorBinding.inflate(inflater, parent, false)
            }

            4 -> {
                return ItemEventInTimelineBinding.inflate(inflater, parent, false)
            }

            // Kinds 4 and 18 share the timeline layout, and `bindItem` fills it differently for
            // each.
            18 -> {
                return ItemEventInTimelineBinding.inflate(inflater, parent, false)
            }

            19 -> {
                return ItemNoteMergeBinding.inflate(inflater, parent, false)
            }

            3 -> {
                return ItemAlarmDisplayBinding.inflate(inflater, parent, false)
            }

            8 -> {
                return ItemCarLimitAssistantBinding.inflate(inflater, parent, false)
            }

            1 -> {
                return ItemAppMenuBinding.inflate(inflater, parent, false)
            }

            17 -> {
                return ItemNoAnniversaryBinding.inflate(inflater, parent, false)
            }

            26 -> {
                return ItemTypefaceInfoBinding.inflate(inflater, parent, false)
            }

            24 -> {
                return ItemThemeInfoBinding.inflate(inflater, parent, false)
            }

            2 -> {
                return ItemAddCountdownGroupBinding.inflate(inflater, parent, false)
            }

            25 -> {
                return ItemTodayAddEntityBinding.inflate(inflater, parent, false)
            }

            21 -> {
                return ItemRainbowThemeInfoBinding.inflate(inflater, parent, false)
            }

            20 -> {
                return ItemPopularizeDataBinding.inflate(inflater, parent, false)
            }

            22 -> {
                return ItemTabBarManageBinding.inflate(inflater, parent, false)
            }

            16 -> {
                return ItemManageCalendarBinding.inflate(inflater, parent, false)
            }

            7 -> {
                return ItemCalendarInfoSelectBinding.inflate(inflater, parent, false)
            }


            10 -> {
                return ItemDayInfoBinding.inflate(inflater, parent, false)
            }

            11 -> {
                return ItemDutyInDayBinding.inflate(inflater, parent, false)
            }

            23 -> {
                return ItemTeenagerModeProBinding.inflate(inflater, parent, false)
            }

            13 -> {
                return ItemDutyShiftEditBinding.inflate(inflater, parent, false)
            }

            12 -> {
                return ItemDutyIconBinding.inflate(inflater, parent, false)
            }
        }
        // Any kind without a branch, 27 included, gets the zodiac layout, which matches the `else`
        // branch of `bindItem`.
        return ItemZodiacIndexBinding.inflate(inflater, parent, false)
    }


    /**
     * Names the item class each kind expects. Kinds 0 to 3, 12, 13, 19, 22 and 23 are not listed
     * and use the base class's answer.
     */
    override fun getBindingClass(): Class<*>? {
        return when (position) {
            27 -> ZodiacIndex::class.java
            9 -> CardInfo::class.java
            // Calendar account rows hold plain strings, which matches the `String` cast in
            // `bindItem`.
            5 -> String::class.java
            14 -> EvaluationInfo::class.java
            6 -> CalendarEventMark::class.java
            18 -> Note::class.java
            4 -> Anniversary::class.java
            8 -> CarLimitAssistantData::class.java
            17 -> NoAnniversary::class.java
            26 -> TypefaceInfo::class.java
            24 -> ColorThemeInfo::class.java
            25 -> TodayAddEntity::class.java
            7 -> CalendarInfo::class.java
            21 -> RainbowThemeInfo::class.java
            16 -> CalendarInfo::class.java
            11 -> DutyInDay::class.java
            15 -> ColorInfo::class.java
            10 -> DayInfo::class.java
            20 -> PopularizeData::class.java
            else -> {
                // `return` here leaves the function directly with the base class's value instead
                // of producing it as the `when` result.
                return super.getBindingClass()
            }
        }
    }

    /**
     * Returns the package name of the first store app found on the device, trying six fixed names
     * in order.
     */
    fun findAppMarketPackage(): String? {
        // 小米应用商店
        try {
            // `getPackageInfo` throws when the package is not installed. Each catch swallows that
            // and moves on to the next name, so only the first installed one is returned.
            if (context.packageManager.getPackageInfo("com.xiaomi.market", 0) != null) {
                return "com.xiaomi.market"
            }
        } catch (e: Exception) { e.message }

        // vivo 应用商店
        try {
            if (context.packageManager.getPackageInfo("com.bbk.appstore", 0) != null) {
                return "com.bbk.appstore"
            }
        } catch (e: Exception) { e.message }

        // oppo 应用商店
        try {
            if (context.packageManager.getPackageInfo("com.heytap.market", 0) != null) {
                return "com.heytap.market"
            }
        } catch (e: Exception) { e.message }

        // 华为应用商店
        try {
            if (context.packageManager.getPackageInfo("com.huawei.appmarket", 0) != null) {
                return "com.huawei.appmarket"
            }
        } catch (e: Exception) { e.message }

        // 酷安市场
        try {
            if (context.packageManager.getPackageInfo("com.coolapk.market", 0) != null) {
                return "com.coolapk.market"
            }
        } catch (e: Exception) { e.message }

        // 联想乐商店
        try {
            if (context.packageManager.getPackageInfo("com.lenovo.leos.appstore", 0) != null) {
                return "com.lenovo.leos.appstore"
            }
        } catch (e: Exception) { e.message }

        // Reached only when none of the six packages is installed.
        return null
    }
}
