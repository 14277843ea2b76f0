/*
 * Handles a tap on a theme row, with index choosing the theme kind: 0 for a color theme, any other
 * index for the rainbow theme. The third argument is a boolean flag that decides the path. When
 * the flag is false, the tapped theme is selected through the fragment. When it is true, an editor
 * opens instead: the color picker for the custom theme with id 100, or the rainbow theme dialog.
 * The rainbow path first checks whether a pro or reward dialog must be shown and stops if so.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import android.view.View
import app.dialog.RewardDialogFactory
import me.sysavan.calendar.data.ColorThemeInfo
import me.sysavan.calendar.data.RainbowThemeInfo
import me.sysavan.calendar.data.TrialSet

class ThemesFragmentFunction constructor(
    @JvmField val fragment: ThemesFragment,
    @JvmField val index: Int,
) : (Any, Any, Any) -> Any {
    override fun invoke(item: Any, selected: Any, isSelectedParam: Any): Any {
        when (index) {
            0 -> themeChecked(item as ColorThemeInfo, selected as View, isSelectedParam as Boolean)
            else -> rainbowThemeChecked(
                item as RainbowThemeInfo,
                selected as View,
                isSelectedParam as Boolean
            )
        }
        return Unit
    }

    private fun themeChecked(item: ColorThemeInfo, selected: View, isSelectedParam: Boolean) {
        // With the flag set, only id 100 has an action; every other color theme returns without
        // selecting anything.
        if (isSelectedParam) {
            // 如果是点中的是改变颜色选项
            if (item.id == 100) {
                fragment.showPickColorDialog()
            }
            return
        }
        fragment.selectTheme(item.id, selected)
    }

    private fun rainbowThemeChecked(item: RainbowThemeInfo, selected: View, isSelectedParam: Boolean) {
        // This gate comes before the flag check, so a locked rainbow theme can be neither edited
        // nor selected until the reward dialog is passed.
        val needShowProDialog = TrialSet.needShowProDialog("rainbow_theme")
        if (needShowProDialog) {
            RewardDialogFactory.createRewardDialog("rainbow_theme")
                .show(fragment.childFragmentManager, null)
            return
        }

        if (isSelectedParam) {
            // The rainbow dialog gets an empty arguments Bundle. The ThemePreferenceListener keeps
            // the fragment, item and view so the result can be applied to the row that was tapped.
            val arguments = Bundle()
            val rainbowFragment = RainbowThemeFragment()
            rainbowFragment.setArguments(arguments)
            rainbowFragment.show(
                fragment.activityFragmentManager, "rainbow_color",
                ThemePreferenceListener(fragment, item, selected)
            )
            return
        }
        fragment.selectTheme(item.id, selected)
    }
}
