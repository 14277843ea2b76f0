/*
 * Hosts the main screen: a bottom navigation bar whose tabs are child fragments swapped by
 * show/hide, a floating add button that can slide off screen, and a router that turns incoming
 * VIEW intents into tab switches and dialogs. Selecting a navigation item goes through switchTab,
 * which keeps one fragment per menu id in the fragments map and records the visible one in
 * lastFragment. Intent routing, add-button clicks and tab hiding all read that shared state.
 * parseIntent defers routing until the fragment is resumed, and resuming also starts an hourly
 * sync check.
 */
package me.sysavan.calendar.ui

import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import app.calendar.sync.EventRepository
import me.sysavan.calendar.ui.event.EventDetailsFragment
import billing.EntryFragments
import app.util4.ColorUtils2
import com.google.android.material.navigation.NavigationBarView
import calendar.AppSettings
import calendar.FontLoader
import app.calendar.DateConstants
import java.io.File
import me.sysavan.base.common.PermissionFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.databinding.FragmentMainBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.calendar.CalendarFragment
import me.sysavan.calendar.ui.countdown.CountdownFragment
import me.sysavan.calendar.ui.countdown.anniversary.AddAnniversaryFragment
import me.sysavan.calendar.ui.events.EventsFragment
import me.sysavan.calendar.ui.note.NoteDetailsFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.tools.DayDiffCalculateFragment
import me.sysavan.calendar.ui.tools.LimitAssistantFragment
import me.sysavan.calendar.ui.tools.LunarConverterFragment
import me.sysavan.calendar.ui.tools.ToolsFragment
import me.sysavan.calendar.ui.tools.ZodiacFragment
import me.sysavan.calendar.ui.tools.duty.DutyAssistantFragment
import me.sysavan.calendar.ui.tools.menstrual.MenstrualPeriodFragment
import me.sysavan.calendar.ui.tools.worktime.WorkTimeFragment
import app.device.requestCalendarPermissionAndRun
import addkey.AddKeyProvider
import theme.DarkTheme
import theme.Theme
import theme.ThemeBase
import theme.ThemeManager
import app.calendar.widget.CalendarUtils

/**
 * The host activity is MainActivity and the view binding is FragmentMainBinding, which
 * createViewBinding inflates.
 */
class MainFragment : PermissionFragment<MainActivity, FragmentMainBinding>() {

    // 保存 Fragment 缓存
    private val fragments = HashMap<Int, TabFragment<*>>()

    // 最后显示的 Fragment
    private var lastFragment: TabFragment<*>? = null

    // 隐藏添加按钮的 Runnable
    private val hideAddKeyRunnable = Runnable {
        // Slides the button right by its own width over 150 ms. A nonzero translationX is what the
        // other methods treat as "hidden".
        binding.fabAdd.animate().translationX(binding.fabAdd.width.toFloat()).setDuration(150L).start()
    }

    // 底部导航栏（不同布局下类型不同，统一按 NavigationBarView 使用）
    val navigationView: NavigationBarView
        get() = binding.navView as NavigationBarView

    companion object {
        @JvmStatic
        fun newInstance() = MainFragment().apply {
            arguments = bundleOf()
        }

        /**
         * This lives in the companion object, so the hourly throttle is shared by every instance
         * in the process and survives fragment recreation. The value -1 makes the first check
         * pass.
         */
        private var lastSyncTime = -1L

        @JvmStatic
        fun handleAddClick(fragment: MainFragment, view: View) = fragment.onAddClick(view)
    }

    private fun switchTab(itemId: Int) {
        val cached = fragments[itemId] ?: createFragment(itemId)
        // The tag is the class's simple name, so each tab type has one tag. The fallback in
        // createFragment produces a CalendarFragment, which shares the calendar tab's tag.
        val fragmentTag = cached.javaClass.simpleName
        val exist = childFragmentManager.findFragmentByTag(fragmentTag)
        // After state restoration the map is empty but the manager still holds the fragments, so
        // its instance wins over a newly created one.
        val fragment = exist as? TabFragment<*> ?: cached
        fragments[itemId] = fragment
        // The requested tab is already the one on screen, so the transaction and the visibility
        // updates are skipped.
        if (exist != null && exist == lastFragment) {
            return
        }

        val ft = childFragmentManager.beginTransaction()
        if (exist == null) {
            ft.add(R.id.layout_fragments, fragment, fragmentTag)
        } else {
            ft.show(fragment)
        }
        lastFragment?.let {
            ft.hide(it)
        }
        // Allowing state loss keeps a switch made after onSaveInstanceState from throwing.
        // Executing pending transactions right away makes the add/show/hide take effect before
        // lastFragment and the button visibility are updated.
        ft.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
        lastFragment = fragment

        updateAddKeyVisible()
        updateTabVisible()
    }

