/*
 * Forwards tab events from the countdown screen's tab bar. Selecting a tab asks the parent
 * MainFragment to refresh its add key. Reselecting a tab passes the event to the page fragment at
 * that tab's position, if that page implements TabReselectListener.
 */
package me.sysavan.calendar.ui.countdown

import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.getFragmentByPosition

import com.google.android.material.tabs.TabLayout

import me.sysavan.calendar.ui.MainFragment
import me.sysavan.calendar.ui.common.TabReselectListener

class CountdownTabSelectedListener(private val countdownFragment: CountdownFragment) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The cast throws if countdownFragment is not hosted directly by a MainFragment.
        val parentFragment = countdownFragment.parentFragment as MainFragment
        parentFragment.updateAddKeyVisible()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // 触发重新选中时的回调
        tab?.let {
            val position = it.position
            val currentFragment =
                countdownFragment.binding.viewPager.adapter as? FragmentStateAdapter
            // Nothing happens when the adapter is not a FragmentStateAdapter or when no fragment
            // exists yet for that position.
            currentFragment?.getFragmentByPosition(position)?.let { fragment ->
                if (fragment is TabReselectListener) {
                    fragment.onTabReselected()
                }
            }
        }
    }
}
