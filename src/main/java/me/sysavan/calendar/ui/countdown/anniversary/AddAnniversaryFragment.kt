/*
 * Runs a two-step flow for adding an anniversary. A type-selection child comes first, then an
 * edit-detail child; each is swapped into R.id.container and tracked in currentFragment. Both
 * steps share one AnniversaryBuilder. It is seeded with today at construction, reset from the
 * "date" and "group" arguments in setupUI, and handed out through getAnniversary. The save button
 * runs the current child's doAction. save() builds and inserts the anniversary, notifies
 * listeners, widgets, alarms and sync, then closes. Back and the toolbar icon return from details
 * to type selection, and close the fragment from type selection.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import events.AnniversaryChangedEvent
import me.sysavan.calendar.data.Anniversary
import com.dbflow5.config.FlowManager
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import java.util.Calendar

import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AnniversaryBuilder
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.FragmentAddAnniversaryBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.ActionCallback
import app.device.CalendarHelper
import app.calendar.DateConstants
import calendar.AlarmHelper
import calendar.AnniversaryUtils
import app.util4.ColorUtils2
import theme.Theme
import pay.PopularizeChangedEvent
import app.util.AppUtils.refreshAllWidgets
import app.calendar.widget.visible
class AddAnniversaryFragment : BaseFragment<MainActivity, FragmentAddAnniversaryBinding>(),
    AnniversaryTypeListener, AnniversaryEditor, View.OnClickListener {

    companion object {
        /** A new anniversary on [date] (millis, or null) in [group], as AddAnniversaryFactory builds it. */
        @JvmStatic
        fun create(date: Long?, group: String?): AddAnniversaryFragment = AddAnniversaryFactory.create(date, group)

        @JvmStatic
        fun newInstance(date: Long?, group: String?): AddAnniversaryFragment = AddAnniversaryFactory.create(date, group)
    }

    /**
     * Shared mutable state for every step: type and title are written when a type is picked, date
     * and group in setupUI, and the whole builder is read again in save().
     */
    private val builder: AnniversaryBuilder

    /**
     * Decides what back, the toolbar icon and the save button do; it stays null until setupUI
     * shows the type step.
     */
    private var currentFragment: Fragment? = null

    /**
     * Runs at construction, before any arguments are read, so the builder always has a valid date;
     * setupUI overwrites it. The month comes from getMonthNumber here and in setupUI, so both
     * agree.
     */
    init {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month: Int = CalendarHelper.getMonthNumber(calendar)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        builder = AnniversaryBuilder(
            year = year,
            month = month,
            day = day
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registered with this fragment as lifecycle owner, the callback only receives back
        // presses while the fragment is started and is dropped when it is destroyed; it is always
        // enabled, so it handles every back press then.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    private fun onBack() {
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAddAnniversaryBinding {
        return FragmentAddAnniversaryBinding.inflate(inflater, container, false)
    }

    override fun setupUI(bundle: Bundle?) {
        // getLong gives 0 for a missing key, and takeIf turns 0 or negatives into null, so date=0
        // or no arguments falls back to today's UTC calendar.
        val time = arguments?.getLong("date")?.takeIf {
            it > 0
        } ?: DateConstants.utcTodayCalendar.timeInMillis
        val calendar = CalendarHelper.createDefaultCalendar()
        calendar.timeInMillis = time
        builder.year = calendar.get(Calendar.YEAR)
        builder.month = CalendarHelper.getMonthNumber(calendar)
        builder.day = calendar.get(Calendar.DAY_OF_MONTH)
        // Stays null when no group argument was passed.
        builder.group = arguments?.getString("group")
        binding.btnSave.setOnClickListener(this)
        binding.toolbar.setNavigationOnClickListener(this)
        // Always opens on the type step, passing the current builder title to it.
        showSelectType(builder.title)

        val event = PopularizeChangedEvent()
        EventBus.getDefault().post(event)
    }

    private fun showEditDetail() {
        // The detail step gets an empty Bundle; the committed transaction may be dropped if state
        // was already saved, since commitAllowingStateLoss is used.
        currentFragment = EditAnniversaryFragment()
            .apply {
                arguments = Bundle()
            }
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            .replace(R.id.container, currentFragment!!)
            .commitAllowingStateLoss()
    }

    private fun showSelectType(text: String) {
        // Resets the toolbar to the type-step title and back icon, undoing what
        // onAnniversaryTypeSelected set.
        binding.toolbar.title = getString(R.string.choose_type)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        currentFragment = SelectAnniversaryTypeFragment().apply {
            arguments = Bundle().apply {
                putString("text", text)
            }
        }
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.container, currentFragment!!)
            .commitAllowingStateLoss()
    }

    override fun getAnniversary(): AnniversaryBuilder {
        return builder
    }

    /**
     * Records the choice on the builder and moves to the detail step; the button shows "continue"
     * until setNextButtonVisible switches it to "save".
     */
    override fun onAnniversaryTypeSelected(type: Int, title: String) {
        builder.type = type
        builder.title = title
        binding.toolbar.title = title
        binding.toolbar.setNavigationIcon(R.drawable.baseline_clear_24)
        binding.btnSave.visible()
        binding.btnSave.setText(R.string.continue_)
        showEditDetail()
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        // Cancel and progress are forwarded only on the type step, where back closes the fragment;
        // on the detail step back just returns to type selection.
        override fun handleOnBackCancelled() {
            if (currentFragment is SelectAnniversaryTypeFragment) {
                this@AddAnniversaryFragment.onBackCancelled()
            }
        }

        override fun handleOnBackPressed() {
            if (currentFragment is SelectAnniversaryTypeFragment) {
                removeSelf()
            } else {
                showSelectType(builder.title)
            }
        }

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
            if (currentFragment is SelectAnniversaryTypeFragment) {
                this@AddAnniversaryFragment.onBackProgressed(backEvent)
            }
        }
    }

    override fun setNextButtonVisible(isVisible: Boolean) {
        binding.btnSave.let {
            if (isVisible) {
                it.setText(R.string.save)
                it.visibility = View.VISIBLE
            } else {
                // INVISIBLE, not GONE, keeps the button's space in the toolbar layout.
                it.visibility = View.INVISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        // The toolbar's navigation click has no btn_save id, so it lands in the else branch.
        when (v?.id) {
            R.id.btn_save -> {
                val fragment = currentFragment
                if (fragment is ActionCallback) {
                    fragment.doAction()
                }
            }

            else -> {
                if (currentFragment is SelectAnniversaryTypeFragment) {
                    // The keyboard is hidden before leaving so it does not stay open over the
                    // previous screen.
                    val window = requireActivity().window
                    WindowCompat.getInsetsController(window, window.decorView)
                        .hide(WindowInsetsCompat.Type.ime())
                    removeSelf()
                } else {
                    showSelectType(builder.title)
                }
            }
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // Tints the toolbar with a blend of the theme's primary and background colors.
        binding.layoutToolbar.setBackgroundColor(
            ColorUtils2.blend(theme.primaryColor(), 5, theme.backgroundColor())
        )
    }

    override fun save() {
        // The next date is computed on the builder before build(), so it runs before insertion.
        AnniversaryUtils.updateNextDate(builder)
        val anniversary = builder.build()
        // Inserts through the dbflow model adapter into CalendarDatabase, then refreshes
        // everything that depends on anniversaries.
        FlowManager.getModelAdapter(Anniversary::class.java).insert(anniversary, CalendarDatabase.get())
        EventBus.getDefault().post(AnniversaryChangedEvent())
        refreshAllWidgets(requireContext())
        AlarmHelper.refreshAsync()
        SyncManager.sync(8)
        val window = requireActivity().window
        WindowCompat.getInsetsController(window, window.decorView)
            .hide(WindowInsetsCompat.Type.ime())
        removeSelf()
    }

}