    /**
     * Only ACTION_VIEW is handled. Branch order matters: the "eventOrNote" check must come before
     * the "event" prefix check, because that prefix also matches eventOrNote URIs.
     */
    fun parseIntentReal(intent: Intent) {
        when (intent.action) {
            Intent.ACTION_VIEW -> {
                val uri = intent.data
                val uriText = uri?.toString()
                if (uriText?.startsWith(CalendarContract.Events.CONTENT_URI.toString()) == true) {
                    uri?.let(::showEvent)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/eventOrNote") == true) {
                    navigationView.selectedItemId = R.id.tab_events
                    val type = intent.getIntExtra("entity_type", -1)
                    // Only entity_type 1 with a positive event_id opens details. Any other
                    // combination just leaves the events tab selected.
                    if (type == 1) {
                        val id = intent.getLongExtra("event_id", -1L)
                        if (id > 0) {
                            showEvent(id)
                            return
                        }
                    }
                } else if (uriText?.startsWith("calendar://me.sysavan.calendar/event") == true) {
                    if (uri != null) {
                        showEvent(uri)
                        // 切换到日历页面
                        navigationView.selectedItemId = R.id.tab_calendar

                        // 如果通过通知打开，顺便移除通知
                        if (intent.getBooleanExtra("from_notification", false)) {
                            // If the id cannot be parsed, the method returns after showEvent has
                            // already run, so only the notification cancel is skipped.
                            val id = try {
                                ContentUris.parseId(uri)
                            } catch (e: Exception) {
                                return
                            }
                            // The notification id is the event id plus 20,000; for example, event
                            // 5 maps to notification 20005.
                            NotificationManagerCompat.from(requireContext()).cancel((id + 20_000).toInt())
                        }
                    }
                    return
                } else if (uriText?.startsWith("content://com.android.calendar/time") == true) {
                    // The last path segment is read as milliseconds. For example,
                    // .../time/86400000 yields 86400000, and a non-numeric segment ends routing.
                    val timeText = uriText.split("/").lastOrNull() ?: return
                    val time = timeText.toLongOrNull() ?: return
                    navigationView.selectedItemId = R.id.tab_calendar
                    // If the calendar tab is not in the map, for example because the current tab's
                    // canExit blocked the switch, the requested date is dropped.
                    val calendarFragment = fragments[R.id.tab_calendar] as? CalendarFragment
                    calendarFragment?.pendingSkipDate(time)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/add_event") == true) {
                    addEvent()
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/add_anniversary") == true) {
                    navigationView.selectedItemId = R.id.tab_countdown
                    val group = intent.getStringExtra("group")
                    AddAnniversaryFragment.newInstance(null, group).show(activityFragmentManager)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/add_note") == true) {
                    navigationView.selectedItemId = R.id.tab_calendar
                    NoteDetailsFragment.newInstance(DateConstants.utcTodayCalendar.timeInMillis).show(activityFragmentManager)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/date_diff_calculator") == true) {
                    navigationView.selectedItemId = R.id.tab_tools
                    DayDiffCalculateFragment.newInstance().show(activityFragmentManager)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/lunar_convert") == true) {
                    navigationView.selectedItemId = R.id.tab_tools
                    LunarConverterFragment.newInstance().show(activityFragmentManager)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/menstrual") == true) {
                    navigationView.selectedItemId = R.id.tab_tools
                    MenstrualPeriodFragment.newInstance().show(activityFragmentManager)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/duty") == true) {
                    navigationView.selectedItemId = R.id.tab_tools
                    DutyAssistantFragment.newInstance(null).show(activityFragmentManager)
                    if (intent.getBooleanExtra("from_notification", false)) {
                        // This branch has no return, so control falls through to the end of the
                        // when.
                        NotificationManagerCompat.from(requireContext()).cancel(19)
                    }
                } else if (uriText?.contains("calendar://me.sysavan.calendar/limit_assistant") == true) {
                    navigationView.selectedItemId = R.id.tab_tools
                    LimitAssistantFragment.newInstance().show(activityFragmentManager)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/zodiac_assistant") == true) {
                    navigationView.selectedItemId = R.id.tab_tools
                    ZodiacFragment.newInstance().show(activityFragmentManager)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/work_time_assistant") == true) {
                    navigationView.selectedItemId = R.id.tab_tools
                    WorkTimeFragment.newInstance(false).show(activityFragmentManager)
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/anniversary") == true) {
                    navigationView.selectedItemId = R.id.tab_countdown
                    // An explicit anniversary_id extra takes precedence. Otherwise the id is
                    // parsed from the URI's last segment, and a parse failure ends routing.
                    val anniversaryId = if (intent.hasExtra("anniversary_id")) {
                        intent.getLongExtra("anniversary_id", -1L)
                    } else {
                        try {
                            ContentUris.parseId(uri!!)
                        } catch (e: Exception) {
                            return
                        }
                    }
                    (fragments[R.id.tab_countdown] as? CountdownFragment)?.openAnniversary(anniversaryId)

                    // 如果通过通知打开，顺便移除通知
                    if (intent.getBooleanExtra("from_notification", false)) {
                        // The notification id is the anniversary id plus 10,000; for example,
                        // anniversary 3 maps to notification 10003.
                        NotificationManagerCompat.from(requireContext()).cancel((anniversaryId + 10_000).toInt())
                    }
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/open") == true) {
                    // If there is no "tab" extra, the calendar tab is selected.
                    val tab = intent.getIntExtra("tab", R.id.tab_calendar)
                    navigationView.selectedItemId = tab
                    return
                } else if (uriText?.contains("calendar://me.sysavan.calendar/premium") == true) {
                    EntryFragments.newInstance("direct").show(activityFragmentManager)
                }
            }
        }
    }

