/*
 * Lets the user pick a car city code and a licence tail number, and shows a weekday rule table for
 * the chosen city. setupUI reads AppSettings.settings once, fills the views through updateView and
 * sends every click to onClick. The city dialog and the tail-number popup both go through the
 * companion handlers. Each handler writes the setting, redraws the affected views and posts
 * CalendarChangedEvent. The calendar toggle writes two settings together, and onPause asks
 * AlarmHelper to refresh once the user leaves.
 */
package me.sysavan.calendar.ui.tools

import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.children
import calendar.AlarmHelper
import calendar.AppSettings
import app.calendar.DateConstants
import me.sysavan.base.extension.createAlertDialogBuilder
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentLimitAssistantBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.settings.FeedbackDialogFragment
import pay.CalendarChangedEvent
import theme.DarkTheme
import theme.ThemeManager
import app.device.CalendarHelper
import app.settings.CalendarPrefs
import app.util.AppUtils
import app.calendar.widget.setGone
import app.calendar.widget.setVisible
import org.greenrobot.eventbus.EventBus as EventCenter
import me.sysavan.base.R as BaseR

class LimitAssistantFragment : BackableFragment<FragmentLimitAssistantBinding>(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): LimitAssistantFragment {
            return LimitAssistantFragment()
        }

        // The city dialog and tail-number menu handlers of onClick (also the Java listeners').
        @JvmStatic
        fun handleCityChoice(appSettings: CalendarPrefs, fragment: LimitAssistantFragment, dialog: DialogInterface, which: Int) {
            // Dialog row 0 stores 3310 and any other row stores -2. updateView then shows the
            // request-city label for -2, because -2 is neither a listed code nor -1.
            appSettings.carCityCode =
                if (which == 0) 3310 else -2
            // Redraws this screen directly instead of waiting for the posted event to do it.
            fragment.updateView(appSettings.carCityCode)
            // 刷新界面
            EventCenter.getDefault().post(CalendarChangedEvent())
            dialog.dismiss()
        }

        @JvmStatic
        fun handleMenuItemClick(appSettings: CalendarPrefs, fragment: LimitAssistantFragment, item: MenuItem): Boolean {
            // The popup's item ids are the digits 0 to 9 added in onClick, so the stored tail
            // number is one of them. The label shows the select prompt only when the value is
            // negative.
            appSettings.carTailNumber = item.itemId
            fragment.binding.tvLicense.text =
                if (appSettings.carTailNumber >= 0) appSettings.carTailNumber.toString() else fragment.getString(
                    R.string.limit_select_license
                )
            // 刷新界面
            EventCenter.getDefault().post(CalendarChangedEvent())
            return true
        }
    }

    /**
     * Switches the screen between two states. Code 3310 gets the weekday table, the rule text and
     * the calendar and error buttons. Every other code hides those and shows only the request
     * button. The city label is chosen separately from that state.
     */
    private fun updateView(carCityCode: Int) {
        // 更新字符串
        val app = AppUtils.context
        // Keys are weekday numbers, compared against CalendarHelper.getDayOfWeek, and only 2 to 6
        // have entries.
        val data: MutableMap<Int, String>? =
            if (carCityCode == 3310) {
                mutableMapOf(
                    2 to app.getString(R.string.limit_tuesday),
                    3 to app.getString(R.string.limit_wednesday),
                    4 to app.getString(R.string.limit_thursday),
                    5 to app.getString(R.string.limit_friday),
                    6 to app.getString(R.string.limit_saturday)
                )
            } else {
                null
            }
        val map = data
        if (map != null) {
            binding.layoutRuleItems.setVisible()
            binding.btnShowCalendar.setVisible()
            binding.btnError.setVisible()
            val desc: Array<out String> = resources.getStringArray(R.array.week_short_names)
            val theme = ThemeManager.currentTheme
            // Row i of layoutRuleItems is treated as weekday i + 1, so the rows must follow the
            // order of week_short_names and of getDayOfWeek. Each row is a ViewGroup whose child 0
            // is the day label and child 1 the rule text.
            binding.layoutRuleItems.children.forEachIndexed { index, childView ->
                val weekday = index + 1
                val child = childView as ViewGroup
                val dayView = child.getChildAt(0) as TextView
                dayView.text = desc[index]
                // Only today's row gets the accent color. Every other row is reset to the normal
                // text color on each call.
                if (CalendarHelper.getDayOfWeek(DateConstants.today) == weekday) {
                    dayView.setTextColor(theme.accentColor())
                } else {
                    dayView.setTextColor(theme.textColor())
                }
                val descView = child.getChildAt(1) as TextView
                // Weekdays with no entry, such as 1 or 7, fall back to the limit_sunday text. For
                // example, row index 2 becomes weekday 3 and shows limit_wednesday.
                descView.text = map[weekday] ?: getString(R.string.limit_sunday)
            }
            binding.btnRequest.setGone()
        } else {
            binding.layoutRuleItems.setGone()
            binding.btnShowCalendar.setGone()
            binding.btnError.setGone()
            binding.btnRequest.setVisible()
        }
        // 1000, 2900 and 3310 have fixed labels. Any other code falls through to the elvis: -1
        // shows the select-city prompt, and every other value, such as -2, shows the request-city
        // text.
        binding.tvCity.text = when (carCityCode) {
            1000 -> app.getString(R.string.limit_unknown)
            2900 -> app.getString(R.string.limit_city_2900)
            3310 -> app.getString(R.string.limit_beijing)
            else -> null
        } ?: if (carCityCode == -1) getString(R.string.limit_select_city) else getString(R.string.limit_request_city)
        // Only 3310 has rule text. For any other code, both the rule title and the rule body are
        // hidden.
        val rule: String? = if (carCityCode == 3310) {
            app.getString(R.string.limit_rule_beijing)
        } else {
            null
        }
        if (rule == null) {
            binding.tvRuleTitle.setGone()
            binding.tvRule.setGone()
        } else {
            binding.tvRuleTitle.setVisible()
            binding.tvRule.setVisible()
            binding.tvRule.text = rule
        }
    }

    // 视图操作
    override fun onClick(v: View?) {
        // Reads AppSettings.settings again on each click and passes it to the companion handlers,
        // which write to it.
        val context = requireContext()
        val appSettings = AppSettings.settings
        when (v?.id) {
            R.id.layoutCity -> {
                val app = AppUtils.context
                val items = arrayOf(
                    app.getString(R.string.limit_beijing),
                    getString(R.string.limit_request_city)
                )
                // No row is preselected (-1), and handleCityChoice dismisses the dialog once a row
                // is picked.
                createAlertDialogBuilder(requireContext())
                    .setSingleChoiceItems(items, -1) { dialog, which ->
                        handleCityChoice(appSettings, this, dialog, which)
                    }
                    .show()
            }
            R.id.layoutLicense -> {
                // Wraps the context in the dark or light popup style that matches the current
                // theme, and anchors the popup to layoutLicense.
                val popup = PopupMenu(
                    ContextThemeWrapper(
                        context,
                        if (ThemeManager.currentTheme is DarkTheme) BaseR.style.Theme_Popup_Dark else BaseR.style.Theme_Popup_Light
                    ),
                    binding.layoutLicense
                )
                // Each item's id and order both equal its digit, and handleMenuItemClick stores
                // that id as the tail number.
                for (i in 0..9) {
                    popup.menu.add(0, i, i, i.toString())
                }
                popup.setOnMenuItemClickListener { item: MenuItem ->
                    handleMenuItemClick(appSettings, this, item)
                }
                popup.show()
            }
            R.id.btnError, R.id.btnRequest -> {
                // Both buttons open the same feedback dialog with an empty argument bundle.
                FeedbackDialogFragment().apply { arguments = Bundle() }.show(childFragmentManager, null)
            }
            R.id.btnShowCalendar -> {
                // Flips the calendar flag and keeps the notification flag equal to it, so turning
                // the calendar display off also turns notifications off.
                appSettings.carShowInCalendar = appSettings.carShowInCalendar.not()
                appSettings.carNotificationEnable = appSettings.carShowInCalendar
                binding.btnShowCalendar.isChecked = appSettings.carShowInCalendar
                // 刷新界面
                EventCenter.getDefault().post(CalendarChangedEvent())
            }
        }
    }

    override val analyticsViewTime: Boolean
        get() {
            return true
        }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLimitAssistantBinding {
        return FragmentLimitAssistantBinding.inflate(inflater, container, false)
    }

    /**
     * Fills the views from settings before attaching listeners. The license label and the toggle
     * use the same rules as the handlers.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        val settings = AppSettings.settings
        updateView(settings.carCityCode)
        binding.layoutCity.setOnClickListener(this)
        binding.layoutLicense.setOnClickListener(this)
        binding.btnShowCalendar.setOnClickListener(this)
        binding.btnError.setOnClickListener(this)
        binding.btnRequest.setOnClickListener(this)
        binding.tvLicense.text =
            if (settings.carTailNumber >= 0) settings.carTailNumber.toString() else getString(
                R.string.limit_select_license
            )
        binding.btnShowCalendar.isChecked = settings.carShowInCalendar
    }

    override fun onPause() {
        // 离开也更新一下
        AlarmHelper.refreshAsync()
        super.onPause()
    }
}
