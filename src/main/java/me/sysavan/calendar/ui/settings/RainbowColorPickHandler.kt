/*
 * Opens the fragment's pick-colour dialog with the delegate of the RainbowColor it receives.
 */
package me.sysavan.calendar.ui.settings

import me.sysavan.calendar.data.RainbowColor

class RainbowColorPickHandler(
    private val fragment: RainbowThemeFragment
) : (RainbowColor) -> Unit {
    override fun invoke(color: RainbowColor) {
        fragment.showPickColorDialog(color.delegate)
    }
}