    private fun addEvent() {
        // Runs only once calendar permission is granted. It opens the system editor for a new
        // all-day event starting at the calendar value from utcTodayCalendar. Failures such as
        // ActivityNotFoundException are caught and printed.
        requestCalendarPermissionAndRun(getString(R.string.text_schedule)) {
            try {
                val intent = Intent(Intent.ACTION_INSERT)
                intent.data = CalendarContract.Events.CONTENT_URI

                val calendar = DateConstants.utcTodayCalendar
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.timeInMillis)

                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createFragment(itemId: Int): TabFragment<*> {
        // Unknown ids fall back to a calendar tab.
        return when (itemId) {
            R.id.tab_calendar -> CalendarFragment.newInstance()
            R.id.tab_events -> EventsFragment.newInstance()
            R.id.tab_countdown -> CountdownFragment.newInstance()
            R.id.tab_tools -> ToolsFragment.newInstance()
            else -> CalendarFragment.newInstance()
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentMainBinding.inflate(inflater, container, false)

    private fun tryToSync() {
        val now = System.currentTimeMillis()
        // The interval is 3,600,000 ms. If the last check was 1,800,000 ms ago, nothing happens.
        if (now - lastSyncTime > 60 * 60 * 1000) {
            val webdavPassword = AppSettings.settings.webdavPassword
            // Sync runs only when a WebDAV password is set. The timestamp is still updated
            // otherwise, so enabling sync waits for the next hourly window.
            if (!webdavPassword.isNullOrBlank()) {
                SyncManager.sync(2)
            }

            // 不管同步是否开启，都记录一下时间
            lastSyncTime = now
        }
    }

    private fun updateBackground() {
        // Without the custom background feature, any previous image is cleared.
        if (!TrialSet.isFeatureActive("custom_custom_background")) {
            binding.ivBackground.setImageBitmap(null)
            return
        }

        val context = context
        // Four settings cover dark or light theme combined with landscape or portrait. With a null
        // context the portrait path is used.
        val pathname = if (ThemeManager.currentTheme is DarkTheme) {
            if (context?.let(CalendarUtils::isLandscape) == true) {
                AppSettings.settings.landDarkModeBackground
            } else {
                AppSettings.settings.darkModeBackground
            }
        } else {
            if (context?.let(CalendarUtils::isLandscape) == true) {
                AppSettings.settings.landLightModeBackground
            } else {
                AppSettings.settings.lightModeBackground
            }
        }

        // A missing or null path clears the image instead of failing.
        val bitmap = if (pathname != null && File(pathname).exists()) {
            BitmapFactory.decodeFile(pathname)
        } else {
            null
        }
        binding.ivBackground.setImageBitmap(bitmap)
    }

    override fun onResume() {
        super.onResume()
        tryToSync()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)

        updateBackground()

        // 主内容区域背景色
        (theme as ThemeBase).key?.let {
            // Throws if the theme is not a ThemeBase. Without a key, color 0 (fully transparent)
            // lets the background image show through.
            binding.layoutFragments.setBackgroundColor(ColorUtils2.withAlpha(it.level, it.colorIndex / 2))
        } ?: kotlin.run {
            binding.layoutFragments.setBackgroundColor(0)
        }
    }

    fun parseIntent(intent: Intent) {
        // Waits until the lifecycle is RESUMED, so intents delivered before the view and tabs
        // exist are routed once they are ready.
        lifecycleScope.launchWhenResumed {
            parseIntentReal(intent)
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        navigationView.setOnItemSelectedListener { menuItem ->
            if (lastFragment?.canExit != false) {
                switchTab(menuItem.itemId)
                return@setOnItemSelectedListener true
            }
            return@setOnItemSelectedListener false
        }
        // Setting the initial item triggers the listener, which creates and shows the calendar
        // tab.
        navigationView.selectedItemId = R.id.tab_calendar
        // Runs just before the first draw, once the button is laid out and its width is known, so
        // the hidden offset is correct.
        OneShotPreDrawListener.add(binding.fabAdd) {
            // 按设置决定添加按钮初始是否移出屏幕
            binding.fabAdd.run {
                translationX = if (AppSettings.settings.hideAddButton) width.toFloat() else 0f
            }
        }

        // 添加按钮
        binding.fabAdd.setOnClickListener(::onAddClick)

        FontLoader.applyFontRecursive(binding.navView)
    }

    fun updateAddKeyStatus() {
        if (AppSettings.settings.hideAddButton) {
            // 隐藏添加按钮
            if (binding.fabAdd.translationX == 0f)
                // Hides the button after 500 ms only if it currently sits in place.
                binding.fabAdd.postDelayed(hideAddKeyRunnable, 500)
        } else {
            if (binding.fabAdd.translationX != 0f) {
                // 回归原位
                binding.fabAdd.translationX = 0f
            }
        }
    }

    fun updateAddKeyVisible() {
        val lastFragment = lastFragment
        // Only tabs that implement AddKeyProvider and return true from showAddKey get the button.
        if (lastFragment is AddKeyProvider && lastFragment.showAddKey()) {
            binding.fabAdd.show()
        } else {
            binding.fabAdd.hide()
        }
    }

    fun updateTabVisible() {
        val navigationView = navigationView
        // Hidden tabs apply only while the hide_tabs feature is active. The calendar tab can never
        // be hidden.
        val hiddenTabs = if (TrialSet.isFeatureActive("hide_tabs")) {
            AppSettings.settings.hideTabs
        } else {
            emptySet()
        }
        val menu = navigationView.menu
        menu.findItem(R.id.tab_events).isVisible = "events" !in hiddenTabs
        menu.findItem(R.id.tab_countdown).isVisible = "countdown" !in hiddenTabs
        menu.findItem(R.id.tab_tools).isVisible = "tools" !in hiddenTabs
        // If the selected tab was just hidden, selection moves to the calendar tab through the
        // normal listener path.
        if (!menu.findItem(navigationView.selectedItemId).isVisible) {
            navigationView.selectedItemId = R.id.tab_calendar
        }
        // 如果其他标签都隐藏了，那么整个导航栏都不显示
        navigationView.visibility = if (hiddenTabs.size >= 3) View.GONE else View.VISIBLE
    }

    private fun onAddClick(view: View) {
        // 隐藏了，那么显示
        if (binding.fabAdd.translationX != 0f) {
            // The first tap on a slid-away button only reveals it. A second tap is needed to reach
            // the tab's handler.
            showAddButton()
            return
        }

        // 没隐藏，那么处理事件
        (lastFragment as? AddKeyProvider)?.onAddKeyClick(view)

        // 取消隐藏任务，免得刚点完就隐藏了
        binding.fabAdd.removeCallbacks(hideAddKeyRunnable)
    }

    private fun showAddButton() {
        // 移动到原位置
        binding.fabAdd.animate().translationX(0f).setDuration(150L).start()
        if (AppSettings.settings.hideAddButton) {
            // With hiding enabled, the button slides away again 2,000 ms after being revealed.
            binding.fabAdd.postDelayed(hideAddKeyRunnable, 2000)
        }
    }

    private fun showEvent(uri: Uri) {
        val eventId = try {
            // parseId throws for a non-numeric last segment. That case, and ids of zero or less,
            // are ignored.
            ContentUris.parseId(uri)
        } catch (e: Exception) {
            return
        }
        if (eventId <= 0) return
        showEvent(eventId)
    }

    private fun showEvent(eventId: Long) {
        requestCalendarPermissionAndRun(
            getString(R.string.text_schedule),
            {
                // Loads the event only after permission is granted. If the repository returns
                // null, no dialog is shown.
                EventRepository(null).getEvent(eventId)?.let { EventDetailsFragment.newInstance(it) }?.show(activityFragmentManager)
            }
        )
    }
}
