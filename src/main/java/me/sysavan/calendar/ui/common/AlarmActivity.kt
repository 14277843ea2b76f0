/*
 * Shows one or more firing reminders over a blurred background and lets the user dismiss them all
 * by swiping up. Each incoming intent, whether at creation or through onNewIntent, is turned by
 * parseIntent into an AlarmDisplayItem and appended to alarms. The first item shows
 * AlarmItemFragment, the second swaps in AlarmListFragment with a shared-element transition, and
 * later items only refresh that list. The touch handler drags the fragment container, and past a
 * quarter of the screen height it slides the container out, stops ringing through RingtoneService
 * and finishes. Ringing also stops on any destroy that is not a configuration change.
 */
package me.sysavan.calendar.ui.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.MotionEvent
import android.view.View
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import calendar.AnniversaryUtils
import calendar.AnniversaryUtils.displayTitle
import com.google.android.material.color.DynamicColors
import util.isSdkAtLeast27
import app.calendar.widget.CalendarUtils
import app.util3.AlipayClient.Companion.getShiftInfosOrDefault
import app.util4.ColorUtils2
import app.recurrence.ErrorLogger
import me.sysavan.base.BaseActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AlarmDisplayItem
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.databinding.ActivityAlarmBinding
import me.sysavan.calendar.service.RingtoneService
import me.sysavan.calendar.ui.common.fragments.alarm.AlarmItemFragment
import me.sysavan.calendar.ui.common.fragments.alarm.AlarmListFragment
import app.calendar.sync.DutyStore
import app.calendar.sync.EventRepository
import app.util.AppUtils
import theme.ThemeManager
import app.device.CalendarHelper

class AlarmActivity : BaseActivity() {
    /**
     * Lazy, so the same listener instance is registered in onCreate and removed in onDestroy.
     */
    private val listener by lazy {
        // Dynamic colors follow the wallpaper, so rebuild the page when they change
        WallpaperManager.OnColorsChangedListener { _, _ ->
            recreate()
        }
    }

    /**
     * Y of the last ACTION_DOWN; the MOVE and UP events that follow measure the drag against it.
     */
    private var initY = 0.0f

    companion object {
        const val NOTIFICATION_ID = "notification_id"

        @SuppressLint("ClickableViewAccessibility")
        // The root's touch handler (also TouchDispatchListener's).
        @JvmStatic
        fun AlarmActivity.handleTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initY = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    with(binding.layoutFragmentContainer) {
                        val diff = event.y - initY
                        // Downward drags are clamped to 0, so the container only moves up, at half
                        // the finger's distance: an upward drag of 300px (diff -300) moves it
                        // 150px.
                        translationY = if (diff > 0) {
                            0f
                        } else {
                            diff / 2
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    with(binding.layoutFragmentContainer) {
                        // The threshold is a quarter of the screen height: on a 2000px screen an
                        // upward drag of more than 500px dismisses.
                        val width = CalendarUtils.getScreenHeight(this@handleTouch) / 4f
                        if (initY - event.y > width) {
                            val finalY = -height.toFloat()
                            animate()
                                .translationY(finalY)
                                .setDuration(200)
                                .start()
                            // Stopping and finishing wait the same 200 ms as the slide, so the
                            // container is already off screen when the page closes.
                            postDelayed(
                                {
                                    stopAllAlarm()
                                    this@handleTouch.finish()
                                },
                                200
                            )
                        } else {
                            // Shorter drags spring back to the resting position.
                            animate().translationY(0f).start()
                        }
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    binding.layoutFragmentContainer.translationY = 0f
                }
            }
            // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming
            // to this handler.
            return true
        }
    }

    private lateinit var binding: ActivityAlarmBinding

    /**
     * Items in arrival order; parseIntent chooses the fragment by this list's size right after
     * each add.
     */
    val alarms = arrayListOf<AlarmDisplayItem>()

    /**
     * Returns null when data does not parse, the record no longer exists, or calendar permission
     * is missing; an unlisted type throws instead.
     */
    private fun createDisplayItem(type: Int, time: Long, data: String?): AlarmDisplayItem? {
        return when (type) {
            1 -> {
                // For anniversaries, data holds the id and the intent's time is ignored; the shown
                // time comes from the anniversary's nextDate, or else from getTime.
                val id = data?.toLongOrNull() ?: return null
                val anni = ArrayList(AnniversaryUtils.getAnniversaries())
                    .firstOrNull { it.id == id } ?: return null
                val title = anni.displayTitle(this) ?: getString(R.string.no_title)
                val dateTime = CalendarHelper.newClearedCalendar(null)
                val date = CalendarHelper.createDefaultCalendar()
                date.timeInMillis = anni.nextDate ?: anni.getTime(date)
                CalendarHelper.copyDateTime(dateTime, date)
                AlarmDisplayItem(
                    title,
                    dateTime.timeInMillis,
                    type
                )
            }

            // Event alarms keep the intent's time and only look up the title, which needs
            // READ_CALENDAR; without that permission the alarm is dropped.
            2 -> {
                val eventId = data?.toLongOrNull() ?: return null
                if (ColorUtils2.hasPermission(this, Manifest.permission.READ_CALENDAR)) {
                    val event = EventRepository(null).getEventById(eventId) ?: return null
                    AlarmDisplayItem(event.title ?: getString(R.string.no_title), time, type)
                } else {
                    null
                }
            }

            4 -> {
                data ?: return null
                // Duty data is "dutyId|shiftType": "12|3" gives duty 12 and shift type 3. With no
                // separator, the single part is read as both values.
                val parts = data.split("|")
                val dutyId = parts.firstOrNull()?.toLongOrNull() ?: return null
                val shiftType = parts.lastOrNull()?.toIntOrNull() ?: return null
                val dutyInfo = ArrayList<DutyInfo>().let { dutyList ->
                    DutyStore.getDutyInfoById(dutyId)
                } ?: return null

                dutyInfo.getShiftInfosOrDefault(this).firstOrNull {
                    it.type == shiftType
                }?.let {
                    val start = it.startTime
                    if (start != null) {
                        // The start time is packed as HHMM: 830 gives hour 8, minute 30, set on a
                        // calendar from newCalendar.
                        val min = start % 100
                        val hour = start / 100
                        val cal = CalendarHelper.newCalendar(null)
                        CalendarHelper.setMinute(cal, min)
                        CalendarHelper.setHour(cal, hour)
                        AlarmDisplayItem(it.name, cal.timeInMillis, type)
                    } else {
                        null
                    }
                }
            }

            else -> {
                // A missing type extra arrives as -1 and ends here, as does any type other than 1,
                // 2 or 4.
                throw RuntimeException("unknown type")
            }
        }
    }

