/*
 * Runs the settings screen for the colorful calendar widget. It has sliders for background alpha
 * and four text sizes, colour pickers, an anniversary switch, theme-mode buttons, and reset and
 * confirm buttons. setupUI draws a preview of widget id 0, binds every control to
 * AppSettings.behaviorSettings through refreshValueLayout, and wires the theme buttons. A change
 * is written to the settings first, and only then is the preview rebuilt and
 * AlipayClient.refreshAllWidgets called, so both read the new value. Slider drags are stored
 * through onValueChanged and refreshed once in onStopTrackingTouch. Reset clears the stored values
 * and runs refreshValueLayout again to show the defaults.
 */
package me.sysavan.calendar.widget.colorful

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import calendar.AppSettings

import com.google.android.material.slider.Slider

import app.device.CalendarHelper
import listener.OnValueChangeListener

import me.sysavan.base.common.PermissionFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentColorfulSettingsBinding
import me.sysavan.calendar.ui.common.ActionActivity
import me.sysavan.calendar.view.SeekFrameLayout

import app.settings.CalendarSettings2

import app.util3.AlipayClient
import app.widget.MultiCaseLambda
import app.calendar2.ClickDispatcher
import widget.ClickHandler

import util.isSdkAtLeast29

/**
 * Listens both to the value layouts, through OnValueChangeListener, and to the sliders inside
 * them, through the touch listener. refreshValueLayout registers this fragment on all five.
 */
