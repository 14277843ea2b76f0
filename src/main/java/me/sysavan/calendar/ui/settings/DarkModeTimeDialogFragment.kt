/*
 * Lets the user pick an hour range in which dark mode is off, and saves it to the settings. The
 * settings store each time as hour × 100, for example 2300 for 23:00, while the slider works in
 * whole hours from 2 to 23. The slider's first value maps to the end time and its last value to
 * the start time, and both the label text and the save step keep that mapping. On confirm, the
 * values are written back and the parent fragment is told through Callback.
 */
package me.sysavan.calendar.ui.settings

import app.settings.CalendarPrefs
import android.content.DialogInterface
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import calendar.AppSettings
import theme.ThemeManager
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentDarkModeTimeBinding

class DarkModeTimeDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = createDialog(context)
        dialog.setTitle(R.string.setting_theme_dark_disable_time)
        val binding = DialogFragmentDarkModeTimeBinding.inflate(LayoutInflater.from(context))
        val settings = AppSettings.settings
        // Stored values are divided by 100, so an end of 700 and a start of 2200 become slider
        // values 7 and 22.
        binding.slider.setValues(
            listOf(
                settings.darkModeDisableEndTime / 100f,
                settings.darkModeDisableStartTime / 100f
            )
        )
        // The two thumbs stay at least one hour apart, so the start and end can never be the same
        // hour.
        binding.slider.minSeparation = 1F
        binding.slider.valueFrom = 2F
        binding.slider.valueTo = 23F
        binding.slider.labelBehavior = LabelFormatter.LABEL_GONE
        ThemeManager.currentTheme.apply {
            binding.slider.trackActiveTintList = ColorStateList.valueOf(accentColor())
            binding.slider.thumbTintList = ColorStateList.valueOf(accentColor())
            binding.slider.haloTintList = ColorStateList.valueOf(translucentAccentDarkColor())
        }
        binding.slider.setLabelFormatter { formatHour(it) }
        binding.slider.addOnChangeListener(RangeSlider.OnChangeListener { slider, _, _ ->
            updateTimeText(slider, binding)
        })
        // Called once by hand so the text is correct before the user moves a thumb; the listener
        // only fires on changes.
        updateTimeText(binding.slider, binding)
        dialog.setView(binding.root)
        dialog.setPositiveButton(R.string.common_confirm) { dialogInterface, which -> onPositiveButtonClicked(settings, binding, this, dialogInterface, which) }
        // Cancel has no listener, so it only closes the dialog and leaves the settings unchanged.
        dialog.setNegativeButton(R.string.common_cancel, null)
        return dialog.create()
    }

    private fun updateTimeText(
        slider: RangeSlider,
        binding: DialogFragmentDarkModeTimeBinding
    ) {
        // With values [7, 22], the text reads "22:00 - 07:00": the start comes from the last value
        // and the end from the first.
        val start = "%02d:00".format(slider.values.last().toInt())
        val end = "%02d:00".format(slider.values.first().toInt())
        binding.tvTime.text = "$start - $end"
    }

    private val callback: Callback
        get() {
            // Read on each access; the cast fails unless the parent fragment implements Callback.
            return parentFragment as Callback
        }

    interface Callback {
        fun onDarkModeTimeUpdated()
    }

    companion object {
        // The confirm button (also DialogClickDispatchListener's).
        @JvmStatic
        fun onPositiveButtonClicked(settings: CalendarPrefs, binding: DialogFragmentDarkModeTimeBinding, fragment: DarkModeTimeDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            // toInt drops any fraction before scaling, so a value of 7.6 is saved as 700.
            settings.darkModeDisableEndTime = binding.slider.values.first().toInt() * 100
            settings.darkModeDisableStartTime = binding.slider.values.last().toInt() * 100
            // The parent is notified only after both times are written, so it reads the new
            // values.
            callback.onDarkModeTimeUpdated()
            dismissAllowingStateLoss()
        }

        // The hour slider's label (also MultiFormatAdapter's): 7 shows "07:00".
        @JvmStatic
        fun formatHour(value: Float) = "%02d:00".format(value.toInt())
    }
}
