/*
 * Hosts a fullscreen clock fragment and manages what surrounds it: the system bars, a fading
 * overflow button, and two slide-in lists for choosing the clock color and typeface. onClockTapped
 * first closes any open list. Otherwise it either runs toFullscreen at once or shows the bars and
 * button and schedules toFullscreen. A window-insets listener keeps isSystemBarVisible in step
 * with the status bar. The overflow menu opens the lists or flips the burn-in setting, and each
 * list is built only when first shown.
 */
package me.sysavan.calendar.ui.tools.fullscreenclock

import me.sysavan.calendar.ui.settings.ThemeListBuilder
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.MultiTypeBindingAdapter
import app.calendar.widget.CalendarUtils
import app.clock.ClockSelectionHandler
import app.clock.ThemeColorMapper
import app.clock.FullscreenClockRunnable
import app.dialog.PremiumListener
import app.util.AppUtils
import billing.EntryFragments
import calendar.AppSettings
import calendar.adapter.ClickActionListener
import me.sysavan.base.BaseActivity
import me.sysavan.base.R as BaseR
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.ColorInfo
import me.sysavan.calendar.data.ColorThemeInfo
import me.sysavan.calendar.data.TypefaceInfo
import me.sysavan.calendar.databinding.ActivityFullscreenClockBinding
import me.sysavan.calendar.ui.common.dialog.PDialogFragment
import me.sysavan.calendar.ui.p.PFragment
import search.ui.ViewClickDispatcher
import theme.DarkTheme
import theme.ThemeManager

class FullscreenClockActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener, PremiumListener {

    companion object {
        @JvmStatic
        fun goFullscreen(activity: FullscreenClockActivity) = with(activity) {
            popupMenu?.dismiss()
            insetsController.hide(WindowInsetsCompat.Type.systemBars())

            val animator = binding.ivMore.animate()
            // Cancelling stops a fade-in still running from showActions, so the fade-out starts
            // from the current alpha.
            animator.cancel()
            animator
                .alpha(0f)
                .withEndAction(FullscreenClockRunnable(this, 0))
                .setDuration(500)
                .start()
        }

        @JvmStatic
        fun showMoreButton(activity: FullscreenClockActivity) {
            CalendarUtils.setVisible(activity.binding.ivMore)
        }

        @JvmStatic
        fun hideMoreButton(activity: FullscreenClockActivity) {
            CalendarUtils.setGone(activity.binding.ivMore)
        }

        @JvmStatic
        fun showOverflowMenu(
            activity: FullscreenClockActivity,
            context: ContextThemeWrapper,
            view: View?
        ) = with(activity) {
            // view must be non-null; the !! throws otherwise.
            val menu = PopupMenu(context, view!!)
            menu.inflate(R.menu.menu_fullscreen_overflow)
            val menuBurnInScreen = menu.menu.findItem(R.id.menu_burn_in_screen)
            // The check mark is read from the setting each time the menu is built.
            menuBurnInScreen.isChecked = AppSettings.settings.burnInScreen
            menu.setOnMenuItemClickListener(this)
            menu.setOnDismissListener { clearPopupMenu(it) }
            menu.show()
            // Kept so goFullscreen can dismiss an open menu; the dismiss listener clears it again.
            popupMenu = menu
        }

        private fun FullscreenClockActivity.clearPopupMenu(menu: PopupMenu) {
            popupMenu = null
        }
    }

    private var isColorsShown = false
    private var isTypefaceShown = false
    /**
     * Written only by the insets listener, from the status bar visibility.
     */
    private var isSystemBarVisible = false

    private lateinit var binding: ActivityFullscreenClockBinding
    private lateinit var insetsController: WindowInsetsControllerCompat
    private var popupMenu: PopupMenu? = null

    fun onClockTapped(view: View?) {
        // Branch order matters: an open typeface list closes first, then the color list, and only
        // with neither open does the tap act on the system bars.
        when {
            isTypefaceShown -> {
                hideTypefaces()
            }
            isColorsShown -> {
                hideColors()
            }
            isSystemBarVisible -> {
                // Runs toFullscreen now and drops any delayed copy posted by an earlier tap or by
                // initWindowInsets, so it does not fire a second time.
                toFullscreen.run()
                binding.root.removeCallbacks(toFullscreen)
            }
            else -> {
                showActions()
                // If no further tap comes, toFullscreen runs 2 seconds later.
                binding.root.postDelayed(toFullscreen, 2000)
            }
        }
    }

    lateinit var clockFragment: BaseClockFragment<*>
    private val toFullscreen = FullscreenClockRunnable(this, 1)

    fun hideColors() {
        isColorsShown = false

        // Moves the list one full width to the right of its laid-out position while fading it;
        // showColors slides translationX back to 0.
        val width = binding.listColors.width.toFloat()
        binding.listColors.apply {
            animate().run {
                cancel()
                translationX(width)
                alpha(0f)
                duration = 250
                start()
            }
        }
    }

    fun hideTypefaces() {
        isTypefaceShown = false

        val width = binding.listTypefaces.width.toFloat()
        binding.listTypefaces.apply {
            animate().run {
                cancel()
                translationX(width)
                alpha(0f)

                duration = 250
                start()
            }
        }
    }