    /**
     * Adds at most one alarm per intent, then picks the fragment to show from the new count.
     */
    private fun parseIntent(intent: Intent?) {
        intent ?: return
        val type = intent.getIntExtra("type", -1)
        val time = intent.getLongExtra("time", -1)
        val data = intent.getStringExtra("data")
        val displayItem = createDisplayItem(type, time, data)
        // Unresolvable alarms are logged and skipped, and their notification is left in place.
        if (displayItem == null) {
            ErrorLogger.logError("parseIntent null")
            return
        }
        alarms.add(displayItem)
        if (alarms.size == 1) {
            // commitAllowingStateLoss lets this run from onNewIntent after state has been saved,
            // at the cost of losing the change if the activity is later restored.
            supportFragmentManager.beginTransaction()
                .replace(R.id.layout_fragment_container, AlarmItemFragment.newInstance())
                .commitAllowingStateLoss()
        } else if (alarms.size == 2) {
            supportFragmentManager.beginTransaction().apply {
                // The single-item fragment's shared views are paired by transition name so they
                // animate into the list; a view without a name gets an empty one.
                supportFragmentManager.findFragmentById(R.id.layout_fragment_container)
                    .let { it as? AlarmItemFragment }
                    ?.sharedElements
                    ?.forEach { element ->
                        addSharedElement(element, ViewCompat.getTransitionName(element) ?: "")
                    }
                // Reordering must be allowed for fragment shared-element transitions to run.
                replace(R.id.layout_fragment_container, AlarmListFragment().apply { arguments = Bundle() })
                    .setReorderingAllowed(true)
                    .commitAllowingStateLoss()
            }
        } else {
            // From the third alarm on, the existing list fragment is reused and only refreshed.
            supportFragmentManager.findFragmentById(R.id.layout_fragment_container)
                .let { it as? AlarmListFragment }
                ?.refresh()
        }
        tryCancelNotification(intent)
    }

    /**
     * Blurs the bundled drawable with RenderScript at radius 25, the intrinsic's maximum; any
     * failure falls back to the unblurred source.
     */
    private fun setBackground() {
        val source = BitmapFactory.decodeResource(resources, R.drawable.alarm_bg) ?: return
        val image = binding.ivBackground
        image.setImageBitmap(
            runCatching {
                val blurredBitmap = Bitmap.createBitmap(source)
                val rs = RenderScript.create(this)
                val input = Allocation.createFromBitmap(rs, source)
                val output = Allocation.createFromBitmap(rs, blurredBitmap)
                val script = ScriptIntrinsicBlur.create(rs, input.element).apply {
                    setInput(input)
                    setRadius(25f)
                    forEach(output)
                }
                output.copyTo(blurredBitmap)
                rs.destroy()
                blurredBitmap
            }.getOrDefault(source)
        )
    }

    /**
     * Enabled with empty handlers, so back presses and gestures do nothing and the swipe is the
     * way out.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }

        override fun handleOnBackCancelled() {
        }

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        }
    }

    private fun tryCancelNotification(intent: Intent) {
        // -1 means the intent carries no notification to cancel.
        val id = intent.getIntExtra(NOTIFICATION_ID, -1)
        if (id != -1) {
            NotificationManagerCompat.from(this).cancel(id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be set before super.onCreate, because a LayoutInflater accepts a
        // factory only once and AppCompat installs its own there.
        layoutInflater.factory2 = AppCompatViewFactory(this)
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backCallback)
        AppUtils.setTransparentSystemBars(window)
        // Dynamic colors are applied before inflation so the inflated views pick them up.
        DynamicColors.applyToActivityIfAvailable(this)
        binding = ActivityAlarmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView because the fragment transactions target
        // layout_fragment_container.
        parseIntent(intent)
        val wallpaperManager = getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
        // Wallpaper color listeners exist only from API 27.
        if (isSdkAtLeast27()) {
            wallpaperManager.addOnColorsChangedListener(listener, Handler(Looper.getMainLooper()))
        }
        setBackground()
        initTouchListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        binding.root.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isSdkAtLeast27()) {
            val wallpaperManager = getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
            wallpaperManager.removeOnColorsChangedListener(listener)
        }
        // Leaving the page stops ringing, not only after a swipe; a recreation keeps it ringing.
        if (!isChangingConfigurations) {
            stopAllAlarm()
        }
    }

    /**
     * An intent delivered to the running page adds another alarm instead of replacing the one
     * shown.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        ThemeManager.applyTheme(this)
    }

    /**
     * Sends the clear flag to RingtoneService. A swipe dismissal followed by destroy reaches this
     * twice.
     */
    fun stopAllAlarm() {
        startService(Intent(this, RingtoneService::class.java).apply {
            putExtra("clear", true)
        })
    }
}
