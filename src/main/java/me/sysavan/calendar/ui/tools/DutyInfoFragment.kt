/*
 * Edits one duty schedule, picked by position from a DutyViewModel shared with the parent
 * fragment. setupUI loads the DutyInfo and its items, shows the three times and the start date,
 * and wires the click handlers and a cycle spinner. Choosing a cycle resizes the local item list
 * to match it, and each picker writes its result straight into dutyInfo and the matching view.
 * Every pause saves the items on a background thread, but only while the duty assistant setting is
 * on, and then posts ShowCalendarEvent.
 */
package me.sysavan.calendar.ui.tools

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import binder.DutyItemBinder
import com.google.android.material.datepicker.DatePickerHelper
import com.google.android.material.datepicker.MaterialDatePicker
import dateutil.CalendarUtils
import dateutil.DateSettings
import event.ShowCalendarEvent
import org.greenrobot.eventbus.EventBus
import ext.formatLong
import ext.formatShort
import ext.initVerticalLinear
import ext.registerBinder
import ext.setItems
import ext.toDate
import me.sysavan.base.extension.applyTheme
import me.sysavan.base.extension.configure
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.databinding.FragmentDutyInfoBinding
import me.sysavan.calendar.databinding.LayoutDuyDisableMaskBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.tools.viewmodel.DutyViewModel
import picker.showTimePicker
import settings.SettingsManager
import theme.ThemeManager
import time.TimeProvider
import kotlin.concurrent.thread

/**
 * 值班信息编辑界面
 */
class DutyInfoFragment : BackableFragment<FragmentDutyInfoBinding>(), View.OnClickListener {

