/*
 * Hosts the main calendar screen. onCreate installs a MainFragment under MAIN_TAG, hands the
 * launch intent to it, and on API 27+ registers a wallpaper-colour listener that onDestroy
 * removes. Startup work that depends on privacy-policy consent is posted to run after onCreate,
 * and onAgree repeats the consent-gated steps once the user accepts. Each resume runs an ordered
 * dialog check, reapplies the theme and refreshes the cached "today" calendars at most once an
 * hour. EventBus subscribers react to purchase, pro-status, upgrade, tab and add-button events by
 * notifying fragments, reapplying theme and fonts, or posting further events.
 */
package me.sysavan.calendar

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.AlmanacCompanion
import calendar.ShareUtils
import app.calendar.DateConstants
import app.device.CalendarHelper
import calendar.AppSettings
import calendar.CalendarNotifications
import calendar.FontLoader
import com.google.android.material.color.DynamicColors
import app.calendar.initMarkwon
import pay.AddButtonChangedEvent
import event.DayChangedEvent
import event.GetRewardEvent
import pay.GroupStatusChangedEvent
import pay.ProStatusEvent
import pay.PurchaseChangedEvent
import pay.TabsChangedEvent
import pay.UpgradeAvailableEvent
import java.util.Calendar
import kotlinx.coroutines.launch
import mainscreen.CalendarPanelFactory
import mainscreen.promptFeedback
import mainscreen.trackFirstOpen
import me.sysavan.base.BaseActivity
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.data.UpgradeModel
import me.sysavan.calendar.databinding.ActivityMainBinding
import me.sysavan.calendar.ui.MainFragment
import me.sysavan.calendar.ui.common.AppCompatViewFactory
import me.sysavan.calendar.ui.common.Tip14YearOldDialogFragment
import me.sysavan.calendar.ui.common.dialog.TrialFeatureDialogFragment
import me.sysavan.calendar.ui.common.dialog.UpgradeDialogFragment
import me.sysavan.calendar.ui.common.fragments.PolicyDialogFragment
import me.sysavan.calendar.ui.common.fragments.PolicyDialogListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import billing.PremiumUpdateListener
import app.util.AppUtils
import event.ThemeChangedEvent
import app.network.ProxyLambda
import theme.ThemeManager
import threads.PickColorThread
import util.isSdkAtLeast27
import app.util3.AlipayClient

class MainActivity : BaseActivity(), PolicyDialogListener {
    companion object {
        /**
         * Tag used to add the main fragment in onCreate and to find it again in getMainFragment,
         * so the two must stay equal.
         */
        const val MAIN_TAG = "Main.Fragment"
    }

    /**
     * Built on first use; onCreate and onDestroy use this same instance, so removal matches the
     * listener that was added.
     */
    private val listener by lazy(CalendarPanelFactory(this))

    private lateinit var binding: ActivityMainBinding

    private var rewardEvent: GetRewardEvent? = null
    /**
     * Starting at -1 makes the first checkToday call pass the one-hour test, because the elapsed
     * time is then far above an hour.
     */
    private var lastCheckToday = -1L
    /**
     * Shows at most one dialog per call: each earlier check that returns true stops the chain, so
     * the trial dialog appears only when neither earlier check showed anything.
     */
    private fun checkAndShowDialog() {
        // 从上往下进行检查
        if (tryShowUpgradeDialog()) {
            return
        }
        if (tryShowRewardDialog()) {
            return
        }
        tryShowTrialFeatureDialog()
    }