class ColorfulSettingsFragment : PermissionFragment<ActionActivity, FragmentColorfulSettingsBinding>(),
    OnValueChangeListener, Slider.OnSliderTouchListener {
    /**
     * Rebuilds the preview from what is stored right now by calling ColorfulWidget.buildViews, so
     * callers must write a setting before calling it.
     */
    fun refreshPreview(context: Context) {
        // The widget's views for id 0, inflated into the preview container.
        MultiCaseLambda(this, 2).invoke(context, ColorfulWidget.buildViews(context, 0))
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        val context = requireContext()
        refreshPreview(context)
        val settings = AppSettings.behaviorSettings
        refreshValueLayout(binding, settings)
        // The three buttons are checked only from the stored mode, so the mode is stored first and
        // updateDarkMode then re-checks the buttons to match.
        val onThemeModeClick = View.OnClickListener { view ->
            when (view.id) {
                R.id.btn_dark -> settings.setColorfulThemeMode(2)
                R.id.btn_light -> settings.setColorfulThemeMode(1)
                R.id.btn_auto -> settings.setColorfulThemeMode(0)
            }
            updateDarkMode()
            refreshPreview(context)
            AlipayClient.refreshAllWidgets(requireContext())
        }
        binding.btnLight.setOnClickListener(onThemeModeClick)
        binding.btnDark.setOnClickListener(onThemeModeClick)
        binding.btnAuto.setOnClickListener(onThemeModeClick)
        // Auto, mode 0, is offered only on API 29 and up. Below that the button is hidden, and
        // updateDarkMode falls back to dark when no mode is stored.
        binding.btnAuto.visibility = if (isSdkAtLeast29()) View.VISIBLE else View.GONE
        updateDarkMode()
    }

    /**
     * Loads every control from settings and attaches its listeners. reset calls it again so the
     * controls show the cleared defaults.
     */
    private fun refreshValueLayout(binding: FragmentColorfulSettingsBinding, settings: CalendarSettings2) {
        binding.apply {
            // Alpha spans a full 8-bit channel, 0 to 255, the value buildViews passes to
            // setImageAlpha on the background.
            layoutAlpha.setRange(0, 255)
            layoutAlpha.setValueWithLabel(settings.colorfulAlpha, getString(R.string.colorful_alpha))
            layoutAlpha.binding.slider.addOnSliderTouchListener(this@ColorfulSettingsFragment)
            layoutAlpha.onValueChangeListener = this@ColorfulSettingsFragment

            // The sizes below are in sp, since buildViews applies them with COMPLEX_UNIT_SP: date
            // numbers 8 to 20, bottom text 4 to 12, month 16 to 36 and year 48 to 88.
            layoutDateNumberSize.setRange(8, 20)
            layoutDateNumberSize.setValueWithLabel(settings.colorfulNumberFontSize, getString(R.string.colorful_date_number_size))
            layoutDateNumberSize.binding.slider.addOnSliderTouchListener(this@ColorfulSettingsFragment)
            layoutDateNumberSize.onValueChangeListener = this@ColorfulSettingsFragment

            layoutBottomTextSize.setRange(4, 12)
            layoutBottomTextSize.setValueWithLabel(settings.colorfulLunarFontSize, getString(R.string.colorful_bottom_text_size))
            layoutBottomTextSize.binding.slider.addOnSliderTouchListener(this@ColorfulSettingsFragment)
            layoutBottomTextSize.onValueChangeListener = this@ColorfulSettingsFragment

            layoutMonthTextSize.setRange(16, 36)
            layoutMonthTextSize.setValueWithLabel(settings.colorfulMonthTextSize, getString(R.string.colorful_month_text_size))
            layoutMonthTextSize.binding.slider.addOnSliderTouchListener(this@ColorfulSettingsFragment)
            layoutMonthTextSize.onValueChangeListener = this@ColorfulSettingsFragment

            layoutYearTextSize.setRange(48, 88)
            layoutYearTextSize.setValueWithLabel(settings.colorfulYearTextSize, getString(R.string.colorful_year_text_size))
            layoutYearTextSize.binding.slider.addOnSliderTouchListener(this@ColorfulSettingsFragment)
            layoutYearTextSize.onValueChangeListener = this@ColorfulSettingsFragment

            val context = requireContext()
            layoutBackgroundDark.bindColor(settings.colorfulBackgroundDark, getString(R.string.colorful_background_dark))
            layoutBackgroundDark.needPro = true
            // ushr 24 takes the top byte of an ARGB colour, its alpha. If the picked colour
            // changes that byte, it also becomes colorfulAlpha. Example: stored 0xFF202020 and
            // picked 0x80FFFFFF give 0x80 = 128, so the background image alpha becomes 128.
            layoutBackgroundDark.onColorPicked = { color ->
                val oldAlpha = settings.colorfulBackgroundDark ushr 24
                val newAlpha = color ushr 24
                if (newAlpha != oldAlpha) {
                    settings.colorfulAlpha = newAlpha
                }
                settings.colorfulBackgroundDark = color
                AlipayClient.refreshAllWidgets(context)
                refreshPreview(context)
            }
            // Passed as a lambda, so childFragmentManager is read each time the getter is called
            // rather than once here.
            layoutBackgroundDark.fragmentManagerGetter = { childFragmentManager }

            layoutBackgroundLight.bindColor(settings.colorfulBackgroundLight, getString(R.string.colorful_background_light))
            layoutBackgroundLight.needPro = true
            // Uses the same alpha rule as the dark background, compared against the stored light
            // colour.
            layoutBackgroundLight.onColorPicked = { color ->
                val oldAlpha = settings.colorfulBackgroundLight ushr 24
                val newAlpha = color ushr 24
                if (newAlpha != oldAlpha) {
                    settings.colorfulAlpha = newAlpha
                }
                settings.colorfulBackgroundLight = color
                AlipayClient.refreshAllWidgets(context)
                refreshPreview(context)
            }
            layoutBackgroundLight.fragmentManagerGetter = { childFragmentManager }


            // The holiday, solar, weekend and observance colours are stored exactly as picked,
            // with no alpha handling.
            layoutHolidayColor.bindColor(settings.colorfulHolidayColor, getString(R.string.colorful_holiday_color))
            layoutHolidayColor.needPro = true
            layoutHolidayColor.onColorPicked = { color ->
                settings.colorfulHolidayColor = color
                AlipayClient.refreshAllWidgets(context)
                refreshPreview(context)
            }
            layoutHolidayColor.fragmentManagerGetter = { childFragmentManager }

            layoutSolarColor.bindColor(settings.colorfulSolarColor, getString(R.string.colorful_solar_color))
            layoutSolarColor.needPro = true
            layoutSolarColor.onColorPicked = { color ->
                settings.colorfulSolarColor = color
                AlipayClient.refreshAllWidgets(context)
                refreshPreview(context)
            }
            layoutSolarColor.fragmentManagerGetter = { childFragmentManager }

            layoutWeekendColor.bindColor(settings.colorfulWeekendColor, getString(R.string.colorful_weekend_color))
            layoutWeekendColor.needPro = true
            layoutWeekendColor.onColorPicked = { color ->
                settings.colorfulWeekendColor = color
                AlipayClient.refreshAllWidgets(context)
                refreshPreview(context)
            }
            layoutWeekendColor.fragmentManagerGetter = { childFragmentManager }

            layoutObservanceColor.bindColor(settings.colorfulObservanceColor, getString(R.string.colorful_observance_color))
            layoutObservanceColor.needPro = true
            layoutObservanceColor.onColorPicked = { color ->
                settings.colorfulObservanceColor = color
                AlipayClient.refreshAllWidgets(context)
                refreshPreview(context)
            }
            layoutObservanceColor.fragmentManagerGetter = { childFragmentManager }

            // The listener is removed before isChecked is set. Otherwise loading the stored value,
            // including after reset, would write it back and refresh again.
            switchAnniversary.setOnCheckedChangeListener(null)
            switchAnniversary.isChecked = settings.colorfulShowAnniversary
            switchAnniversary.setOnCheckedChangeListener { _, isChecked ->
                settings.colorfulShowAnniversary = isChecked
                AlipayClient.refreshAllWidgets(context)
                refreshPreview(context)
            }

            btnReset.setOnClickListener(ClickHandler(this@ColorfulSettingsFragment, settings, 3))
            btnConfirm.setOnClickListener(ClickDispatcher(this@ColorfulSettingsFragment, 1))
        }
    }

    /**
     * Clears each colorful value first. Then it reloads the controls, the preview and the widgets,
     * so all three read the defaults.
     */
    private fun reset(settings: CalendarSettings2) {
        settings.clearColorfulAlpha()
        settings.clearColorfulNumberFontSize()
        settings.clearColorfulLunarFontSize()
        settings.clearColorfulLunarMonthTextSize()
        settings.clearColorfulMonthTextSize()
        settings.clearColorfulYearTextSize()
        settings.clearColorfulBackgroundDark()
        settings.clearColorfulBackgroundLight()
        settings.clearColorfulWeekendColor()
        settings.clearColorfulSolarColor()
        settings.clearColorfulHolidayColor()
        settings.clearColorfulObservanceColor()
        settings.clearColorfulShowAnniversary()
        refreshValueLayout(binding, settings)
        val context = requireContext()
        refreshPreview(context)
        AlipayClient.refreshAllWidgets(context)
    }

    private fun updateDarkMode() {
        // When no mode is stored, the default is auto on API 29 and up and dark below it, which
        // matches when btnAuto is shown.
        val mode = AppSettings.behaviorSettings.getColorfulThemeMode(if (isSdkAtLeast29()) 0 else 2)
        binding.btnAuto.isChecked = mode == 0
        binding.btnDark.isChecked = mode == 2
        binding.btnLight.isChecked = mode == 1
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentColorfulSettingsBinding {
        return FragmentColorfulSettingsBinding.inflate(inflater, container, false)
    }

    /**
     * Enter slides the root up 100 px while it fades in, using ValueAnimator's default 300 ms.
     * Exit lasts 150 ms: it slides down 100 px, fades out and shrinks to 80% on both axes.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return if (enter) {
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(binding.root, "translationY", 100f, 0f),
                    ObjectAnimator.ofFloat(binding.root, "alpha", 0f, 1f)
                )
            }
        } else {
            AnimatorSet().apply {
                duration = 150
                playTogether(
                    ObjectAnimator.ofFloat(binding.root, "translationY", 0f, 100f),
                    ObjectAnimator.ofFloat(binding.root, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(binding.root, "scaleX", 1f, 0.8f),
                    ObjectAnimator.ofFloat(binding.root, "scaleY", 1f, 0.8f)
                )
            }
        }
    }

    /**
     * Picks the setting to store from the layout's view id. Any other id returns before the
     * refresh step.
     */
    override fun onValueChanged(view: SeekFrameLayout, value: Int, fromUser: Boolean) {
        val settings = AppSettings.behaviorSettings
        when (view.id) {
            R.id.layout_alpha -> settings.colorfulAlpha = value
            R.id.layout_bottom_text_size -> settings.colorfulLunarFontSize = value
            R.id.layout_date_number_size -> settings.colorfulNumberFontSize = value
            R.id.layout_month_name_size -> settings.setColorfulLunarMonthTextSize(value)
            R.id.layout_month_text_size -> settings.colorfulMonthTextSize = value
            R.id.layout_year_text_size -> settings.colorfulYearTextSize = value
            else -> return
        }
        // Values from the user are only stored here. Their refresh waits for onStopTrackingTouch,
        // so the preview and widgets are rebuilt once per drag instead of on every step.
        if (!fromUser) {
            val context = requireContext()
            AlipayClient.refreshAllWidgets(context)
            refreshPreview(context)
        }
    }

    override fun onStartTrackingTouch(slider: Slider) {}

    /**
     * Runs when a drag ends on any of the five sliders. This is where slider changes made by the
     * user reach the preview and the widgets.
     */
    override fun onStopTrackingTouch(slider: Slider) {
        val context = requireContext()
        AlipayClient.refreshAllWidgets(context)
        refreshPreview(context)
    }

    companion object {
        /** The confirm button: closes the screen and then finishes its activity. */
        @JvmStatic
        fun onCloseClick(fragment: ColorfulSettingsFragment, view: View) {
            // Read before removeSelf, because a fragment's activity is null once it has been
            // detached.
            val activity = fragment.activity
            fragment.removeSelf()
            // The 200 ms delay is longer than the 150 ms exit animation in onCreateAnimator.
            Handler(Looper.getMainLooper()).postDelayed({
                activity?.finish()
            }, 200)
        }

        /** The reset button: clears every colorful setting and shows the defaults. */
        @JvmStatic
        fun onResetClick(fragment: ColorfulSettingsFragment, settings: CalendarSettings2, view: View?) {
            // Gives static callers a way to reach the private reset.
            fragment.reset(settings)
        }
    }
}
