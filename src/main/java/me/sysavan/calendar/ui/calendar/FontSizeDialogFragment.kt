/*
 * Offers six sliders that resize parts of the calendar grid, each bound to one size field of
 * AppSettings.displaySettings. A slider change is written straight into the settings and the
 * parent fragment is told at once through Callback, while the dialog stays open. The reset button
 * clears all six stored sizes, reloads the sliders from the settings and notifies once. The parent
 * fragment must implement Callback, or the first saved change throws.
 */
package me.sysavan.calendar.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import calendar.AppSettings
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentFontSizeBinding
import me.sysavan.calendar.view.SeekFrameLayout
import listener.OnValueChangeListener
import app.settings.CalendarSettings
import theme.ThemeManager

class FontSizeDialogFragment : BaseBottomDialogFragment<DialogFragmentFontSizeBinding>(),
    OnValueChangeListener {

    override fun onValueChanged(layout: SeekFrameLayout, value: Int, byUser: Boolean) {
        val displaySettings = AppSettings.displaySettings
        // The slider's view id picks the field; an id outside these six returns before the parent
        // is notified. byUser is not checked, so any reported change is saved.
        when (layout.id) {
            R.id.layout_bottom_text_size -> displaySettings.dateBottomTextSize = value
            R.id.layout_date_bg_size -> displaySettings.dateCircleSize = value
            R.id.layout_date_number_size -> displaySettings.dateTextSize = value
            R.id.layout_event_mark_size -> displaySettings.eventMarkSize = value
            R.id.layout_holiday_size -> displaySettings.holidayTextSize = value
            R.id.layout_week_size -> displaySettings.weekTextSize = value
            else -> {
                return
            }
        }
        getCallback().onSettingsChanged()
    }

    /**
     * 获取回调
     */
    private fun getCallback(): Callback {
        // Looked up on every change rather than cached, so it follows the current parent fragment.
        return if (parentFragment is Callback) {
            parentFragment as Callback
        } else {
            throw UnknownError()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(ThemeManager.currentTheme.getBackgroundColor())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentFontSizeBinding {
        return DialogFragmentFontSizeBinding.inflate(inflater, container, false)
    }


    override fun initView(binding: DialogFragmentFontSizeBinding) {
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        dialog?.window?.setDimAmount(0f)
        // 刷新值显示布局
        val calendarSettings = AppSettings.displaySettings!!
        refreshValueLayout(binding, calendarSettings)
        binding.btnConfirm.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.btnReset.setOnClickListener {
            // Each clear call drops one stored size; the refresh below then reads the values back
            // from the same settings object.
            calendarSettings.clearDateCircleSize()
            calendarSettings.clearDateTextSize()
            calendarSettings.clearHolidayTextSize()
            calendarSettings.clearWeekTextSize()
            calendarSettings.clearDateBottomTextSize()
            calendarSettings.clearEventMarkSize()
            refreshValueLayout(binding, calendarSettings)
            // Notified once after all six clears, rather than once per slider.
            getCallback().onSettingsChanged()
        }
    }

    /**
     * 刷新值显示布局
     */
    private fun refreshValueLayout(
        binding: DialogFragmentFontSizeBinding,
        calendarSettings: CalendarSettings
    ) {
        // Each slider gets its range, then its stored value with a label, then this fragment as
        // listener; on the first call the listener is attached after the value, so loading the
        // stored values cannot reach onValueChanged, while on a reset the listener is already in
        // place.
        binding.layoutDateBgSize.apply {
            setRange(25, 80)
            // 日期背景圆形大小
            setValueWithLabel(calendarSettings.dateCircleSize, getString(R.string.date_bg_size))
            onValueChangeListener = this@FontSizeDialogFragment
        }
        binding.layoutDateNumberSize.apply {
            setRange(12, 40)
            // 日期数字大小
            setValueWithLabel(
                calendarSettings.dateTextSize,
                getString(R.string.date_number_size)
            )
            onValueChangeListener = this@FontSizeDialogFragment
        }
        binding.layoutBottomTextSize.apply {
            setRange(4, 24)
            // 底部文字大小
            setValueWithLabel(
                calendarSettings.dateBottomTextSize,
                getString(R.string.bottom_text_size)
            )
            onValueChangeListener = this@FontSizeDialogFragment
        }
        binding.layoutWeekSize.apply {
            // 星期一二三文字的大小
            setRange(4, 36)
            setValueWithLabel(
                calendarSettings.weekTextSize,
                getString(R.string.week_size)
            )
            onValueChangeListener = this@FontSizeDialogFragment
        }

        binding.layoutHolidaySize.apply {
            setRange(3, 18)
            // 节假日文字大小
            setValueWithLabel(
                calendarSettings.holidayTextSize,
                getString(R.string.holiday_size)
            )
            onValueChangeListener = this@FontSizeDialogFragment
        }

        binding.layoutEventMarkSize.apply {
            setRange(2, 10)
            // 事件标记大小
            setValueWithLabel(
                calendarSettings.eventMarkSize,
                getString(R.string.event_mark_size)
            )
            onValueChangeListener = this@FontSizeDialogFragment
        }
    }

    interface Callback {
        /**
         * Called after each saved size change and after a reset.
         */
        fun onSettingsChanged()
    }

    companion object {
        /** The confirm button's click: it only dismisses. */
        @JvmStatic
        fun onCloseClick(fragment: FontSizeDialogFragment, view: android.view.View) {
            fragment.dismissAllowingStateLoss()
        }
    }

}
