/*
 * Swaps the custom background screen between its light and dark layouts on tab selection: position
 * 0 shows light and every other position dark, with switch called before the shown layout is
 * initialized.
 */
package me.sysavan.calendar.ui.settings

import com.google.android.material.tabs.TabLayout

class BackgroundTabSelectedListener(
    private val fragment: CustomBackgroundFragment
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab ?: return
        when (tab.position) {
            0 -> {
                fragment.switch(
                    fragment.binding.layoutLight.root,
                    fragment.binding.layoutDark.root
                )
                fragment.initLightLayout(fragment.binding.layoutLight)
            }
            else -> {
                fragment.switch(
                    fragment.binding.layoutDark.root,
                    fragment.binding.layoutLight.root
                )
                fragment.initDarkLayout(fragment.binding.layoutDark)
            }
        }
    }

    /**
     * Unselect and reselect do nothing, so tapping the current tab again does not reinitialize its
     * layout.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
