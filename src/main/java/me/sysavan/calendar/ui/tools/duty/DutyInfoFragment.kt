/*
 * Shows and edits one duty plan from the parent's shared view model: its start and end dates, its
 * cycle length, and the shift types set for the selected date's day in the cycle. setupUI loads
 * the plan at the "position" argument and fills a spinner of cycle lengths and a grid of shift
 * types. It observes the shared selected date so the grid marks that day's shifts. Taps on the
 * grid change `dutyInfo.items` and report the live selection to the parent, while date and cycle
 * edits set `changed`. onPause posts a save event on a background thread when something changed or
 * the plan has no id.
 */
package me.sysavan.calendar.ui.tools.duty

import app.device.WidgetUtils
import calendar.adapter.MultiItemAdapter
import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import binder.DatePickListener
import calendar.AppSettings
import app.calendar.DateConstants
import app.device.CalendarHelper
import app.util4.formatDateOrTime
import app.util4.formatDateWithLayout
import kotlinx.coroutines.launch
import me.sysavan.base.BaseFragment
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.databinding.FragmentDutyInfoBinding
import me.sysavan.calendar.ui.tools.viewmodel.DutyViewModel
import pay.DutyAssistantEvent
import app.recurrence.CalendarUtils
import theme.Theme
import theme.ThemeManager
import app.util3.AlipayClient
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import kotlin.concurrent.thread

class DutyInfoFragment : BaseFragment<MainActivity, FragmentDutyInfoBinding>(), View.OnClickListener {

    /**
     * Scoped to the parent DutyAssistantFragment, so the plan pages share its view model and its
     * plans.
     */
    private val viewModel by viewModels<DutyViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Per-day items of the plan, filled in setupUI and lengthened or cut by onCycleChanged; this
     * list is separate from `dutyInfo.items`.
     */
    private val items = ArrayList<DutyItem>()
    lateinit var dutyInfo: DutyInfo
    /**
     * Shift types marked for the current day in the cycle, where -1 stands for no shift;
     * refreshDutyShifts and doShiftSelected never leave it empty.
     */
    internal val selected = hashSetOf(-1)
    /**
     * The cast throws if the parent fragment does not implement DutySettingsListener.
     */
    internal val callback: DutySettingsListener
        get() = parentFragment as DutySettingsListener
    /**
     * Set by the date dialogs and cycle changes, and read in onPause to decide whether to post a
     * save event.
     */
    @Volatile
    internal var changed = false

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentDutyInfoBinding.inflate(inflater, parent, false)

    override fun setupUI(savedInstanceState: Bundle?) {
        // The key must match the one written by newInstance; requireArguments throws when no
        // arguments were set.
        val index = requireArguments().getInt("position")
        val dutyInfo = viewModel.getDutyInfo(index)
        this.dutyInfo = dutyInfo
        items.clear()
        items.addAll(viewModel.getDutyItems(dutyInfo))
        binding.tvStartDate.text = formatStartDate()
        binding.tvEndDate.text = formatEndDate()
        binding.spinner.backgroundTintList =
            ColorStateList.valueOf(ThemeManager.currentTheme.accentColor())
        binding.layoutStartDate.setOnClickListener(this)
        binding.layoutEndDate.setOnClickListener(this)
        val context = requireContext()
        val spinner = binding.spinner
        // The spinner offers cycle lengths 1 through 90, and each position holds the length
        // itself.
        spinner.adapter = ArrayAdapter(
            context,
            R.layout.item_spinner_duty, androidx.loader.R.id.text,
            (1..90).map { it }
        )
        binding.spinner.popupBackground?.also {
            it.setTint(ThemeManager.currentTheme.popupColor())
        }
        binding.spinner.onItemSelectedListener = CycleSelectListener(this)
        // Selects the plan's current cycle, e.g. a cycle of 7 is at position 6.
        spinner.setSelection((1..90).indexOf(dutyInfo.cycle))
        val adapter = RecyclerAdapter()
        binding.listShift.adapter = adapter
        binding.listShift.layoutManager = GridLayoutManager(context, 4)
        adapter.registerViewBinder(
            DutyShiftInfo::class.java,
            // 0 tells whether a shift type is selected, 1 toggles a tapped shift.
            MultiItemAdapter(DutyInfoActions(this, 0), DutyInfoActions(this, 1), 4)
        )
        // The extra row opens the shift editor (DutyInfoActions 2).
        adapter.registerView(DatePickListener { DutyInfoActions(this, 2).invoke(it) })
        // The -1 entry follows the real shifts, and the Int 1 row (the shift editor entry bound by
        // the view registered above) ends the grid.
        adapter.setModels(
            WidgetUtils.getShiftInfos(dutyInfo, requireContext())
                .plus(
                    DutyShiftInfo(
                        -1,
                        getString(R.string.calendar_tag_stop),
                        "#cccccc",
                        0,
                        null,
                        null
                    )
                )
                .plus(1)
        )
        // Refreshes on each later date change; the call below applies the current value at once,
        // and setupUI ends there when no date is set yet.
        viewModel.selectedDate.observe(viewLifecycleOwner) {
            refreshDutyShifts(it)
        }
        refreshDutyShifts(viewModel.selectedDate.value ?: return)
    }