    private fun initColors() {
        val adapter = RecyclerAdapter()
        val colorAdapter = MultiTypeBindingAdapter(ClockSelectionHandler(this, 0), 15)
        adapter.registerViewBinder(ColorInfo::class.java, colorAdapter)
        binding.listColors.setAdapter(adapter)
        binding.listColors.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // White first, followed by the colors of the color themes
        val colorsModel = arrayListOf(ColorInfo(Color.WHITE))
        val themes = ThemeListBuilder.buildThemes(this)
        // The capacity of one plus ten is only a sizing hint; the list grows if there are more
        // color themes.
        val newModel = ArrayList<ColorInfo>(colorsModel.size + 10)
        newModel.addAll(colorsModel)
        // Only ColorThemeInfo entries are kept, mapped by ThemeColorMapper in the themes' order,
        // after the leading white.
        newModel.addAll(
            themes.asSequence()
                .filterIsInstance(ColorThemeInfo::class.java)
                .map(ThemeColorMapper)
        )
        adapter.setModels(newModel)
    }

    private fun initTypefaces() {
        val adapter = RecyclerAdapter()

        val colorAdapter = MultiTypeBindingAdapter(ClockSelectionHandler(this, 1), 26)
        adapter.registerViewBinder(TypefaceInfo::class.java, colorAdapter)
        binding.listTypefaces.setAdapter(adapter)
        binding.listTypefaces.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // A null asset listing gives an empty list rather than failing.
        val list = assets.list("numberTypefaces")?.map { TypefaceInfo(it) } ?: ArrayList()
        // Entries are grouped by their pro value first, and within a group ordered by typeface
        // using compareValues.
        val sortedList: List<TypefaceInfo> = list.sortedWith(Comparator { l, r ->
            if (l.pro == r.pro) {
                compareValues(l.typeface, r.typeface)
            } else compareValues(l.pro, r.pro)
        })

        adapter.setModels(sortedList)
    }

    private fun initWindowInsets() {
        // insetsController is lateinit, so this must run before any tap reaches goFullscreen or
        // showActions.
        insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // The first toFullscreen run comes 500 ms after creation.
        binding.root.postDelayed(toFullscreen, 500)

        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
            // Only status bars are checked, and the listener returns the insets unchanged.
            isSystemBarVisible = windowInsetsCompat.isVisible(WindowInsetsCompat.Type.statusBars())
            insets
        }

        binding.root.setOnClickListener(ViewClickDispatcher(this, 3))
    }

    private fun replaceClock() {
        // Always a NormalClockFragment with an empty argument Bundle.
        val finalFragment: BaseClockFragment<*> =
            NormalClockFragment.newInstance(Bundle())

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_clock, finalFragment)
            .commitAllowingStateLoss()

        // commit only schedules the transaction, so clockFragment may not have a view yet when
        // this assignment runs.
        clockFragment = finalFragment
    }

    private fun showActions() {
        // Showing the bars makes the insets listener set isSystemBarVisible, which sends the next
        // tap down the toFullscreen branch.
        insetsController.show(WindowInsetsCompat.Type.systemBars())

        val animator = binding.ivMore.animate()

        animator.cancel()
        animator
            .withStartAction(FullscreenClockRunnable(this, 2))
            .alpha(1f)
            .setDuration(500)
            .start()
    }

    private fun showColors() {
        isColorsShown = true
        // The adapter is built on the first show only; later shows reuse it.
        if (binding.listColors.adapter == null) {
            initColors()
        }
        binding.listColors.apply {
            animate().run {
                cancel()
                translationX(0f)
                alpha(1f)
                duration = 250
                start()
            }
        }
    }

    fun showProDialog() {
        PDialogFragment.newInstance(Bundle())
            .show(supportFragmentManager, null)
    }

    private fun showTypefaces() {
        isTypefaceShown = true
        if (binding.listTypefaces.adapter == null) {
            initTypefaces()
        }
        binding.listTypefaces.apply {
            animate().run {
                cancel()
                translationX(0f)
                alpha(1f)
                duration = 250
                start()
            }
        }
    }

    override fun buyPremium() {
        // PFragment is added over the content view rather than replacing anything, so the clock
        // stays underneath.
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(android.R.id.content, PFragment.newDirect(), null)
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullscreenClockBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.apply {
            AppUtils.setTransparentSystemBars(this)
            AppUtils.setLightSystemBars(this, true)
        }

        // Must come before anything that touches insetsController.
        initWindowInsets()

        // Picks the dark or light popup style to match the current theme; the themed context goes
        // to the ivMore click listener.
        val themeRes = if (ThemeManager.currentTheme is DarkTheme) {
            BaseR.style.Theme_Popup_Dark
        } else {
            BaseR.style.Theme_Popup_Light
        }
        val context = ContextThemeWrapper(this, themeRes)
        binding.ivMore.setOnClickListener(ClickActionListener(this, context, 11))
        // Runs last, after the window and click setup.
        replaceClock()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item or an unknown id does nothing, and every click is reported as handled by
        // returning true.
        when (item?.itemId) {
            R.id.menu_colors -> {
                showColors()
            }
            R.id.menu_fonts -> {
                showTypefaces()
            }
            R.id.menu_burn_in_screen -> {
                // BaseClockFragment reads this flag on every tick, so shifting starts or stops
                // within a second of the toggle.
                AppSettings.settings.burnInScreen = !AppSettings.settings.burnInScreen
            }
        }
        return true
    }
}