    private fun checkToday() {
        // 60 * 60 * 1000 = 3,600,000 ms. Resuming at 10:00 and again at 10:30 runs the date check
        // only the first time.
        if (System.currentTimeMillis() - lastCheckToday > 60 * 60 * 1000) {
            // 超过1小时，判断当前日期是否变化
            val now = Calendar.getInstance()
            val todayCalendar = DateConstants.todayCalendar
            // Year, month and day are compared separately. A change from the 31st of one month to
            // the 1st of the next differs in both month and day, and either one is enough.
            val year = now.get(Calendar.YEAR) != CalendarHelper.getYear(todayCalendar)
            val month = now.get(Calendar.MONTH) != todayCalendar.get(Calendar.MONTH)
            val day = now.get(Calendar.DAY_OF_MONTH) != todayCalendar.get(Calendar.DAY_OF_MONTH)
            if (year || month || day) {
                val nowYear = now.get(Calendar.YEAR)
                val nowMonth = now.get(Calendar.MONTH)
                val nowDay = now.get(Calendar.DAY_OF_MONTH)
                // Both shared calendars are cleared and rebuilt from the same year, month and day,
                // so the local and UTC copies describe the same date.
                CalendarHelper.clearCalendar(todayCalendar)
                CalendarHelper.setYear(todayCalendar, nowYear)
                CalendarHelper.setMonthIndex(todayCalendar, nowMonth)
                CalendarHelper.setDayOfMonth(todayCalendar, nowDay)
                val utcTodayCalendar = DateConstants.utcTodayCalendar
                CalendarHelper.clearCalendar(utcTodayCalendar)
                CalendarHelper.setYear(utcTodayCalendar, nowYear)
                CalendarHelper.setMonthIndex(utcTodayCalendar, nowMonth)
                CalendarHelper.setDayOfMonth(utcTodayCalendar, nowDay)
                // 日期有变化，刷新日历
                EventBus.getDefault().post(DayChangedEvent())
                AlipayClient.refreshAllWidgets(this)
            }
            // The timestamp is updated even when the date is unchanged, so the next check waits
            // another full hour.
            lastCheckToday = System.currentTimeMillis()
        }
    }

    /**
     * Posted to the root view from onCreate, so it runs on the main thread after onCreate has
     * returned and the main fragment is already in place.
     */
    private fun doAfterCreate() {
        showPolicyDialog()
        // The startup task starts only after consent has already been given; the ShareUtils thread
        // below starts either way.
        if (AppSettings.settings.isAgreePrivacyPolicy) {
            PickColorThread(AlmanacCompanion.startupTask).start()
        }
        CalendarNotifications.toggleNotificationService(this)
        showCrashMessage()
        PickColorThread(ProxyLambda(ShareUtils, 2)).start()
        ss()
    }

    private fun getMainFragment(): MainFragment {
        // The cast throws if no fragment has this tag. Callers rely on onCreate having committed
        // and executed the fragment transaction first.
        return supportFragmentManager.findFragmentByTag(MAIN_TAG) as MainFragment
    }

    /**
     * Walks child fragment managers depth-first, so nested fragments that implement
     * PremiumUpdateListener also receive the current isPro value.
     */
    private fun notify(manager: FragmentManager) {
        for (fragment in manager.fragments) {
            if (fragment is PremiumUpdateListener) {
                fragment.onPUpdate(AppSettings.settings.isPro)
            }
            notify(fragment.childFragmentManager)
        }
    }

    private fun parseIntent(intent: Intent) {
        getMainFragment().parseIntent(intent)
    }

    private fun show14YearOldTip() {
        if (AppSettings.settings.tip14YearOld) {
            Tip14YearOldDialogFragment().show(supportFragmentManager, null)
        }
    }

    private fun showCrashMessage() {
        val settings = AppSettings.settings
        if (settings.isAgreePrivacyPolicy && settings.crashed) {
            // The flag is cleared before the prompt is launched, so each recorded crash leads to a
            // single feedback prompt.
            settings.crashed = false
            lifecycleScope.launch { promptFeedback() }
        }
    }

    private fun showPolicyDialog() {
        // With consent already given, the policy dialog is skipped and the age tip follows at
        // once. Otherwise the tip waits for onAgree.
        if (AppSettings.settings.isAgreePrivacyPolicy) {
            show14YearOldTip()
            return
        }
        val bundle = Bundle().apply {}
        PolicyDialogFragment().apply {
            arguments = bundle
        }.show(supportFragmentManager, null)
    }

    /**
     * Runs at most once per calendar day after consent. When the stored ssDate differs from today,
     * trackFirstOpen receives the previous stored value, and only then is ssDate overwritten with
     * today's date int.
     */
    private fun ss() {
        if (AppSettings.settings.isAgreePrivacyPolicy) {
            val settings = AppSettings.colorSettings
            val ssDate = settings.ssDate
            val now = DateConstants.todayCalendar
            val nowDate = CalendarHelper.toDateInt(now)
            if (ssDate != nowDate) {
                lifecycleScope.launch { trackFirstOpen(ssDate) }
                settings.ssDate = CalendarHelper.toDateInt(now)
            }
        }
    }

    private fun tryShowRewardDialog(): Boolean {
        return false
    }

    private fun tryShowTrialFeatureDialog() {
        val settings = AppSettings.settings
        // Requires both consent and TrialSet's own condition; if either fails, nothing is shown.
        if (!settings.isAgreePrivacyPolicy || !TrialSet.shouldShowTrialFeatureDialog()) {
            return
        }
        TrialFeatureDialogFragment().show(supportFragmentManager, null)
    }