    internal fun refreshDutyShifts(target: Date) {
        // Whole days since the start, taken modulo the cycle. E.g. 10 days after the start with
        // cycle 7 gives 3, and any time inside a day truncates to that day. A date before the
        // start gives a negative index that matches no item, so selected becomes {-1}.
        val index = ((target.time - dutyInfo.startDate) / DateUtils.DAY_IN_MILLIS % dutyInfo.cycle)
            .toInt()
        val filter = dutyInfo.items.filter { it.index == index }
        selected.clear()
        if (filter.isEmpty()) {
            selected.add(-1)
        } else {
            selected.addAll(filter.map { it.type })
        }
        val adapter = (binding.listShift.adapter as RecyclerAdapter)
        adapter.notifyDataSetChanged()
    }

    internal fun doShiftSelected(shift: DutyShiftInfo) {
        val current: Date = viewModel.selectedDate.value!!
        // Only days in the first cycle are edited. With cycle 7, a date 9 days after the start (or
        // any date before it) returns without change.
        val index =
            (current.time - dutyInfo.startDate) / DateUtils.DAY_IN_MILLIS
        if (index < 0 || index >= dutyInfo.cycle) {
            return
        }
        val itemIndex = (index % dutyInfo.cycle).toInt()
        val currentDayItems = dutyInfo.items.filter { it.index == itemIndex }
        // 不能取消选中的
        if (shift.type == -1) {
            // When -1 is not yet marked, tapping it drops every item for this day.
            if (selected.contains(-1)) {
                return
            }
            selected.clear()
            selected.add(-1)
            dutyInfo.items.removeAll(currentDayItems.toSet())
        } else {
            // Tapping a marked type unmarks it and removes that type's items for this day.
            if (selected.contains(shift.type)) {
                selected.remove(shift.type)
                val removed = currentDayItems.filter { it.type == shift.type }.toSet()
                dutyInfo.items.removeAll(removed)
            } else {
                // 选完三个班就不能再选了
                if (selected.size > 2) {
                    return
                }
                selected.add(shift.type)
                // The new item stores the day's index in the cycle, the shift type and the plan's
                // id, with -1L in the first slot.
                dutyInfo.items.add(DutyItem(-1L, itemIndex, shift.type, dutyInfo.id))
            }
            // -1 means no shift and cannot be combined with real shifts
            if (selected.size > 1 && selected.contains(-1)) {
                selected.remove(-1)
            } else if (selected.size == 0) {
                selected.add(-1)
            }
        }
        // Passes the live set, not a copy, to the parent and then redraws the grid with the new
        // marks.
        callback.onShiftSelected(selected)
        binding.listShift.adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_start_date -> {
                // 选择开始日期
                lifecycleScope.launch {
                    // The dialog opens on the plan's current start date.
                    val calendar = CalendarHelper.createDefaultCalendar()
                    calendar.timeInMillis = dutyInfo.startDate
                    DatePickerDialog(
                        requireContext(),
                        { _, year, month, dayOfMonth ->
                            calendar.set(year, month, dayOfMonth)
                            dutyInfo.startDate = calendar.timeInMillis
                            binding.tvStartDate.text = formatStartDate()
                            changed = true
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }
            R.id.layout_end_date -> {
                // 选择结束日期
                lifecycleScope.launch {
                    val calendar = CalendarHelper.createDefaultCalendar()
                    // With no end date yet, the dialog opens on the start date.
                    calendar.timeInMillis = dutyInfo.endDate ?: dutyInfo.startDate
                    DatePickerDialog(
                        requireContext(),
                        { _, year, month, dayOfMonth ->
                            calendar.set(year, month, dayOfMonth)
                            dutyInfo.endDate = calendar.timeInMillis
                            binding.tvEndDate.text = formatEndDate()
                            changed = true
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }
        }
    }

    /**
     * Does nothing for a null id. Otherwise it opens EditShiftFragment with the id under
     * "duty_id". A result with request key "shift" reloads the shared view model's data.
     */
    fun toEditShift(shiftId: Long?) {
        if (shiftId == null) {
            return
        }
        EditShiftFragment().apply {
            arguments = Bundle().apply {
                putLong("duty_id", shiftId)
            }
            show(this@DutyInfoFragment.activityFragmentManager, "shift") { requestKey, _ ->
                if (requestKey == "shift") {
                    this@DutyInfoFragment.viewModel.loadData()
                }
            }
        }
    }

    /**
     * Resizes `items` to the new cycle. E.g. going from 5 to 7 adds two items whose indexes are 5
     * and 6, because the index reads the growing size, while going from 7 to 5 keeps the first
     * five. Any real change informs the parent and sets `changed`, and an equal size returns
     * without either.
     */
    fun onCycleChanged(cycle: Int) {
        if (items.size == cycle) {
            return
        } else if (items.size > cycle) {
            items.take(cycle)
                .let { ArrayList(it) }
                .apply {
                    items.clear()
                    items.addAll(this)
                }
        } else {
            val size = cycle - items.size
            (1..size).forEach { _ ->
                items.add(DutyItem(null, items.size, 1))
            }
        }
        callback.onCycleChanged(cycle)
        changed = true
    }

    /**
     * Dates in the same year as today's UTC calendar use formatDateOrTime, and other years use
     * formatDateWithLayout; both format in the UTC zone.
     */
    internal fun formatStartDate(): String {
        val calendar: Calendar = CalendarHelper.createDefaultCalendar()
        calendar.timeInMillis = dutyInfo.startDate
        val date = Date(dutyInfo.startDate)
        return if (calendar.get(Calendar.YEAR) == CalendarHelper.getYear(DateConstants.utcTodayCalendar)) {
            date.formatDateOrTime(requireContext(), CalendarUtils.utcZone)
        } else {
            date.formatDateWithLayout(
                requireContext(),
                CalendarUtils.utcZone,
            )
        }
    }

    internal fun formatEndDate(): String {
        val context = requireContext()
        // Formats like the start date, and shows the choose-an-end-date prompt while no end date
        // is set.
        return dutyInfo.endDate?.let { endDate ->
            val calendar: Calendar =
                CalendarHelper.createDefaultCalendar().also { it.timeInMillis = endDate }
            val time: Date = calendar.time
            if (calendar.get(Calendar.YEAR) == CalendarHelper.getYear(DateConstants.utcTodayCalendar)) {
                time.formatDateOrTime(
                    context,
                    CalendarUtils.utcZone,
                )
            } else {
                time.formatDateWithLayout(
                    context,
                    CalendarUtils.utcZone,
                )
            }
        } ?: getString(R.string.calendar_choose_date_of_end)
    }

    /**
     * Only posts DutyAssistantEvent, and only when the duty assistant setting is on; nothing is
     * written in this method.
     */
    fun saveData() {
        if (AppSettings.settings.dutyAssistantEnable) {
            val dutyAssistantEvent = DutyAssistantEvent()
            EventBus.getDefault().post(dutyAssistantEvent)
        }
    }

    override fun onPause() {
        super.onPause()
        // A plan without an id is saved even without edits. The event is posted from a new thread,
        // not the main thread.
        if (changed || dutyInfo.id == null) {
            thread {
                saveData()
            }
        }
    }

    /**
     * Retints the card and both date rows with the new theme's primary color.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.cardBackground.updateTheme()
        ViewCompat.setBackgroundTintList(
            binding.layoutStartDate,
            ColorStateList.valueOf(theme.primaryColor())
        )
        ViewCompat.setBackgroundTintList(
            binding.layoutEndDate,
            ColorStateList.valueOf(theme.primaryColor())
        )
    }

    /**
     * Receives the current day's set of selected shift types and each new cycle length.
     */
    interface Callback {
        fun onShiftSelected(selected: Set<Int>)

        fun onCycleChanged(cycle: Int)
    }

    companion object {
        /** The page for the duty info at [position] of the shared list. */
        @JvmStatic
        fun newInstance(position: Int): DutyInfoFragment = DutyInfoFragment().apply {
            // Stores the index read back as "position" in setupUI.
            arguments = Bundle().apply { putInt("position", position) }
        }
    }
}
