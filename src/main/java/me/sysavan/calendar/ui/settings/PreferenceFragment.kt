/*
 * Builds the general settings screen from one XML preference resource and connects each preference
 * to a handler that saves the choice in AppSettings and then tells the rest of the app through
 * EventBus events, widget broadcasts, theme re-application, alarm refresh or launcher component
 * switching. onCreatePreferences inflates the resource and then runs every init step in a fixed
 * order. Each step finds its preference by key, so a key missing from the XML silently skips that
 * step. Gated features (timed dark mode, custom background, custom font) ask TrialSet first and
 * may show a reward dialog and reject the change instead. A custom font is kept as the single file
 * in the app's private "font" directory: onFontSelected fills it, initCustomFont and
 * onCustomFontClick read it, and resetFont clears it.
 */
package me.sysavan.calendar.ui.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import calendar.AlarmHelper
import calendar.AppSettings
import calendar.CalendarNotifications
import calendar.FontLoader
import calendar.LocaleHelper
import com.google.android.material.snackbar.Snackbar
import app.device.CalendarHelper
import event.ThemeChangedEvent
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import calendar.loader.BaseLoader
import app.log.ErrorReporter
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.ThemeInfo
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment
import me.sysavan.calendar.ui.common.dialog.ShortcutsDialogFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment
import me.sysavan.calendar.ui.sync.WebDavSyncFragment
import me.sysavan.calendar.view.EventMarkPreference
import pay.AddButtonChangedEvent
import pay.CalendarChangedEvent
import pay.CountFromStartDayChangedEvent
import theme.ThemeManager
import util.isSdkAtLeast29
import org.greenrobot.eventbus.EventBus
import app.widget.CalendarWidgetUtils

/**
 * Besides hosting the preference list, the fragment implements four callback interfaces; their
 * overrides below are resetFont, selectFont, onEventMarkChanged and onDarkModeTimeUpdated.
 */