    /**
     * Returns true only when the upgrade dialog was shown. A JSONException while parsing
     * upgradeInfo is printed and treated as no upgrade.
     */
    private fun tryShowUpgradeDialog(): Boolean {
        val appSettings = AppSettings.settings
        val upgradeInfo = appSettings.upgradeInfo
        val ignoreVersion = appSettings.appVersionIgnore
        try {
            val update = UpgradeModel(upgradeInfo)
            // A version the user chose to ignore suppresses the dialog. With appVersionIgnore 120
            // and an offered version of 120, this returns false.
            if (ignoreVersion >= update.version) { // 忽略当前版本
                return false
            }
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 1)
            // longVersionCode exists from API 28; older releases only offer the int versionCode,
            // which is widened to Long for the comparison.
            val currentVersion: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
            // The dialog appears only when the offered version is strictly newer than the
            // installed one.
            if (currentVersion >= update.version) {
                return false
            }
            val bundle = Bundle().apply {
            }
            UpgradeDialogFragment().apply {
                arguments = bundle
            }.show(supportFragmentManager, null)
            return true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Runs the consent-gated steps that showPolicyDialog and doAfterCreate skipped while consent
     * was missing.
     */
    override fun onAgree() {
        show14YearOldTip()
        ss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because a LayoutInflater accepts only one factory and
        // the AppCompat setup in super.onCreate would otherwise install its own first.
        layoutInflater.factory2 = AppCompatViewFactory(this)
        super.onCreate(savedInstanceState)
        val window = window
        AppUtils.setTransparentSystemBars(window)
        DynamicColors.applyToActivityIfAvailable(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // commitAllowingStateLoss followed by executePendingTransactions makes the fragment
        // findable at once, which parseIntent below depends on.
        supportFragmentManager.beginTransaction().replace(R.id.mainFrameLayout, MainFragment().apply {
            arguments = Bundle()
        }, MAIN_TAG).commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        binding.root.post { doAfterCreate() }
        parseIntent(intent)
        // The colours-changed listener API exists from API 27. The main-looper Handler delivers
        // its callbacks on the UI thread.
        if (isSdkAtLeast27()) {
            val wallpaperManager = getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
            wallpaperManager.addOnColorsChangedListener(listener, Handler(Looper.getMainLooper()))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same API check as onCreate, so removal happens only where registration did.
        if (isSdkAtLeast27()) {
            val wallpaperManager = getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
            wallpaperManager.removeOnColorsChangedListener(listener)
        }
    }

    @Subscribe
    fun onEvent(event: GetRewardEvent) {
        throw NullPointerException()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A relaunch that reuses this activity sends its new intent through the same path as the
        // launch intent.
        parseIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs the dialog check first, then reapplies the theme, then refreshes the date.
        // ThemeChangedEvent is posted last, so subscribers see the updated theme.
        checkAndShowDialog()
        ThemeManager.applyTheme(this)
        initMarkwon()
        checkToday()
        EventBus.getDefault().post(ThemeChangedEvent())
    }

    @Subscribe
    fun onEvent(event: ProStatusEvent) {
        // Resetting loaded makes applyFontRecursive apply fonts again over the whole window view
        // tree, not only to new views.
        FontLoader.loaded = false
        ThemeManager.applyTheme(this)
        FontLoader.applyFontRecursive(window.decorView)
        EventBus.getDefault().post(ThemeChangedEvent())
        // This activity also subscribes to TabsChangedEvent, so posting it here leads to
        // updateTabVisible on the main fragment.
        EventBus.getDefault().post(TabsChangedEvent())
        EventBus.getDefault().post(GroupStatusChangedEvent())
    }

    @Subscribe
    fun onEvent(event: UpgradeAvailableEvent) {
        // The Boolean result is ignored here; only the dialog itself matters.
        tryShowUpgradeDialog()
    }

    @Subscribe
    fun onEvent(e: PurchaseChangedEvent) {
        // Fragments are updated directly first. The event posted next then reapplies theme and
        // fonts through the ProStatusEvent handler.
        notify(supportFragmentManager)
        // Posting ProStatusEvent sends control back into this activity's ProStatusEvent handler.
        EventBus.getDefault().post(ProStatusEvent(false))
    }

    @Subscribe
    fun onEvent(event: AddButtonChangedEvent) {
        getMainFragment().updateAddKeyStatus()
    }

    @Subscribe
    fun onEvent(event: TabsChangedEvent) {
        getMainFragment().updateTabVisible()
    }

    override fun onDisagree() {
    }
}
