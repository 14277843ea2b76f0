/*
 * Routes clicks from many screens through one View.OnClickListener. kind picks the handler, and
 * target is cast to the type that handler needs. The target is then passed on with the clicked
 * view, or a callback stored on it is invoked. Pairing a kind with a target of another type fails
 * with ClassCastException at click time, not when the listener is built. Any kind outside 0 to 28,
 * negative ones included, falls to the last branch and is treated as a MultiItemAdapter whose
 * helper is a CalendarTaskFunction.
 */
package app.calendar2

import android.view.View
import app.adapter2.MultiTypeBindingAdapter
import app.colorpicker.ColorPickerPanel
import app.network.ProxyLambda
import app.calendar.DateConstants
import calendar.AppSettings
import calendar.adapter.EmptyStateBinder
import calendar.adapter.MultiItemAdapter
import threads.PickColorThread
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.ui.MainFragment
import me.sysavan.calendar.ui.calendar.CalendarTaskFunction
import me.sysavan.calendar.ui.calendar.FontSizeDialogFragment
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.WebViewDialogFragment
import me.sysavan.calendar.ui.common.fragments.TimeZoneSelectFragment
import me.sysavan.calendar.ui.countdown.AnniversaryAction
import me.sysavan.calendar.ui.countdown.anniversary.SelectAnniversaryTypeFragment
import me.sysavan.calendar.ui.events.EventsSelectionListener
import me.sysavan.calendar.ui.settings.CustomThemeTipDialogFragment
import me.sysavan.calendar.ui.settings.ItemBinderAdapter
import me.sysavan.calendar.ui.settings.RainbowThemeFragment
import me.sysavan.calendar.ui.settings.ThemesFragment
import me.sysavan.calendar.ui.tools.PopularizeFragment
import me.sysavan.calendar.ui.tools.ToolsFragment
import me.sysavan.calendar.ui.tools.WoodenFishFragment
import me.sysavan.calendar.ui.tools.duty.AddDutyInfoDialogFragment
import me.sysavan.calendar.ui.tools.duty.DutyInfoFragment
import me.sysavan.calendar.ui.tools.duty.EditShiftFragment
import me.sysavan.calendar.widget.anniversarylist.AnniversarySettingsDialogFragment
import me.sysavan.calendar.widget.colorful.ColorfulSettingsFragment
import me.sysavan.calendar.widget.white.WhiteSettingsDialogFragment
import period.FragmentManagerProvider

class ClickDispatcher(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> AnniversarySettingsDialogFragment.onGroupLayoutClick(target as AnniversarySettingsDialogFragment, view)
            1 -> ColorfulSettingsFragment.onCloseClick(target as ColorfulSettingsFragment, view)
            2 -> MainFragment.handleAddClick(target as MainFragment, view)
            3 -> WhiteSettingsDialogFragment.onSelectImageClick(target as WhiteSettingsDialogFragment, view)
            4 -> {
                // Kind 4 flips the panel between hex and non-hex entry, then posts applyColorState
                // to the view's message queue so it runs after the current click handling returns.
                val panel = target as ColorPickerPanel
                panel.hexMode = !panel.hexMode
                view.post { panel.applyColorState(null) }
            }
            5 -> FontSizeDialogFragment.onCloseClick(target as FontSizeDialogFragment, view)
            6 -> BackableFragment.handleNavigationClick(target as BackableFragment<*>, view)
            7 -> WebViewDialogFragment.onNavigationClick(target as WebViewDialogFragment, view)
            8 -> TimeZoneSelectFragment.onNavigationClicked(target as TimeZoneSelectFragment, view)
            9 -> SelectAnniversaryTypeFragment.onDefaultTypeClick(target as SelectAnniversaryTypeFragment, view)
            // Kind 10 handles the click entirely here by resetting the adapter's selectType to 0;
            // the clicked view is not used.
            10 -> (target as RecyclerAdapter).selectType = 0
            11 -> CustomThemeTipDialogFragment.onIKnowClicked(target as CustomThemeTipDialogFragment, view)
            12 -> RainbowThemeFragment.onNavigationClick(target as RainbowThemeFragment, view)
            13 -> ThemesFragment.onBackClick(target as ThemesFragment, view)
            14 -> PopularizeFragment.onNavigationClick(target as PopularizeFragment, view)
            15 -> ToolsFragment.exitEditModeClick(target as ToolsFragment, view)
            16 -> WoodenFishFragment.onFishClick(target as WoodenFishFragment, view)
            17 -> AddDutyInfoDialogFragment.onConfirmClicked(target as AddDutyInfoDialogFragment, view)
            18 -> {
                val fragment = target as DutyInfoFragment
                // Kind 18 opens shift editing for the fragment's duty record, reading dutyInfo at
                // click time rather than when the listener was created.
                fragment.toEditShift(fragment.dutyInfo.id)
            }
            19 -> EditShiftFragment.onAddClick(target as EditShiftFragment, view)
            // Kinds 20, 23, 25 and 27 share the MultiTypeBindingAdapter target but cast its lambda
            // to different function types, so the kind must match what that adapter stored.
            20 -> ((target as MultiTypeBindingAdapter).lambda as ProxyLambda).invoke()
            21 -> {
                // Kind 21 runs the adapter's stored callback, flips the global
                // anniversaryCountdownMode setting and redraws the list so rows pick up the new
                // mode. It then starts a PickColorThread with a ProxyLambda of kind 17.
                val adapter = target as ItemBinderAdapter
                (adapter.second as () -> Any?).invoke()
                val prefs = AppSettings.settings
                // The setting is toggled rather than set, so two clicks restore the previous mode.
                prefs.anniversaryCountdownMode = !prefs.anniversaryCountdownMode
                adapter.adapter.notifyDataSetChanged()
                PickColorThread(ProxyLambda(adapter, 17)).start()
            }
            // Kinds 22 and 24 invoke different stored members of MultiItemAdapter: target for 22
            // and helper for 24.
            22 -> ((target as MultiItemAdapter).target as () -> Any?).invoke()
            23 -> ((target as MultiTypeBindingAdapter).lambda as CalendarTaskFunction).invoke()
            24 -> ((target as MultiItemAdapter).helper as () -> Any?).invoke()
            25 -> ((target as MultiTypeBindingAdapter).lambda as AnniversaryAction).invoke()
            26 -> ((target as EmptyStateBinder).host as FragmentManagerProvider).invoke()
            27 -> ((target as MultiTypeBindingAdapter).lambda as () -> Any?).invoke()
            28 -> {
                val adapter = target as MultiTypeBindingAdapter
                // Kind 28 passes today's local calendar time in millis to the selection listener,
                // not the UTC calendar used when sorting anniversaries.
                val today = DateConstants.todayCalendar.timeInMillis
                (adapter.lambda as EventsSelectionListener).invoke(today)
            }
            else -> ((target as MultiItemAdapter).helper as CalendarTaskFunction).invoke()
        }
    }
}