    companion object {

        /**
         * 获取一个新的实例
         *
         * @param index 值班编号
         * @return Fragment
         */
        fun newInstance(index: Int): DutyInfoFragment {
            val fragment = DutyInfoFragment()
            val args = Bundle()
            // setupUI and saveData read this same "position" key, so renaming it means changing
            // all three places.
            args.putInt("position", index)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share this view
     * model and its data.
     */
    private val viewModel: DutyViewModel by viewModels({ requireParentFragment() })
    private lateinit var dutyInfo: DutyInfo
    private var maskBinding: LayoutDuyDisableMaskBinding? = null
    private val items = ArrayList<DutyItem>()

    /**
     * Compares the start date's year with the current year, so a start in this year gets the short
     * format and one in any other year gets the long format.
     */
    private fun formatStartDate(): String {
        val startDate = CalendarUtils.newCalendar()
        startDate.timeInMillis = dutyInfo.startDate
        val startDateString = dutyInfo.startDate.toDate()
        // 与今年同一年时使用较短的格式
        return if (CalendarUtils.getYear(startDate) == CalendarUtils.getYear(TimeProvider.now())
                )
            startDateString.formatShort(
                requireContext(), DateSettings.locale()
            ) else startDateString.formatLong(requireContext(), DateSettings.locale())
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentDutyInfoBinding.inflate(inflater, container, false)

    override fun setupUI(savedInstanceState: Bundle?) {
        val position = requireArguments().getInt("position")
        dutyInfo = viewModel.getDutyInfo(position)
        items.clear()
        items.addAll(viewModel.getDutyItems(dutyInfo))

        binding.run {
            // Times are stored as hour*100+minute, so 830 splits into 830/100=8 and 830%100=30 and
            // shows as "08:30".
            tvMorning.text = "%02d:%02d".format(dutyInfo.morning / 100, dutyInfo.morning % 100)
            tvNoon.text = "%02d:%02d".format(dutyInfo.noon / 100, dutyInfo.noon % 100)
            tvNight.text = "%02d:%02d".format(dutyInfo.night / 100, dutyInfo.night % 100)
            tvStartDate.text = formatStartDate()
            spinner.backgroundTintList = ColorStateList.valueOf(ThemeManager.currentTheme().accentColor())

            tvStartDate.setOnClickListener(this@DutyInfoFragment)
            layoutMorning.setOnClickListener(this@DutyInfoFragment)
            layoutNight.setOnClickListener(this@DutyInfoFragment)
            layoutNoon.setOnClickListener(this@DutyInfoFragment)
        }
        // Offers cycle lengths 1 to 60, so position p holds the value p+1.
        binding.spinner.adapter =
            ArrayAdapter(requireContext(), R.layout.spinner_text, R.id.text, (1..60).toList())
        // 设置弹出的背景颜色
        binding.spinner.popupBackground?.setTint(ThemeManager.currentTheme().surfaceColor())
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Falls back to 3 when the selected item does not parse as a number.
                val cycle = parent.selectedItem.toString().toIntOrNull() ?: 3
                dutyInfo.cycle = cycle
                // Posting the resize to the view's queue makes it run after this selection
                // callback has returned, not inside it.
                parent.post { onCycleChanged(cycle) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Restores the saved cycle, so a cycle of 7 selects position 6.
        binding.spinner.setSelection((1..60).indexOf(dutyInfo.cycle))
        binding.list.initVerticalLinear {
            setHasStableIds(true)
        }
        binding.list.registerBinder(DutyItem::class.java, DutyItemBinder())
        binding.list.setItems(items)
    }

    /**
     * Keeps items.size equal to the cycle. Shrinking keeps the first num items, and growing
     * appends new DutyItems whose second argument is their index, so 3 items with a cycle of 5
     * gain items at indices 3 and 4.
     */
    private fun onCycleChanged(num: Int) {
        if (items.size == num) {
            return
        }
        if (items.size > num) {
            // The subList is copied before clear() because a subList is a view that reads through
            // to items and would be emptied along with it.
            ArrayList(items.subList(0, num)).let {
                items.clear()
                items.addAll(it)
            }
        } else {
            for (i in 1..(num - items.size)) {
                // items.size is read again after each add, so each new item gets the next index.
                items.add(DutyItem(null, items.size, 1))
            }
        }
        binding.list.setItems(items)
    }

    /**
     * Opens a Material date picker preselected at currentDate and passes the confirmed millisecond
     * selection to listener.
     */
    private fun showDatePicker(currentDate: Long, listener: (Long) -> Unit) {
        MaterialDatePicker.Builder.datePicker()
            .setSelection(currentDate)
            .applyTheme()
            .build()
            .configure {
                // 使用自己的样式
                DatePickerHelper.setStyle(it)
            }
            .run {
                addOnPositiveButtonClickListener(listener)
                show(childFragmentManager, null)
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_start_date -> {
                showDatePicker(dutyInfo.startDate) { result ->
                    dutyInfo.startDate = result
                    binding.tvStartDate.text = formatStartDate()
                }
            }
            R.id.layout_morning -> {
                val morning = dutyInfo.morning
                // Passes the stored hhmm value as the initial time, and the callback encodes the
                // choice again, so 18:05 becomes 1805.
                showTimePicker(this@DutyInfoFragment, morning) { hour, minute ->
                    dutyInfo.morning = hour * 100 + minute
                    binding.tvMorning.text = "%02d:%02d".format(hour, minute)
                }
            }
            R.id.layout_noon -> {
                val noon = dutyInfo.noon
                showTimePicker(this@DutyInfoFragment, noon) { hour, minute ->
                    dutyInfo.noon = hour * 100 + minute
                    binding.tvNoon.text = "%02d:%02d".format(hour, minute)
                }
            }
            R.id.layout_night -> {
                val night = dutyInfo.night
                showTimePicker(this@DutyInfoFragment, night) { hour, minute ->
                    dutyInfo.night = hour * 100 + minute
                    binding.tvNight.text = "%02d:%02d".format(hour, minute)
                }
            }
            R.id.btn_open -> {
                // 打开功能
                SettingsManager.getSettings().dutyAssistantEnable = true
                // When a mask is bound, it fades to zero alpha over 200 ms, and
                // MaskAnimatorListener then hides it.
                maskBinding?.apply {
                    layoutMask.animate()
                            .alpha(0f)
                            .setDuration(200L)
                            .setListener(MaskAnimatorListener(this))
                            .start()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving runs off the main thread on every pause.
        thread {
            saveData()
        }
    }

    /**
     * 保存修改
     */
    fun saveData() {
        // Nothing is saved while the duty assistant is disabled.
        if (SettingsManager.getSettings().dutyAssistantEnable) {
            val position = requireArguments().getInt("position")
            viewModel.saveDutyInfo(position, items)
            // After saving, ShowCalendarEvent goes out on the default EventBus so that subscribers
            // can react to it.
            EventBus.getDefault().post(ShowCalendarEvent())
        }
    }

}
