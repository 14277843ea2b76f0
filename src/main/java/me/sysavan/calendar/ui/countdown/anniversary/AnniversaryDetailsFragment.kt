/*
 * Shows one anniversary or birthday, passed in the "anniversary" Parcelable argument, as a details
 * screen. The screen has a name, a date, a day countdown, optional note, location and person rows,
 * and a row of chips. setupUI hands the argument to updateView. updateView draws everything
 * through diff, formatDateText and updateChip, and diff may recompute and store the next
 * occurrence. Dragging the items panel down, or the check menu item, slides it away to reveal a
 * milestone list built by createAnniversaryOffsets, whose lunar dates come from calLunarTime and
 * the shared lunarCache. layoutItems.translationY being 0 means the panel is collapsed, and the
 * back callback, the menu and the touch handler all read that state.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import org.greenrobot.eventbus.EventBus
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import com.dbflow5.config.FlowManager
import com.dbflow5.isNullOrEmpty
import com.dbflow5.query.SQLite
import com.google.android.material.chip.Chip
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import me.sysavan.base.BaseFragment
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.AnniversaryBuilder
import me.sysavan.calendar.data.AnniversaryOffset
import me.sysavan.calendar.data.LunarDay
import me.sysavan.calendar.data.LunarItem
import me.sysavan.calendar.data.LunarItem_Table
import me.sysavan.calendar.data.YearMonthDay
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.LunarMiniDatabase
import me.sysavan.calendar.data.db.getCalendarDatabase
import me.sysavan.calendar.data.isSyncNew
import me.sysavan.calendar.data.setDeleteStatus
import me.sysavan.calendar.databinding.FragmentAnniversaryDetailsBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.settings.ItemBinderAdapter
import app.calendar.DateConstants
import app.device.DeviceInfo
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.getDateInt
import app.device.getMonthNumber
import app.device.getYear
import app.device.CalendarHelper.Companion.newClearedCalendar
import app.device.setDayOfMonth
import app.device.setMonthNumber
import app.device.setYear
import app.dialog.ConfirmDialogFactory
import app.dialog.ConfirmListener
import app.log.ErrorReporter
import app.recurrence.CalendarUtils as RecurrenceCalendarUtils
import app.util4.ColorUtils2
import app.util4.formatDateOrTime
import app.util4.formatDateWithLayout
import app.calendar.widget.toPixelsFloat
import app.calendar.widget.gone
import app.calendar.widget.visible
import app.util.AppUtils.refreshAllWidgets
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.ClipRevealAnimations
import calendar.DayFactory
import calendar.FontLoader
import calendar.LunarCalendar
import events.AnniversaryChangedEvent
import util.CommonUtils
import theme.Theme
import theme.ThemeManager

class AnniversaryDetailsFragment : BaseFragment<MainActivity, FragmentAnniversaryDetailsBinding>(),
    Toolbar.OnMenuItemClickListener,
    ConfirmListener,
    View.OnClickListener,
    NewAnniversaryListener {

    /**
     * Set on each ACTION_DOWN: true only when the touch starts more than 20dp from both side
     * edges. It gates ACTION_MOVE and is the value onItemsTouch returns.
     */
    private var dragEnable = false
    /**
     * When set before the fragment enters, onCreateAnimator plays a clip reveal from this
     * rectangle instead of the default enter animation.
     */
    var fromRect: Rect? = null
    /**
     * Enabled from creation, so back presses always reach this fragment while it is registered.
     * With the milestone list open, back first closes the list instead of leaving the screen.
     */
    private val backCallback = object : OnBackPressedCallback(true) {

        // The panel sits at 0 only when the milestone list is closed, so only then may the screen
        // itself be dismissed.
        private fun canRemoveSelf(): Boolean = binding.layoutItems.translationY == 0F

        // Predictive-back progress is forwarded only when back would dismiss the screen. A back
        // gesture that just closes the milestone list shows no dismiss preview.
        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
            if (canRemoveSelf()) {
                onBackProgressed(backEvent)
            }
        }

        override fun handleOnBackPressed() {
            if (binding.layoutItems.translationY == 0F) {
                removeSelf()
            } else {
                closeMilestone()
            }
        }

        // Cancellation is forwarded under the same condition as progress, so the screen only
        // restores a preview it actually started.
        override fun handleOnBackCancelled() {
            if (canRemoveSelf()) {
                onBackCancelled()
            }
        }
    }
    /**
     * Raw Y of the last ACTION_DOWN. MOVE measures the drag from here. It is -1 until the first
     * touch.
     */
    private var itemsDownY = -1F
    /**
     * Panel translation captured at ACTION_DOWN. 0 means the drag began with the panel collapsed,
     * which decides the tip or list fade and the release threshold.
     */
    private var initItemsTranslationY = -1F

    /* 键是农历年份对应的公历年份，值是该年对应的日期 */
    val lunarCache = HashMap<Int, YearMonthDay>()

    /**
     * 根据纪念日的农历日期推算偏移后的时间，结果写入 calendar
     */
    fun calLunarTime(calendar: Calendar, offset: AnniversaryOffset) {
        // Month offsets walk forward day by day through the lunar calendar. Year offsets look the
        // Gregorian date up in lunarCache, filling the cache from the lunar table on first use. In
        // both paths the calendar starts at the anniversary's own date, and any early return
        // leaves it wherever it got to.
        val anniversary = offset.anniversary
        anniversary.getTime(calendar)
        // 获得农历日期
        val lunarDay = LunarCalendar.getLunarDay(calendar)
        // 按月偏移
        if (offset.month != 0) {
            // 每个月先跳过 25 天，再逐日查找农历日相同的日期
            for (i in 0 until offset.month) {
                // Example: from lunar day 15, a 30-day lunar month puts day+25 on the next month's
                // 10th. Steps 1 to 5 then reach the 11th to 15th, and the match on step 5 wins
                // because equality is tested before the step limit.
                calendar.add(Calendar.DAY_OF_MONTH, 25)
                var steps = 0
                while (true) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    steps++
                    val calcLunar = LunarCalendar.getLunarDay(calendar)
                    // 推算不出农历日期时放弃
                    if (calcLunar.dayOfMonthStr == null) return
                    // 找到相同的农历日期，说明跳转成功
                    else if (calcLunar.dayOfMonthStr == lunarDay.dayOfMonthStr) break
                    // The month has no such day, so its last day is used instead.
                    else if (steps == 5) {
                        calendar.add(Calendar.DAY_OF_MONTH, -1)
                        break
                    }
                }
            }
            // The month path ends here: offset.year is never applied and lunarCache is neither
            // read nor filled.
            return
        } else if (lunarCache.isEmpty()) {
            // The lunar date text is split on the month character: the first part is the month
            // name and the last part is the day. A leap marker at the front of the month part is
            // stripped.
            val lunarDate = offset.anniversary.lunarDate ?: return
            val hasLeap = lunarDate.contains("闰")
            val list = lunarDate.split("月")
            val database = FlowManager.getDatabase(LunarMiniDatabase::class.java)
            var month = list.first()
            if (hasLeap && month.length > 1) {
                month = month.subSequence(1, month.length).toString()
            }
            // These two month names are swapped for their alternative names before the LIKE
            // pattern is built from them.
            if (month == "十二") {
                month = "腊"
            } else if (month == "十一") {
                month = "冬"
            }
            // The four underscores are single-character LIKE wildcards, so any four leading
            // characters match. The trailing % accepts any remainder after the month and day.
            val likePattern =
                "____" + LunarCalendar.monthPattern("${month}月", false) + LunarCalendar.dayPattern(
                    list.last()
                ) + "%"
            val result = SQLite.select().from(LunarItem::class)
                .where(LunarItem_Table.lunar.like(likePattern))
                .queryList(database)
                .map {
                    LunarCalendar.toLunarDate(it)
                }
            // Each matching row becomes one cache entry keyed by its year, and a later row with
            // the same year overwrites an earlier one. A row without dateInt is skipped, but a row
            // without a year ends the fill at once.
            for (date in result) {
                val dateInt = date.dateInt ?: continue
                val day = YearMonthDay.from(dateInt)
                val year = date.year ?: return
                lunarCache[year] = day
            }
            // For a leap date the leap-month pattern is queried as well. Its rows are written
            // after the ordinary ones, so they replace them for any year both produce.
            if (hasLeap) {
                val likePattern =
                    "____" + LunarCalendar.monthPattern("${month}月", true) + LunarCalendar.dayPattern(
                        list.last()
                    ) + "%"
                val result = SQLite.select().from(LunarItem::class)
                    .where(LunarItem_Table.lunar.like(likePattern))
                    .queryList(database)
                    .map {
                        LunarCalendar.toLunarDate(it)
                    }
                for (date in result) {
                    val dateInt = date.dateInt ?: continue
                    val day = YearMonthDay.from(dateInt)
                    val year = date.year ?: return
                    lunarCache[year] = day
                }
            }
        }
        // Key is the anniversary's lunar year plus the year offset. With no entry the calendar
        // keeps the anniversary's date. The cache is filled only when empty, so it stays bound to
        // the anniversary that filled it until the edit flow clears it.
        lunarCache[lunarDay.year + offset.year]?.toDate(calendar)
    }

    /**
     * Reverses openMilestone. The list fades out and is set gone on animation end, while the panel
     * slides back to 0 in parallel, which the back callback and menu then read as collapsed.
     */
    private fun closeMilestone() {
        binding.listMilestone.animate()
            .alpha(0F)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.listMilestone.gone()
                }
            })
            .start()
        binding.layoutItems.animate()
            .translationY(0F)
            .setDuration(200)
            .start()
    }

    /**
     * Without an argument the list is empty. Both kinds get a fixed set of offsets followed by up
     * to 100 offsets counting 1 to 100 in the constructor's second argument, each kept only if
     * isValid accepts it.
     */
    private fun createAnniversaryOffsets(): List<AnniversaryOffset> {
        val anniversary = getAnniversary()
        if (anniversary == null) {
            return ArrayList()
        }
        val result = ArrayList<AnniversaryOffset>()
        if (anniversary.isBirthday) {
            result.add(AnniversaryOffset(anniversary, 0, 0, 0))
            result.add(AnniversaryOffset(anniversary, 0, 1, 0))
            result.add(AnniversaryOffset(anniversary, 0, 0, 100))
            for (i in 1..<101) {
                val offset = AnniversaryOffset(anniversary, i, 0, 0)
                if (offset.isValid()) {
                    result.add(offset)
                }
            }
        } else {
            result.add(AnniversaryOffset(anniversary, 0, 0, 0))
            result.add(AnniversaryOffset(anniversary, 0, 1, 0))
            result.add(AnniversaryOffset(anniversary, 0, 0, 100))
            result.add(AnniversaryOffset(anniversary, 0, 0, 180))
            result.add(AnniversaryOffset(anniversary, 0, 0, 500))
            result.add(AnniversaryOffset(anniversary, 0, 0, 1000))
            result.add(AnniversaryOffset(anniversary, 0, 0, 3000))
            result.add(AnniversaryOffset(anniversary, 0, 0, 5000))
            result.add(AnniversaryOffset(anniversary, 0, 0, 10000))
            for (i in 1..<101) {
                val offset = AnniversaryOffset(anniversary, i, 0, 0)
                if (offset.isValid()) {
                    result.add(offset)
                }
            }
            // Only the non-birthday list is sorted, ascending by days(calendar), with one shared
            // Calendar instance passed to every comparison. The birthday list keeps insertion
            // order.
            val calendar = Calendar.getInstance()
            if (result.size > 1) {
                result.sortWith(compareBy { it.days(calendar) })
            }
        }
        return result
    }

    /**
     * Chip background is the anniversary color blended with the theme accent, and the ripple is
     * the same color at low alpha. Text uses the app font and the theme text color.
     */
    private fun createChip(context: Context, name: String, color: Int): Chip {
        val chip = Chip(context)
        val theme = ThemeManager.currentTheme
        chip.chipBackgroundColor = ColorStateList.valueOf(
            ColorUtils2.blend(
                color, 10, theme.accentColor()
            )
        )
        chip.text = name
        chip.textSize = 12f
        chip.typeface = FontLoader.loadTypeface()
        chip.setTextColor(theme.textColor())
        chip.rippleColor = ColorStateList.valueOf(
            ColorUtils2.withAlpha(color, 20)
        )
        return chip
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createOnItemTouchListener(): View.OnTouchListener {
        val listener = View.OnTouchListener { view, event ->
            onItemsTouch(view, event)
        }
        return listener
    }

    /**
     * 获得现在和指定时间的时间差值
     */
    private fun diff(anniversary: Anniversary): Int {
        // Days from today to the relevant date, negative when it has passed. A dated anniversary
        // that does not repeat yearly counts to its own date. A yearly one, or one without a year,
        // counts to nextDate, which is recomputed and stored first if it is missing or already
        // past.
        val rrule: String = RecurrenceCalendarUtils.yearlyRule()
        val calendar: Calendar = createDefaultCalendar()
        val today: Long = DateConstants.utcTodayCalendar.timeInMillis
        val diff: Int
        if (anniversary.hasYear) {
            calendar.setYear(anniversary.year!!)
            calendar.setMonthNumber(anniversary.month!!)
            calendar.setDayOfMonth(anniversary.day!!)
            // An exact match with today's millisecond value returns 0 before any rrule or nextDate
            // handling.
            if (calendar.timeInMillis == today) {
                return 0
            }
            if (rrule == anniversary.rrule) {
                val nextDate: Long? = anniversary.nextDate
                if (nextDate == null || nextDate < today) {
                    updateNextDate(anniversary)
                }
                // If nextDate is still null after the refresh, 0 is returned, which updateView
                // shows as today.
                calendar.timeInMillis = anniversary.nextDate ?: return 0
            }
            diff = RecurrenceCalendarUtils.daysBetween(today, calendar.timeInMillis)
        } else {
            val nextDate: Long? = anniversary.nextDate
            if (nextDate == null || nextDate < today) {
                updateNextDate(anniversary)
            }
            calendar.timeInMillis = anniversary.nextDate ?: return 0
            diff = RecurrenceCalendarUtils.daysBetween(today, calendar.timeInMillis)
        }
        // Example: an anniversary 5 days past gives -5, and with countFromStartDay on it is shown
        // as -6, counting the start day itself.
        return if (diff < 0 && AppSettings.settings.countFromStartDay) {
            // 如果小于零，并且用来统计时从开始日开始计算，加一天
            diff - 1
        } else {
            diff
        }
    }

    /**
     * 格式化显示日期
     */
    private fun formatDateText(calendar: Calendar, anniversary: Anniversary): String {
        // 现在日期年份
        val year = DateConstants.todayCalendar.getYear()
        // With a year, a date in the current year uses formatDateOrTime and other years use
        // formatDateWithLayout, and lunar entries append their lunar text in parentheses. Without
        // a year, a lunar entry shows only its stored lunar text, or "error" when that is null.
        val context = requireContext()
        val dateText = if (anniversary.hasYear) {
            calendar.setYear(anniversary.year!!)
            calendar.setMonthNumber(anniversary.month!!)
            calendar.setDayOfMonth(anniversary.day!!)
            val str = if (year == calendar.get(Calendar.YEAR)) {
                calendar.time.formatDateOrTime(context, calendar.timeZone)
            } else {
                calendar.time.formatDateWithLayout(context, calendar.timeZone)
            }
            if (anniversary.isLunar == true) {
                "$str (${anniversary.lunarDate})"
            } else {
                str
            }
        } else {
            if (anniversary.isLunar == true) {
                anniversary.lunarDate ?: "error"
            } else {
                calendar.setYear(2000)
                calendar.setMonthNumber(anniversary.month!!)
                calendar.setDayOfMonth(anniversary.day!!)
                calendar.time.formatDateOrTime(context, calendar.timeZone)
            }
        }
        return dateText
    }

    /**
     * 获取传递的纪念日参数，如果不存在则为 null
     */
    private fun getAnniversary(): Anniversary? {
        // The safe cast gives null both when the argument is absent and when it holds another
        // Parcelable type.
        return requireArguments().getParcelable<Parcelable>("anniversary") as? Anniversary
    }

    /**
     * The clip reveal is used only for entering with a known fromRect. Exit animations always use
     * the default.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int) = if (fromRect == null || enter.not()) {
        super.onCreateAnimator(transit, enter, nextAnim)
    } else {
        ClipRevealAnimations.createClipRevealAnimator(
            fromRect!!,
            binding.root)
    }

    /**
     * Drives the drag that reveals the milestone list. The panel may move between 0 and its height
     * minus 88dp, the same end position openMilestone animates to.
     */
    private fun onItemsTouch(view: View, event: MotionEvent): Boolean {
        val translationY = view.height - 88.toPixelsFloat()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.rawX
                // Touches within 20dp of either side edge never start a drag. The handler then
                // returns false for the whole gesture, leaving those touches to other handlers.
                dragEnable = x > 20.toPixelsFloat() && x < (view.width - 20.toPixelsFloat())
                initItemsTranslationY = view.translationY
                itemsDownY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragEnable.not()) {
                    return false
                }
                // Downward movement is damped and upward movement amplified. For example, a 90px
                // pull moves the panel 30px, while a 10px push up moves it back 30px.
                val downOffset = (event.rawY - itemsDownY)
                val offset = if (downOffset > 0) {
                    downOffset / 3
                } else {
                    downOffset * 3
                }
                // A collapsed panel cannot be pushed further up. A downward drag is refused while
                // the panel's own content can still scroll up, so that scroll gets the gesture
                // first.
                if (view.translationY == 0F && offset < 0) {
                    return false
                }
                //如果向下拖拽并且还能向下，拖拽无效
                else if (offset > 0 && view.canScrollVertically(-1)) {
                    return false
                }
                // The result is clamped into [0, height - 88dp], so the panel never leaves its
                // track.
                var itemsOffset = initItemsTranslationY + offset
                itemsOffset = if (itemsOffset < 0) 0F else itemsOffset
                itemsOffset = if (itemsOffset > translationY) translationY else itemsOffset
                view.translationY = itemsOffset
                // When the drag started collapsed, the hint fades in over the first third of the
                // panel height. For example, with a 900px panel it is fully opaque at 300px.
                // Otherwise the list's alpha follows the panel position.
                if (initItemsTranslationY == 0F) {
                    if (binding.tvMilestoneTip.visibility == View.GONE) {
                        binding.tvMilestoneTip.visible()
                        binding.tvMilestoneTip.setText(if (getAnniversary()?.isBirthday == true) R.string.tip_check_all_anniversary else R.string.tip_check_all_milestone)
                    }
                    binding.tvMilestoneTip.alpha = view.translationY / (view.height / 3)
                } else {
                    binding.listMilestone.alpha = view.translationY / translationY
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Opening needs less travel than closing. With a 1200px panel, a drag from
                // collapsed opens past 300px, while a drag from open stays open only past 600px.
                val halfHeight = if (initItemsTranslationY == 0F) {
                    view.height / 4
                } else {
                    view.height / 2
                }
                if (view.translationY > halfHeight) {
                    if (initItemsTranslationY == 0F) {
                        // Past the threshold from collapsed, the list opens fully and the hint
                        // fades out and is hidden.
                        openMilestone()
                        binding.tvMilestoneTip.animate()
                            .alpha(0F)
                            .setDuration(200)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    binding.tvMilestoneTip.gone()
                                }
                            })
                            .start()
                    } else {
                        view.animate().translationY(translationY).setDuration(200).start()
                    }
                } else {
                    // Short of the threshold from collapsed, the panel snaps back to 0 and the
                    // hint fades away.
                    if (initItemsTranslationY == 0F) {
                        view.animate().translationY(0F).setDuration(200).start()
                        binding.tvMilestoneTip.animate()
                            .alpha(0F)
                            .setDuration(200)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    binding.tvMilestoneTip.gone()
                                }
                            })
                            .start()
                    } else {
                        closeMilestone()
                    }
                }
            }
        }

        // Returning dragEnable consumes the gesture only when it began away from the side edges.
        return dragEnable
    }

    /**
     * Runs after the user confirms the delete dialog; the which value is not used. A record still
     * marked new for sync is removed outright, and any other is kept with its delete status set
     * and then updated.
     */
    override fun onConfirm(which: Int) {
        val anniversary: Anniversary = arguments?.getParcelable("anniversary") ?: return
        if (anniversary.isSyncNew()) {
            FlowManager.getModelAdapter(Anniversary::class.java).delete(anniversary, getCalendarDatabase())
        } else {
            anniversary.setDeleteStatus()
            FlowManager.getModelAdapter(Anniversary::class.java).update(anniversary, getCalendarDatabase())
        }
        // After either path, the anniversary cache is cleared, listeners are notified over
        // EventBus, widgets are refreshed and a sync is requested before the screen closes.
        AnniversaryUtils.clearCache()
        // 通知刷新并更新所有小部件
        EventBus.getDefault().post(AnniversaryChangedEvent())
        refreshAllWidgets(requireContext())
        SyncManager.sync(8)
        removeSelf()
    }

    override fun onCancel() {
    }

    /**
     * The toolbar navigation button is this fragment's only click source, so any click closes the
     * screen.
     */
    override fun onClick(v: View) {
        removeSelf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so the callback is active only while the fragment is
        // started and is dropped when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }


    /**
     * 根据里程碑创建新的纪念日
     */
    override fun onCreateNewAnniversary(offset: AnniversaryOffset?) {
        // Called from a milestone row. It saves a non-repeating copy of the anniversary set on the
        // milestone's date and titled after it, then notifies listeners and refreshes widgets.
        if (offset == null) {
            return
        }
        val context = requireContext()
        val anniversary = offset.anniversary
        val builder = AnniversaryBuilder.create(anniversary)
        // Cleared so the copy does not carry the source's id into the insert.
        builder.id = null
        // Birthday titles wrap the milestone title with the person's name when there is one. Other
        // titles are the anniversary title directly followed by the milestone title.
        var title = offset.createTitle(context)
        if (anniversary.isBirthday) {
            if (anniversary.who.isNullOrEmpty().not())
                title = context.getString(R.string.title_who_name, anniversary.who, title)
        } else {
            title = "${anniversary.title}$title"
        }
        builder.title = title
        val calendar = createDefaultCalendar()
        // A null offset time falls back to 0, the epoch.
        calendar.timeInMillis = offset.timeInMillis ?: 0L
        builder.year = calendar.get(Calendar.YEAR)
        builder.month = calendar.getMonthNumber()
        builder.day = calendar.get(Calendar.DATE)
        // Without an rrule the copy does not repeat yearly, so diff counts to its fixed date.
        builder.rrule = null
        builder.type = 0
        // Lunar copies get their lunar date and era recomputed from the new Gregorian date rather
        // than keeping the source's.
        if (builder.isLunar == true) {
            val lunarDay = LunarCalendar.getLunarDay(calendar)
            builder.lunarDate = lunarDay.lunarDate
            builder.lunarYear = lunarDay.era
        }
        // A fresh unique id with no etag, sync status 0 and not deleted makes the copy its own
        // record for sync.
        builder.uniqueId = DeviceInfo.generateShortId()
        builder.etag = null
        builder.syncStatus = 0
        builder.deleted = 0

        val newAnniversary = builder.build()

        val database = CalendarDatabase.get()
        FlowManager.getModelAdapter(Anniversary::class.java).insert(newAnniversary, database)
        EventBus.getDefault().post(AnniversaryChangedEvent())
        refreshAllWidgets(context)
        val string = getString(R.string.hint_create_anniversary_success)
        showToast(string)
    }

    /**
     * Handles share, edit, delete and the milestone toggle. It returns false only when the
     * argument is missing, and true otherwise, even for unknown ids.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // 分享
            R.id.item_share -> {
                val anniversary = arguments?.getParcelable<Anniversary>("anniversary") ?: return false
                val bundle = Bundle()
                bundle.putParcelable("anniversary", anniversary)
                val fragment = ShareAnniversaryFragment()
                fragment.arguments = bundle
                fragment.show(activityFragmentManager)
            }
            // 编辑
            R.id.item_edit -> {
                val anniversary = arguments?.getParcelable<Anniversary>("anniversary") ?: return false
                val bundle = Bundle()
                bundle.putParcelable("anniversary", anniversary)
                val fragment = EditAnniversaryParentFragment()
                fragment.arguments = bundle
                fragment.show(activityFragmentManager, "anniversary") { _, bundle ->
                    val anniversaryNew = bundle.getParcelable<Anniversary>("anniversary") ?: return@show
                    // The edited copy replaces the argument, so later reads such as delete, share
                    // and getAnniversary see it. lunarCache is cleared because its entries belong
                    // to the old lunar date.
                    arguments?.putParcelable("anniversary", anniversaryNew)
                    lunarCache.clear()
                    updateView(anniversaryNew)
                }
            }
            // 删除
            R.id.item_delete -> {
                val anniversary = arguments?.getParcelable<Anniversary>("anniversary") ?: return false
                val message = if (anniversary.isBirthday) {
                    getString(R.string.hint_delete_anniversary, getString(R.string.hint_anniversary_of_birthday))
                } else {
                    getString(R.string.hint_delete_anniversary, anniversary.title ?: "")
                }
                // The user's choice comes back through ConfirmListener, onConfirm or onCancel.
                ConfirmDialogFactory.createConfirmDialog(0, message).show(childFragmentManager, null)
            }
            // 展开或收起里程碑
            R.id.item_check -> {
                // Uses the same position test as the back callback: collapsed opens the list,
                // anything else closes it.
                if (binding.layoutItems.translationY == 0F) {
                    openMilestone()
                } else {
                    closeMilestone()
                }
            }
        }
        return true
    }

    /**
     * setListener(null) removes the hide-on-end listener closeMilestone left on the list's
     * animator. Without it, the fade-in would end by hiding the list again.
     */
    private fun openMilestone() {
        binding.listMilestone.visible()
        binding.listMilestone.alpha = 0f
        binding.listMilestone.animate()
            .alpha(1F)
            .setDuration(200)
            .setListener(null)
            .start()
        // Slides to height minus 88dp, the drag limit in onItemsTouch, so both paths land on the
        // same open position.
        binding.layoutItems.animate()
            .translationY(binding.layoutItems.height - 88.toPixelsFloat())
            .setDuration(200)
            .start()
        // The adapter and its binder are set up once. Every open rebuilds the offsets, so the list
        // reflects the current argument and today's date.
        if (binding.listMilestone.adapter == null) {
            binding.listMilestone.setUpDefaultAdapter()
            val adapter = binding.listMilestone.adapter as RecyclerAdapter
            adapter.registerViewBinder(
                AnniversaryOffset::class.java,
                ItemBinderAdapter({ calendar: Calendar, offset: AnniversaryOffset ->
                    calLunarTime(calendar, offset)
                }, { model: AnniversaryOffset ->
                    onCreateNewAnniversary(model)
                })
            )
            adapter.setModels(createAnniversaryOffsets())
        } else {
            (binding.listMilestone.adapter as RecyclerAdapter)
                .setModels(createAnniversaryOffsets())
        }
    }

    /**
     * Re-tints the panel background with the new accent color if it has one.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.layoutItems.background?.let {
            DrawableCompat.setTint(
                it,
                theme.accentColor()
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.inflateMenu(R.menu.menu_anniversary_detail)
        binding.toolbar.setOnMenuItemClickListener(this)
        binding.toolbar.setNavigationOnClickListener(this)

        val anniversary: Anniversary = getAnniversary() ?: return
        updateView(anniversary)
    }

    override fun createViewBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentAnniversaryDetailsBinding {
        return FragmentAnniversaryDetailsBinding.inflate(inflater, group, false)
    }

    /**
     * 更新这个 Fragment 关联的一切视图，包括 Title、Toolbar 等
     */
    private fun updateView(anniversary: Anniversary) {
        // 根据是否是生日来设置
        val isBirthday = anniversary.isBirthday
        // A birthday with a person uses that person's name in the title string. Otherwise the
        // stored title is shown, which may be null.
        val who = anniversary.who
        val name: String? = if (isBirthday) {
            if (who.isNullOrEmpty()) {
                anniversary.title
            } else {
                getString(R.string.title_who_birthday, who)
            }
        } else {
            anniversary.title
        }
        binding.tvName.text = name
        // 现在日期年份
        val nowYear = DateConstants.todayCalendar.getYear()
        val calendar = createDefaultCalendar()
        // formatDateText sets the year, month and day on this calendar. Later branches reuse the
        // same instance.
        val text = formatDateText(calendar, anniversary)
        binding.tvDate.text = text
        val context = requireContext()
        val endText: String
        // The image shows the anniversary color at alpha 42, not a picture.
        binding.ivBackground.setImageDrawable(
            ColorDrawable(
                ColorUtils2.withAlpha(
                    anniversary.colorInt,
                    42
                )
            )
        )
        // diff may store a new nextDate on the anniversary, and the lunar branch below reads it.
        val diff = diff(anniversary)
        // 没过的纪念日
        if (diff > 0) {
            val diffText = if (isBirthday) {
                getString(R.string.hint_till_next_birthday)
            } else if (anniversary.rrule == null) {
                getString(R.string.hint_till_line_not_repeat)
            } else {
                getString(R.string.hint_till_next_anniversary)
            }
            // Lunar entries also show the next Gregorian occurrence, falling back to today when
            // nextDate is null. The full date layout is used when it falls in another year.
            if (anniversary.isLunar == true) {
                calendar.timeInMillis = anniversary.nextDate ?: DateConstants.utcTodayCalendar.timeInMillis
                // 下一次的日期
                val nextYearLunar = if (nowYear == calendar.get(Calendar.YEAR)) {
                    calendar.time.formatDateOrTime(context, calendar.timeZone)
                } else {
                    calendar.time.formatDateWithLayout(context, calendar.timeZone)
                }
                val lineText = "$diffText ($nextYearLunar)"
                binding.tvCountdownPrefix.text = lineText
            } else {
                binding.tvCountdownPrefix.text = diffText
            }
        } else if (diff < 0) {
            // 过去的纪念日
            val passText = getString(R.string.hint_line_pass)
            binding.tvCountdownPrefix.text = passText
        } else {
            // 刚好是今天的纪念日
            val todayText = getString(R.string.hint_line_today)
            binding.tvCountdownPrefix.text = todayText
        }
        // The big number is the absolute day count, so past and future both show positive digits,
        // and the prefix tells them apart.
        val countDownText = if (diff == 0) {
            getString(R.string.hint_today)
        } else {
            abs(diff).toString()
        }
        binding.tvCountdown.text = countDownText
        // The note row and its divider are shown only with a non-empty remark, and the location
        // row likewise.
        if (anniversary.remark.isNullOrEmpty()) {
            binding.ivNote.gone()
            binding.tvNote.gone()
            binding.divCountdown.gone()
        } else {
            binding.ivNote.visible()
            binding.tvNote.visible()
            binding.divCountdown.visible()
            binding.tvNote.text = anniversary.remark
        }
        val locationText = anniversary.location
        // 位置
        if (locationText.isNullOrEmpty()) {
            binding.ivLocation.gone()
            binding.tvLocation.gone()
            binding.divNote.gone()
        } else {
            binding.ivLocation.visible()
            binding.tvLocation.visible()
            binding.divNote.visible()
            binding.tvLocation.text = locationText
        }
        // Today shows no unit. Otherwise the plural is chosen from the signed day count.
        if (diff == 0) {
            endText = ""
        } else {
            endText = resources.getQuantityString(R.plurals.unit_day, diff)
        }
        binding.tvCountdownSuffix.text = endText
        // The person row is hidden for birthdays, whose person is already in the title.
        if (who.isNullOrEmpty() || isBirthday) {
            binding.ivPerson.gone()
            binding.tvPerson.gone()
        } else {
            binding.tvPerson.text = who
            binding.ivPerson.visible()
            binding.tvPerson.visible()
        }
        updateChip(anniversary, context)
        // The milestone toggle and drag exist only for anniversaries with a year. Without one, the
        // touch listener is removed as well.
        binding.toolbar.menu.findItem(R.id.item_check)?.isVisible = anniversary.hasYear
        if (anniversary.hasYear) {
            binding.layoutItems.setOnTouchListener(createOnItemTouchListener())
        } else {
            binding.layoutItems.setOnTouchListener(null)
        }
    }

    /**
     * Adds chips only for dated anniversaries: a days-since chip for repeating ones, and a
     * completed-years count.
     */
    private fun updateAnniversaryChip(context: Context, anniversary: Anniversary) {
        // 多久以后
        if (anniversary.hasYear) {
            val calendar = newClearedCalendar(null)
            calendar.setYear(anniversary.year!!)
            calendar.setMonthNumber(anniversary.month!!)
            calendar.setDayOfMonth(anniversary.day!!)
            if (anniversary.rrule.isNullOrEmpty().not()) {
                // Counts from the start date to today, positive once it has passed. For example,
                // 10 becomes 11 when countFromStartDay is on.
                val daysUntil = RecurrenceCalendarUtils.daysBetween(
                    calendar.timeInMillis,
                    DateConstants.utcTodayCalendar.timeInMillis
                ).let {
                    // 是否是从开始日开始计算的
                    if (AppSettings.settings.countFromStartDay && it > 0) {
                        // 需要把这一天也算上
                        it + 1
                    } else {
                        it
                    }
                }
                if (daysUntil > 0) {
                    binding.chipGroup.addView(
                        createChip(
                            context, resources.getQuantityString(
                                R.plurals.hint_till_next_days, daysUntil, daysUntil
                            ),
                            anniversary.colorInt
                        )
                    )
                }
            }
            // 农历纪念日
            if (anniversary.isLunar == true) {
                // Counts whole lunar years. For example, a start in lunar year 2018 with today in
                // 2024 gives 6, minus 1 if this year's lunar date has not yet arrived.
                val lunarDay = LunarCalendar.getLunarDay(calendar)
                val nowLunar = LunarCalendar.getLunarDay(DateConstants.todayCalendar)
                val years = nowLunar.year - lunarDay.year
                // 今年的纪念日还没到则少算一年
                lunarDay.year = nowLunar.year
                val count = years + if (lunarDay.compareTo(nowLunar) <= 0) 0 else -1
                if (count > 0) {
                    binding.chipGroup.addView(
                        createChip(
                            context, getString(
                                R.string.hint_anniversary_count,
                                count
                            ), anniversary.colorInt
                        )
                    )
                }
            } else {
                // 这样会显示已有的年份
                val today = DateConstants.todayCalendar
                // Example: start 2015-06-10 and today 2024-03-01. Then years = 9, this year's date
                // is still ahead, and the chip shows 8.
                val years = today.getYear() - anniversary.year!!
                calendar.setYear(today.get(Calendar.YEAR))
                // 今年的纪念日还没到则少算一年
                val yearNow = years + if (calendar.getDateInt() <= today.getDateInt()) 0 else -1
                if (yearNow > 0) {
                    binding.chipGroup.addView(
                        createChip(
                            context, getString(
                                R.string.hint_anniversary_count,
                                yearNow
                            ), anniversary.colorInt
                        )
                    )
                }
            }
        }
    }

    /**
     * Dated birthdays only. The chips are the nominal age, the completed age when it is above
     * zero, the zodiac of the lunar birthday, and a month-day label from CommonUtils.
     */
    private fun updateBirthdayChip(context: Context, anniversary: Anniversary) {
        if (anniversary.hasYear.not()) {
            return
        }
        val zone = TimeZone.getDefault()
        val calendar = newClearedCalendar(zone)
        calendar.setYear(anniversary.year!!)
        calendar.setMonthNumber(anniversary.month!!)
        calendar.setDayOfMonth(anniversary.day!!)
        val lunarBirthday = DayFactory.createLunarDay(calendar)
        val today = DateConstants.todayCalendar
        // Counts the birth year as year one. For example, born 1990 with today in 2024 gives 35,
        // shown before age is reused below.
        var age = today.getYear() - anniversary.year!! + 1
        // 虚岁
        binding.chipGroup.addView(
            createChip(
                context, getString(
                    R.string.hint_age,
                    age
                ), anniversary.colorInt
            )
        )
        // 农历生日
        if (anniversary.isLunar == true) {
            // 计算农历周岁
            val lunarToday: LunarDay = LunarCalendar.getLunarDay(today)
            // For lunar birthdays, age is the difference in lunar years, minus one while this
            // year's lunar birthday is still ahead.
            age = lunarToday.year - lunarBirthday.year
            // 把农历生日的年份设置为今年
            lunarBirthday.year = lunarToday.year
            // 今年的生日还没到则减一岁
            age += lunarBirthday.compareTo(lunarToday).let {
                if (it <= 0) 0 else -1
            }
        }
        // 公历生日
        else {
            // 今年的生日还没到则减一岁
            calendar.setYear(today.get(Calendar.YEAR))
            // For Gregorian birthdays, a birthday later this year subtracts one. For example, born
            // 1990-10-01 with today 2024-03-01 gives 33.
            val n = if (calendar.timeInMillis <= today.timeInMillis)
                0
            else
                -1
            age = today.get(Calendar.YEAR) - anniversary.year!! + n
        }
        // 农历和公历只要 age 大于 0，就显示出来
        if (age > 0) {
            binding.chipGroup.addView(
                createChip(
                    context, getString(
                        R.string.hint_birthday_age,
                        age
                    ), anniversary.colorInt
                )
            )
        }
        // The zodiac comes from the lunar day of the Gregorian birth date, so it is added for
        // lunar and Gregorian birthdays alike.
        binding.chipGroup.addView(
            createChip(
                context, getString(
                    R.string.hint_birthday_zodiac,
                    lunarBirthday.zodiac
                ), anniversary.colorInt
            )
        )
        binding.chipGroup.addView(
            createChip(
                context, CommonUtils.getLabel(
                    context,
                    anniversary.month!!,
                    anniversary.day!!
                ), anniversary.colorInt
            )
        )
    }

    /**
     * Rebuilds the chip row from scratch on every call. A non-empty group adds a final chip.
     */
    private fun updateChip(anniversary: Anniversary, context: Context) {
        try {
            binding.chipGroup.removeAllViews()
            if (anniversary.isBirthday) {
                updateBirthdayChip(context, anniversary)
            } else {
                updateAnniversaryChip(context, anniversary)
            }
            if ((anniversary.group ?: "").isNotEmpty()) {
                binding.chipGroup.addView(createChip(context, anniversary.group!!, anniversary.colorInt))
            }
        } catch (e: Exception) {
            // Any exception is logged and reported rather than rethrown, so chips added before the
            // failure stay and the rest of updateView still runs.
            val message = e.message
            ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
            Log.e("Log", message, e)
        }
    }

    /**
     * 更新这个纪念日下一次发生的时间，时间戳是公历
     */
    private fun updateNextDate(anniversary: Anniversary) {
        // Computes the next occurrence on a builder copy and writes only nextDate back onto the
        // passed object, which diff reads right after. The copy is persisted through
        // CalendarDatabase.exec.
        val anniversaryEdited = AnniversaryBuilder.create(anniversary)
        AnniversaryUtils.updateNextDate(anniversaryEdited)
        val nextDate = anniversaryEdited.nextDate
        anniversary.nextDate = nextDate
        CalendarDatabase.exec { database ->
            FlowManager.getModelAdapter(Anniversary::class.java).update(anniversaryEdited.build(), database)
        }
    }

    /**
     * dispatchItemsTouch lets outside callers forward touches to the private drag handler.
     * newInstance delegates construction to AnniversaryDetailsFactory.
     */
    companion object {
        // The items' drag handler (also TouchDispatchListener's).
        @JvmStatic
        fun dispatchItemsTouch(fragment: AnniversaryDetailsFragment, view: View, event: MotionEvent): Boolean =
            fragment.onItemsTouch(view, event)

        /** The details of [anniversary], as AnniversaryDetailsFactory builds them. */
        @JvmStatic
        fun newInstance(anniversary: Anniversary): AnniversaryDetailsFragment = AnniversaryDetailsFactory.newInstance(anniversary)
    }
}
