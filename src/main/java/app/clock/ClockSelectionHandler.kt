/*
 * Applies a choice from the fullscreen clock's pickers. Kind 0 treats the picked item as a
 * ColorInfo, and any other kind treats it as a TypefaceInfo. It saves the value in AppSettings,
 * refreshes the clock fragment if there is one, and hides the picker.
 */
package app.clock

import calendar.AppSettings
import me.sysavan.calendar.data.ColorInfo
import me.sysavan.calendar.data.TypefaceInfo
import me.sysavan.calendar.ui.tools.fullscreenclock.FullscreenClockActivity

class ClockSelectionHandler(val activity: FullscreenClockActivity, val kind: Int) :
    (Any?) -> Unit {
    /**
     * The unchecked cast throws if the item does not match kind or is null.
     */
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val info = it as ColorInfo
                AppSettings.fullscreenClockColor = info.color
                activity.clockFragment?.updateColor()
                activity.hideColors()
            }

            else -> {
                val info = it as TypefaceInfo
                // Non-pro users who pick a pro typeface get the pro dialog and no saved setting;
                // the picker closes in either case.
                if (info.pro && !AppSettings.isPro) {
                    activity.showProDialog()
                } else {
                    AppSettings.fullscreenClockTypeface = info.typeface
                    activity.clockFragment?.updateTypeface()
                }
                activity.hideTypefaces()
            }
        }
    }
}