class PreferenceFragment : PreferenceFragmentCompat(), DarkModeTimeListener, FontSelectionListener,
    EventMarkListener, DarkModeTimeDialogFragment.Callback {
    /**
     * Contract for the font picker: the input is Unit, and the output is the picked document's
     * Uri, or null when nothing usable came back.
     */
    private val pickFontContract = object : ActivityResultContract<Unit, Uri?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*")
        }

        // Folds both a cancelled pick (result code not RESULT_OK) and an OK result with no intent
        // into null, so the launcher callback needs only one null check.
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return when {
                intent == null || resultCode != Activity.RESULT_OK -> null
                else -> intent.data
            }
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches STARTED; registering later, from a click handler, would throw.
     */
    private val fontLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(pickFontContract) { uri ->
            uri?.let {
                // Only a non-null Uri reaches the copy step, so a cancelled pick leaves the
                // current font and summary unchanged.
                onFontSelected(uri)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The resource must be inflated first, because every init step below looks up its preference
     * with findPreference, which finds nothing before inflation.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_settings_general)
        initPro()
        initDarkMode()
        initTheme()
        initCustomBackground()
        initCustomFont()// font
        initTabbar()
        initWebDAV()
        initEventMark()
        initHideAddKey()
        initCalendarAccounts()
        initImportAndExport()
        initDateStart()
        initWeekNumber()
        initAnimation()
        initAppName()
        initShortcut()
        initFeedback()
        initEventReminder()
        initCountFromStartingDay()
        initNotificationCalendar()
        initForceChinese()
        initWidget()
        initAbout()
    }

    /**
     * Pro 许可
     */
    private fun initPro() {
        val pref = findPreference<Preference>("pref_pro")
        // The Pro entry is shown only while the user is not Pro.
        pref?.isVisible = !AppSettings.general.getIsPro()
        pref?.setOnPreferenceClickListener { preference: Preference ->
            onProClick(
                preference
            )
        }
    }

    /**
     * Pro 点击
     */
    private fun onProClick(preference: Preference): Boolean {
        val fragment = PFragment.newInstance()
        // The result callback goes to onProResult, which re-reads the Pro flag once PFragment
        // reports back.
        fragment.show(requireActivity().supportFragmentManager, "s") { key, bundle ->
            onProResult(
                preference, key, bundle
            )
        }
        return true
    }

    /**
     * PFragment 返回结果
     */
    private fun onProResult(preference: Preference, key: String, bundle: Bundle) {
        // Re-reads the Pro flag after the dialog so the entry hides right after an upgrade, and
        // refreshes the parent's title only when the parent is a SettingsFragment.
        preference.isVisible = !AppSettings.general.getIsPro()
        val parentFragment = parentFragment
        if (parentFragment is SettingsFragment) {
            parentFragment.updateTitle()
        }
    }

    /**
     * 深色模式
     */
    private fun initDarkMode() {
        val darkMode = findPreference<ListPreference>("pref_dark_mode")
        if (darkMode != null) {
            // Stored modes: -1 follows the system, 0 is light, 2 is timed auto, and any other
            // value is shown as dark (the entry value "1").
            val currentMode = AppSettings.general.getDarkMode()
            darkMode.summary = when (currentMode) {
                -1 -> getString(R.string.explanation_follow_system_theme)
                0 -> getString(R.string.summary_light_theme)
                2 -> getString(R.string.auto_dark_mode_title)
                else -> getString(R.string.summary_dark_theme)
            }

            // The follow-system option is only offered on API 29 and above. entries and
            // entryValues must keep the same length and order, e.g. on API 29 index 3 is the auto
            // title with value "2", while below 29 the same pair is at index 2.
            darkMode.entries = if (isSdkAtLeast29()) {
                arrayOf(
                    getString(R.string.explanation_follow_system_theme),
                    getString(R.string.summary_light_theme),
                    getString(R.string.summary_dark_theme),
                    getString(R.string.auto_dark_mode_title)
                )
            } else {
                arrayOf(
                    getString(R.string.summary_light_theme),
                    getString(R.string.summary_dark_theme),
                    getString(R.string.auto_dark_mode_title)
                )
            }

            darkMode.entryValues = if (isSdkAtLeast29()) {
                arrayOf("-1", "0", "1", "2")
            } else {
                arrayOf("0", "1", "2")
            }

            // The value has to be one of the entryValues strings for the list dialog to mark the
            // current choice.
            darkMode.value = AppSettings.general.getDarkMode().toString()

            darkMode.setOnPreferenceChangeListener { _, newValue ->
                onDarkModeChange(darkMode, newValue)
            }
        }

        val darkModeTime = findPreference<Preference>("pref_dark_mode_time")
        darkModeTime?.apply {
            // The time-range row appears only in timed auto mode (2), and updateDarkMode switches
            // its visibility again whenever the mode changes.
            isVisible = AppSettings.general.getDarkMode() == 2
            updateDarkModeTime(this)
            setOnPreferenceClickListener { onDarkModeTimeClick(it) }
        }
    }

    private fun onDarkModeChange(preference: ListPreference, newValue: Any): Boolean {
        // ListPreference hands over its value as a String, so timed mode is detected by comparing
        // with "2", not the number 2.
        val isDarkModeTiming = newValue == "2"
        if (isDarkModeTiming && TrialSet.needShowProDialog("dark_mode_timing")) {
            RewardDialogFragment.createRewardDialog("dark_mode_timing")
                .show(childFragmentManager, null)
            // Returning false rejects the change, so the stored mode and the checked entry stay as
            // they were while the reward dialog is shown.
            return false
        }

        // A value that is not a number falls back to 0, the light mode.
        val value = newValue.toString().toIntOrNull()
        updateDarkMode(value ?: 0, preference)

        return true
    }

    /**
     * 自动夜间模式时间
     */
    private fun onDarkModeTimeClick(preference: Preference): Boolean {
        // The dialog is put on childFragmentManager; the new time is then shown through
        // onDarkModeTimeUpdated, which refreshes the summary and theme.
        val dialog = DarkModeTimeDialogFragment()
        dialog.arguments = Bundle()
        dialog.show(childFragmentManager, null)
        return true
    }

    /**
     * 主题
     */
    private fun initTheme() {
        (findPreference<Preference>("pref_theme_color"))?.apply {
            // The theme list is built once here and captured by both the click handler and its
            // result callback, so the summary is always looked up in the same list. An id not
            // found in the list gives an empty summary.
            val themeList = ThemeListBuilder.buildThemes(requireContext())
            summary = themeList.find { it.id == AppSettings.general.getThemeId() }?.name.orEmpty()
            setOnPreferenceClickListener { onThemeClick(it, themeList) }
        }
    }

    private fun onThemeClick(
        preference: Preference, themeInfoList: ArrayList<ThemeInfo>
    ): Boolean {
        val dialog = ThemesFragment()
        dialog.arguments = Bundle()
        dialog.show(
            requireActivity().supportFragmentManager, "theme_color"
        ) { key, bundle -> onThemeResult(preference, themeInfoList, key, bundle) }
        return true
    }

    /**
     * 自定义背景
     */
    private fun initCustomBackground() {
        requireContext()
        (findPreference<Preference>("pref_custom_background"))?.let {
            it.setOnPreferenceClickListener { preference -> onCustomBackgroundClick(preference) }
        }
    }

    private fun onCustomBackgroundClick(preference: Preference): Boolean {
        // Non-Pro users within the gate see the reward dialog, and the editor is not opened.
        if (TrialSet.needShowProDialog("custom_custom_background")) {
            RewardDialogFragment.createRewardDialog("custom_custom_background")
                .show(childFragmentManager, null)
            return false
        }
        val dialog = CustomBackgroundFragment()
        dialog.arguments = Bundle()
        dialog.show(requireActivity().supportFragmentManager)

        return true
    }

    /**
     * 自定义字体
     */
    private fun initCustomFont() {
        (findPreference<Preference>("pref_custom_font"))?.apply {
            val context = requireContext()

            // The font directory holds at most one file after a selection, so the first listed
            // file is taken as the custom font. With no directory or an empty one, the summary
            // shows the default-font text.
            val fontDir = File(context.filesDir, "font")
            var fontFile: File? = null
            if (fontDir.exists()) {
                fontDir.listFiles()?.let {
                    if (it.isNotEmpty()) {
                        fontFile = it[0]
                    }
                }
            }
            summary = fontFile?.name ?: getString(R.string.using_default_font)

            // The context is captured at init time and passed to the click handler, which reads
            // the same directory again at click time.
            setOnPreferenceClickListener { onCustomFontClick(context, it) }
        }
        (findPreference<SwitchPreference>("pref_wenkai"))?.apply {
            isChecked =
                AppSettings.general.getXiawuwenkaiEnabled()
            // The switch handler returns true at once, while the actual work runs later in a
            // coroutine.
            setOnPreferenceChangeListener { preference, newValue ->
                onCustomFontChange(this, preference, newValue)
            }
        }
    }

    /**
     * With no custom font stored, a click opens the document picker; with one stored, it opens
     * CustomFontDialogFragment instead. The picker can also be reached from selectFont.
     */
    private fun onCustomFontClick(context: Context, preference: Preference): Boolean {
        if (TrialSet.needShowProDialog("custom_font")) {
            RewardDialogFragment.createRewardDialog("custom_font")
                .show(childFragmentManager, null)
            return false
        }
        val fontDir = File(context.filesDir, "font")
        var fontFile: File? = null
        if (fontDir.exists()) {
            fontDir.listFiles()?.let {
                if (it.isNotEmpty()) {
                    fontFile = it[0]
                }
            }
        }
        // launch can throw when no app handles ACTION_OPEN_DOCUMENT; the catch reports and logs
        // the error and shows the no-file-manager toast instead of crashing.
        if (fontFile == null) {
            try {
                fontLauncher.launch(Unit)
            } catch (e: Exception) {
                val msg = e.message
                ErrorReporter.log(
                    "ERROR",
                    TAG,
                    msg,
                    e,
                    Thread.currentThread()
                )
                Log.e(TAG, msg, e)
                Toast.makeText(context, R.string.no_file_manager, Toast.LENGTH_SHORT).show()
            }
        } else {
            val dialog = CustomFontDialogFragment()
            dialog.arguments = Bundle()
            dialog.show(childFragmentManager, null)
        }
        return true
    }

    private fun onCustomFontChange(
        preference: SwitchPreference,
        preference1: Preference,
        newValue: Any?
    ): Boolean {
        // Runs on the main dispatcher inside lifecycleScope, so the work is cancelled with the
        // fragment's lifecycle. Because true is returned before it finishes, the switch flips
        // first.
        lifecycleScope.launch(Dispatchers.Main) {
            WenkaiSwitchSuspendLambda(newValue, this@PreferenceFragment, preference)()
        }
        return true
    }

    private fun onFontSelected(uri: Uri) {
        val rawUrl = URLDecoder.decode(uri.toString())
        val fileName: String = rawUrl.split("/").lastOrNull() ?: "customfont.ttf"

        val context = requireContext()
        try {
            // prepare font file
            val fontDir = File(context.filesDir, "font")
            // mkdir creates only the last level, which is enough because filesDir itself already
            // exists.
            if (!fontDir.exists()) {
                fontDir.mkdir()
            }
            // Every old file is removed before the copy, which keeps the directory down to a
            // single file; the readers rely on that, since they take the first listed file.
            fontDir.listFiles()?.forEach {
                it.deleteRecursively()
            }
            val fontFile = File(fontDir, fileName)

            // copy uri data to app internal file
            context.contentResolver.openInputStream(uri)?.use { contentInputStream ->
                FileOutputStream(fontFile).use {
                    contentInputStream.copyTo(it)
                }
            }
        } catch (e: Exception) {
            val msg = e.message
            ErrorReporter.log(
                "ERROR",
                TAG,
                msg,
                e,
                Thread.currentThread()
            )
            Log.e(TAG, msg, e)
            Toast.makeText(context, "${e.message}", Toast.LENGTH_SHORT).show()
            return
        }
        // update view
        findPreference<Preference>("pref_custom_font")?.let {
            it.summary = fileName
        }
        // 禁用霞鹜文楷
        AppSettings.general.setXiawuwenkaiEnabled(false)
        findPreference<SwitchPreference>("pref_wenkai")?.let { it.isChecked = false }
        // Resets FontLoader.loaded and then applies fonts starting at the window's decor view, so
        // the whole view tree on screen is covered. resetFont uses the same pair.
        FontLoader.loaded = false
        val root =
            requireActivity().window.decorView
        FontLoader.applyFontRecursive(root)
    }

    /**
     * Deletes the first file in the font directory, which is the only one after a normal
     * selection, then re-applies fonts and sets the summary back to default. It needs the activity
     * rather than just a context because it uses its window.
     */
    override fun resetFont() {
        val context = requireActivity()
        val fontDir = File(context.filesDir, "font")
        var fontFile: File? = null
        if (fontDir.exists()) {
            fontDir.listFiles()?.let {
                if (it.isNotEmpty()) {
                    fontFile = it[0]
                }
            }
        }
        fontFile?.delete()

        FontLoader.loaded = false
        val root = context.window.decorView
        FontLoader.applyFontRecursive(root)
        findPreference<Preference>("pref_custom_font")?.let {
            it.summary = getString(R.string.using_default_font)
        }
    }

    /**
     * Opens the picker directly, without the TrialSet check that onCustomFontClick performs.
     */
    override fun selectFont() {
        fontLauncher.launch(Unit)
    }

    /**
     * The context is taken before the coroutine starts, so the suspend lambda gets it without
     * calling requireContext later.
     */
    fun showDownloadWenkaiDialog() {
        val context = requireContext()
        lifecycleScope.launch(Dispatchers.Main) {
            WenkaiDownloadDialogSuspendLambda(context, this@PreferenceFragment)()
        }
    }

    /**
     * 显示的一周第一天
     */
    private fun initDateStart() {
        (findPreference<ListPreference>("pref_week_start"))?.apply {
            // Only the first two names of the array are offered. Their values "0" and "1" are
            // stored as the first-day offset and also used as indexes into weekdays.
            val weekdays = resources.getStringArray(R.array.pref_week_start)
            entries = arrayOf(weekdays[0], weekdays[1])
            entryValues = arrayOf("0", "1")

            val value = AppSettings.calendarView.getFirstDayOffset()
            // getOrNull covers a stored offset that is outside the array by falling back to the
            // first name.
            summary = weekdays.getOrNull(value) ?: weekdays[0]
            setValue(value.toString())
            setOnPreferenceChangeListener { preference, newValue ->
                onWeekStartChange(this, weekdays, this@PreferenceFragment, preference, newValue)
            }
        }
    }

    internal fun onWeekStartChange(
        preference: ListPreference,
        weekdays: Array<String>,
        fragment: PreferenceFragment,
        preference1: Preference,
        newValue: Any?
    ): Boolean {
        // A null or non-numeric value is stored as offset 0.
        val offset = newValue?.toString()?.toIntOrNull() ?: 0
        AppSettings.calendarView.setFirstDayOffset(offset)
        // The summary reads the stored offset back instead of using newValue, so it shows what
        // AppSettings actually kept.
        preference.summary = weekdays.getOrNull(
            AppSettings.calendarView.getFirstDayOffset()
        ) ?: weekdays[0]
        // Builds a reference week start: first the fixed date in year 1900, then DAY_OF_WEEK moved
        // to the configured first day. The result in millis goes into BaseLoader.firstWeekStart.
        // The date has to be set before DAY_OF_WEEK, because setting the date afterwards would
        // override the weekday adjustment.
        val calendar = CalendarHelper.newCalendar(null)
        CalendarHelper.setYear(calendar, 1900)
        CalendarHelper.setMonth(calendar, 1)
        CalendarHelper.setDayOfMonth(calendar, 1)
        calendar.set(Calendar.DAY_OF_WEEK, AppSettings.firstDayOfWeek())
        BaseLoader.firstWeekStart = calendar.timeInMillis
        // The change event and the broadcast to all calendar widgets make both the in-app views
        // and the home-screen widgets redraw with the new start day.
        EventBus.getDefault().post(CalendarChangedEvent())
        val context = fragment.requireContext()
        CalendarWidgetUtils.sendBroadcastAllCalendar(context)
        return true
    }

    /**
     * 日历总览显示周数
     */
    private fun initWeekNumber() {
        (findPreference<SwitchPreference>("pref_week_number"))?.apply {
            isChecked = AppSettings.calendarView.getShowWeekNumber()
            setOnPreferenceChangeListener { preference, newValue ->
                onWeekNumberChange(preference, newValue)
            }
        }
    }

    private fun onWeekNumberChange(preference: Preference, newValue: Any?): Boolean {
        // Only a Boolean true turns the setting on; any other value, including null, stores false.
        AppSettings.calendarView.setShowWeekNumber(newValue == true)

        EventBus.getDefault().post(CalendarChangedEvent())
        val context = requireContext()
        CalendarWidgetUtils.sendBroadcastAllCalendar(context)

        return true
    }

    /**
     * 动画
     */
    private fun initAnimation() {
        (findPreference<SwitchPreference>("pref_animation"))?.apply {
            isChecked =
                AppSettings.calendarView.getAnimation()
            setOnPreferenceChangeListener { preference, newValue ->
                onAnimationChange(preference, newValue)
            }
        }
    }

    /**
     * 更换应用名称
     */
    private fun initAppName() {
        (findPreference<ListPreference>("pref_app_name"))?.apply {
            // The two selectable launcher components are MainActivity and an alias named
            // MainAliaActivity in the same package. Each entry value is the component's class
            // name.
            val activity = requireActivity()
            val componentNames = arrayOf(
                ComponentName(activity, MainActivity::class.java), ComponentName(
                    activity,
                    MainActivity::class.java.getPackage()?.name + ".MainAliaActivity"
                ),
            )
            val names = arrayOf(
                getString(R.string.app_name),
                getString(R.string.app_name2),
            )
            entries = names
            entryValues = arrayOf(
                componentNames[0].className,
                componentNames[1].className,
            )

            // The summary and the selected value come from the component of the running activity,
            // so they reflect whichever entry point is in use.
            val component = activity.componentName
            val pmg = activity.packageManager
            val info = pmg.getActivityInfo(component, 0)
            summary = info.loadLabel(pmg)
            value = component.className

            setOnPreferenceChangeListener { preference, newValue ->
                onAppNameChange(activity, this, pmg, componentNames, preference, newValue)
            }
        }
    }

    /**
     * 日历账户
     */
    private fun initCalendarAccounts() {
        (findPreference<Preference>("pref_calendar_accounts"))?.apply {
            setOnPreferenceClickListener { onCalendarAccountsClick(it) }
        }
    }

    /**
     * 日历账户跳转
     */
    private fun onCalendarAccountsClick(preference: Preference): Boolean {
        val fragment = CalendarAccountsFragment()
        fragment.arguments = Bundle()
        fragment.show(requireActivity().supportFragmentManager)
        return true
    }

    /**
     * 事件标记
     */
    private fun initEventMark() {
        (findPreference<EventMarkPreference>("pref_event_mark"))?.apply {
            setOnPreferenceClickListener { onEventMarkClick(it) }
        }
    }

    /**
     * 事件标记跳转
     */
    private fun onEventMarkClick(preference: Preference): Boolean {
        val dialog = EventMarkDialogFragment()
        dialog.arguments = Bundle()
        dialog.show(childFragmentManager, null)
        return true
    }

    /**
     * 事件标记更新后刷新列表
     */
    override fun onEventMarkChanged() {
        // Redraws the whole list so the event-mark row picks up the changed marks.
        listView.adapter?.notifyDataSetChanged()
    }

    /**
     * 隐藏新建事件按钮
     */
    private fun initHideAddKey() {
        (findPreference<SwitchPreference>("pref_hide_add_key"))?.apply {
            isChecked = AppSettings.general.getHideAddButton()
            setOnPreferenceChangeListener { preference, newValue ->
                onHideAddKeyChange(preference, newValue)
            }
        }
    }

    /**
     * 导入导出
     */
    private fun initImportAndExport() {
        (findPreference<Preference>("pref_import_export"))?.apply {
            setOnPreferenceClickListener { onImportAndExportClick(it) }
        }
    }

    /**
     * 导入导出跳转
     */
    private fun onImportAndExportClick(preference: Preference): Boolean {
        val fragment = ImportAndExportFragment()
        fragment.arguments = Bundle()
        fragment.show(requireActivity().supportFragmentManager)
        return true
    }

    /**
     * 自定义Tabbar
     */
    private fun initTabbar() {
        (findPreference<Preference>("pref_tab_bar"))?.apply {
            setOnPreferenceClickListener { onTabbarClick(it) }
        }
    }

    /**
     * 自定义Tabbar跳转
     */
    private fun onTabbarClick(preference: Preference): Boolean {
        val fragment = TabManageFragment()
        fragment.arguments = Bundle()
        fragment.show(requireActivity().supportFragmentManager)
        return true
    }

    /**
     * WebDAV同步
     */
    private fun initWebDAV() {
        (findPreference<Preference>("pref_webdav"))?.apply {
            setOnPreferenceClickListener { onWebDAVClick(it) }
        }
    }

    /**
     * WebDAV同步跳转
     */
    private fun onWebDAVClick(preference: Preference): Boolean {
        val fragment = WebDavSyncFragment.newFragment()
        fragment.show(requireActivity().supportFragmentManager)
        return true
    }

    /**
     * 快捷操作
     */
    private fun initShortcut() {
        (findPreference<Preference>("pref_shortcut"))?.apply {
            // App shortcuts need API 25 (N_MR1), so below that the row is hidden and no click
            // listener is attached.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                isVisible = false
                return@apply
            }
            setOnPreferenceClickListener { onShortcutClick(it) }
        }
    }

    /**
     * 快捷操作跳转
     */
    private fun onShortcutClick(preference: Preference): Boolean {
        val fragment = ShortcutsDialogFragment()
        fragment.arguments = Bundle()
        fragment.show(childFragmentManager, null)

        return true
    }

    /**
     * 事件提醒
     */
    private fun initEventReminder() {
        (findPreference<SwitchPreference?>("pref_event_reminder"))?.apply {
            isChecked = AppSettings.general.getEventReminderEnabled()
            setOnPreferenceChangeListener { preference, newValue ->
                onEventReminderChange(preference, newValue)
            }
        }
    }

    /**
     * 从开始日开始计数
     */
    private fun initCountFromStartingDay() {
        (findPreference<SwitchPreference?>("pref_count_from_starting_day"))?.apply {
            isChecked = AppSettings.general.getCountFromStartDay()
            setOnPreferenceChangeListener { preference, newValue ->
                onCountFromStartingDayChange(preference, newValue)
            }
        }
    }

    /**
     * 常驻通知栏
     */
    private fun initNotificationCalendar() {
        (findPreference<SwitchPreference?>("pref_notification_calendar"))?.apply {
            isChecked = AppSettings.general.getNotificationCalendarEnable()

            setOnPreferenceChangeListener { preference, newValue ->
                onNotificationCalendarChange(preference, newValue)
            }
        }
    }

    /**
     * Turning the calendar notification on while notifications are blocked shows a snackbar with a
     * link to settings and returns false, so the switch and the stored value stay off.
     */
    private fun onNotificationCalendarChange(preference: Preference, newValue: Any?): Boolean {
        val context = requireContext()
        // 没开启通知权限，引导跳转
        if (newValue == true && !NotificationManagerCompat.from(context)
                .areNotificationsEnabled()
        ) {
            val theme = ThemeManager.currentTheme
            Snackbar.make(
                requireView(),
                getString(R.string.notification_calendar_summary_2),
                2000  // 2秒
            ).setTextColor(theme.textColor())
                .setActionTextColor(theme.accentColor())
                .setBackgroundTint(theme.backgroundColor())
                .setAction(R.string.allowance, SettingsClickListener(context, SettingsClickListener.GESTURE_NAV))
                .show()
            return false
        }

        // The setting is saved before the notification service is toggled.
        AppSettings.general.setNotificationCalendarEnable(newValue == true)

        CalendarNotifications.toggleNotificationService(context)
        return true
    }

    /**
     * 强制中文
     */
    private fun initForceChinese() {
        findPreference<SwitchPreference?>("pref_chinese")?.apply {
            // The switch is hidden when the primary locale is Chinese and forcing is off. For
            // example, "zh" with forcing off hides it, "en" shows it, and forcing on always shows
            // it so it can be turned back off.
            val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
            isVisible = locale?.language?.startsWith("zh") != true || AppSettings.general.getForceChinese()
            isChecked = AppSettings.general.getForceChinese()
            setOnPreferenceChangeListener { preference, newValue ->
                onForceChineseChange(preference, newValue)
            }
        }
    }

    /**
     * 强制中文
     */
    private fun onForceChineseChange(preference: Preference, newValue: Any?): Boolean {
        AppSettings.general.setForceChinese(newValue == true)

        // Applies the locale, shows the restart toast if a context is still attached, and then
        // recreates the activity. context and activity are read as nullable, so a detached
        // fragment skips those steps.
        LocaleHelper.applyAppLocale()
        context?.let {
            Toast.makeText(
                it,
                R.string.activity_needs_to_restart_for_change_to_take_effect,
                Toast.LENGTH_SHORT
            ).show()
        }
        activity?.recreate()

        return true
    }

    /**
     * 小部件
     */
    private fun initWidget() {
        (findPreference<Preference>("pref_widget"))?.apply {
            setOnPreferenceClickListener { onWidgetClick(it) }
        }
    }

    private fun onWidgetClick(preference: Preference): Boolean {
        val fragment = WidgetEditModeDialogFragment()
        fragment.arguments = Bundle()
        fragment.show(childFragmentManager, null)
        return true
    }


    /**
     * 关于
     */
    private fun initAbout() {
        (findPreference<Preference>("pref_about"))?.apply {
            setOnPreferenceClickListener { onAboutClick(it) }
        }
    }

    /**
     * 关于
     */
    private fun onAboutClick(preference: Preference): Boolean {
        val fragment = AboutFragment()
        fragment.arguments = Bundle()
        fragment.show(requireActivity().supportFragmentManager)
        return true
    }

    /**
     * 意见反馈
     */
    private fun initFeedback() {
        (findPreference<Preference>("pref_feedback"))?.apply {
            setOnPreferenceClickListener { onFeedbackClick(it) }
        }
    }

    /**
     * 意见反馈跳转
     */
    private fun onFeedbackClick(preference: Preference): Boolean {
        val fragment = FeedbackDialogFragment()
        fragment.arguments = Bundle()
        fragment.show(childFragmentManager, null)
        return true
    }

    /**
     * Every ListPreference gets the app's own dialog, which receives the preference key and this
     * fragment as its target and is shown on parentFragmentManager. Other preference types use the
     * default dialog.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is ListPreference) {
            val bundle = Bundle()
            bundle.putString("key", preference.key)
            val dialog = ListPreferenceDialogFragment()
            dialog.arguments = bundle
            dialog.setTargetFragment(this@PreferenceFragment, 0)
            dialog.show(parentFragmentManager, null)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }

    }

    /**
     * Re-runs only initPro, which refreshes the Pro row's visibility and attaches its click
     * listener again.
     */
    fun update() {
        initPro()
    }

    /**
     * After a new time range is chosen, refreshes the range summary, re-applies the theme to the
     * activity and posts ThemeChangedEvent.
     */
    override fun onDarkModeTimeUpdated() {
        findPreference<Preference>("pref_dark_mode_time")?.apply {
            updateDarkModeTime(this)
        }
        ThemeManager.applyTheme(requireActivity())
        EventBus.getDefault().post(ThemeChangedEvent())
    }

    /**
     * 更新自动夜间模式时间显示
     */
    private fun updateDarkModeTime(preference: Preference) {
        // Times are stored as HHMM integers and split with /100 and %100. For example, 2230
        // becomes "22:30" and 700 becomes "07:00".
        val startTime = AppSettings.general.getDarkModeDisableStartTime()
        val startTimeText = String.format("%02d:%02d", startTime / 100, startTime % 100)

        val endTime = AppSettings.general.getDarkModeDisableEndTime()
        val endTimeText = String.format("%02d:%02d", endTime / 100, endTime % 100)

        preference.summary = "$startTimeText - $endTimeText"
    }

    /**
     * Writes the mode, then reads it back for the summary and the time row, so both show what
     * AppSettings stored. It then re-applies the theme and posts ThemeChangedEvent.
     */
    private fun updateDarkMode(value: Int, preference: ListPreference) {
        AppSettings.general.setDarkMode(value)
        val darkMode = AppSettings.general.getDarkMode()
        preference.summary = when (darkMode) {
            -1 -> getString(R.string.explanation_follow_system_theme)
            0 -> getString(R.string.summary_light_theme)
            2 -> getString(R.string.auto_dark_mode_title)
            else -> getString(R.string.summary_dark_theme)
        }

        // 更新自动夜间模式时间显示
        findPreference<Preference>("pref_dark_mode_time")?.apply {
            isVisible = AppSettings.general.getDarkMode() == 2
        }

        // 重新应用主题
        ThemeManager.applyTheme(requireActivity())
        EventBus.getDefault().post(ThemeChangedEvent())
    }

    companion object {
        const val TAG = "PreferenceFragment"

        /**
         * The handlers in the companion need no fragment state; they receive everything they use
         * as arguments.
         */
        private fun onThemeResult(
            preference: Preference,
            themeList: ArrayList<ThemeInfo>,
            key: String,
            bundle: Bundle
        ) {
            preference.summary = themeList.find { it.id == AppSettings.general.getThemeId() }?.name.orEmpty()
        }

        private fun onAnimationChange(preference: Preference, newValue: Any?): Boolean {
            AppSettings.calendarView.setAnimation(newValue == true)

            EventBus.getDefault().post(CalendarChangedEvent())
            return true
        }

        /**
         * The chosen component is enabled before the others are disabled, so at no point are both
         * launcher components off. DONT_KILL_APP keeps the running process alive during the
         * switch.
         */
        private fun onAppNameChange(
            activity: FragmentActivity,
            preference: ListPreference,
            pmg: PackageManager,
            componentNames: Array<ComponentName>,
            preference1: Preference,
            newValue: Any
        ): Boolean {
            // newValue is one of the class-name entry values set in initAppName.
            val componentName = ComponentName(activity, newValue.toString())
            activity.packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            val info = pmg.getActivityInfo(componentName, 0)
            preference.summary = info.loadLabel(pmg)
            // Each listed component whose class name differs from the chosen one is disabled, so
            // only the selected entry stays enabled.
            componentNames.asSequence().filter {
                it.className != newValue
            }.forEach { cn: ComponentName ->
                activity.packageManager.setComponentEnabledSetting(
                    cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
                )
            }
            Toast.makeText(
                activity, R.string.restart_launcher_to_change_name, Toast.LENGTH_SHORT
            ).show()
            return true
        }

        private fun onHideAddKeyChange(preference: Preference, newValue: Any?): Boolean {
            // Saves the flag and posts AddButtonChangedEvent for whatever listens for the add
            // button.
            AppSettings.general.setHideAddButton(newValue == true)

            EventBus.getDefault().post(AddButtonChangedEvent())
            return true
        }

        private fun onEventReminderChange(preference: Preference, newValue: Any?): Boolean {
            // The setting is saved before AlarmHelper.refreshAsync is called.
            AppSettings.general.setEventReminderEnabled(newValue == true)

            AlarmHelper.refreshAsync()
            return true
        }

        private fun onCountFromStartingDayChange(preference: Preference, newValue: Any?): Boolean {
            // Saves the flag and posts CountFromStartDayChangedEvent.
            AppSettings.general.setCountFromStartDay(newValue == true)

            EventBus.getDefault().post(CountFromStartDayChangedEvent())
            return true
        }

        // Static forms of the handlers for the listener classes: PreferenceChangeListener (its
        // change ids 1, 2 and the rest, click ids 4 to 14 and the rest, taken in the order the
        // preferences are set up), ComponentPreferenceListener, MultiEventListener and
        // MultiFormatAdapter (modes 15 to 17 and the rest).
        @JvmStatic fun onPreferenceChange1(f: PreferenceFragment, p: Preference, v: Any?) = f.onWeekNumberChange(p, v)
        @JvmStatic fun onPreferenceChange2(f: PreferenceFragment, p: Preference, v: Any?) = f.onNotificationCalendarChange(p, v)
        @JvmStatic fun onPreferenceChangeDefault(f: PreferenceFragment, p: Preference, v: Any?) = f.onForceChineseChange(p, v)
        @JvmStatic fun onPreferenceClick4(f: PreferenceFragment, p: Preference) = f.onProClick(p)
        @JvmStatic fun onPreferenceClick5(f: PreferenceFragment, p: Preference) = f.onDarkModeTimeClick(p)
        @JvmStatic fun onPreferenceClick6(f: PreferenceFragment, p: Preference) = f.onCustomBackgroundClick(p)
        @JvmStatic fun onPreferenceClick7(f: PreferenceFragment, p: Preference) = f.onCalendarAccountsClick(p)
        @JvmStatic fun onPreferenceClick8(f: PreferenceFragment, p: Preference) = f.onEventMarkClick(p)
        @JvmStatic fun onPreferenceClick9(f: PreferenceFragment, p: Preference) = f.onImportAndExportClick(p)
        @JvmStatic fun onPreferenceClick10(f: PreferenceFragment, p: Preference) = f.onTabbarClick(p)
        @JvmStatic fun onPreferenceClick11(f: PreferenceFragment, p: Preference) = f.onWebDAVClick(p)
        @JvmStatic fun onPreferenceClick12(f: PreferenceFragment, p: Preference) = f.onShortcutClick(p)
        @JvmStatic fun onPreferenceClick13(f: PreferenceFragment, p: Preference) = f.onWidgetClick(p)
        @JvmStatic fun onPreferenceClick14(f: PreferenceFragment, p: Preference) = f.onAboutClick(p)
        @JvmStatic fun onPreferenceClickDefault(f: PreferenceFragment, p: Preference) = f.onFeedbackClick(p)
        /**
         * Applies the same null check as the launcher callback before handing the Uri to
         * onFontSelected.
         */
        @JvmStatic fun onUriResult(f: PreferenceFragment, uri: Uri?) { uri?.let { f.onFontSelected(it) } }
        @JvmStatic fun onComponentPreferenceChange(
            activity: FragmentActivity, preference: ListPreference, pmg: PackageManager,
            componentNames: Array<ComponentName>, p: Preference, v: Any
        ) = onAppNameChange(activity, preference, pmg, componentNames, p, v)
        @JvmStatic fun onListPreferenceChanged(f: PreferenceFragment, lp: ListPreference, p: Preference, v: Any) = f.onDarkModeChange(lp, v)
        @JvmStatic fun onSwitchPreferenceChanged(f: PreferenceFragment, sp: SwitchPreference, p: Preference, v: Any?) = f.onCustomFontChange(sp, p, v)
        @JvmStatic fun handleFragmentResult(p: Preference, themes: ArrayList<ThemeInfo>, key: String, bundle: Bundle) = onThemeResult(p, themes, key, bundle)
        @JvmStatic fun onFragmentResultReceived(p: Preference, f: PreferenceFragment, key: String, bundle: Bundle) = f.onProResult(p, key, bundle)
        @JvmStatic fun handleImportClick(f: PreferenceFragment, themes: ArrayList<ThemeInfo>, p: Preference) = f.onThemeClick(p, themes)
        @JvmStatic fun handlePreferenceClick(f: PreferenceFragment, context: Context, p: Preference) = f.onCustomFontClick(context, p)
        @JvmStatic fun applyPreferenceChange(p: Preference, v: Any?) = onAnimationChange(p, v)
        @JvmStatic fun savePreferenceChange(p: Preference, v: Any?) = onHideAddKeyChange(p, v)
        @JvmStatic fun checkPreferenceChange(p: Preference, v: Any?) = onEventReminderChange(p, v)
        @JvmStatic fun handlePreferenceChange(p: Preference, v: Any?) = onCountFromStartingDayChange(p, v)

        /**
         * The notification snackbar's action: opens the app's notification settings.
         */
        @JvmStatic
        fun handleClick(context: Context, view: View) {
            // On API 26 and above, opens the app's notification settings page; on older versions,
            // which lack that page, opens the app details page. FLAG_ACTIVITY_NEW_TASK is added
            // because the given context need not be an Activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0及以上版本
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
                context.startActivity(intent)
            } else {
                // Android 8.0以下版本
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            }
        }
    }
}
