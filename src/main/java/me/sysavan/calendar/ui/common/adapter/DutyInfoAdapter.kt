/*
 * Pages a ViewPager2 over duty entries, with one extra trailing page for adding a new entry. Each
 * page's item id comes from its DutyInfo's hashCode, and the add page uses 0. containsItem lets
 * the pager keep fragments whose entry still exists after setData. Each created fragment is
 * recorded with its position so callers can look it up later.
 */
package me.sysavan.calendar.ui.common.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.WeakHashMap
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.ui.tools.duty.AddDutyInfoFragment
import me.sysavan.calendar.ui.tools.duty.DutyInfoFragment

class DutyInfoAdapter(
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {
    private var dutyInfos: MutableList<DutyInfo> = mutableListOf()
    private val fragments = WeakHashMap<Fragment, Int>()

    /**
     * For example, with 3 entries there are 4 pages, and position 3 is the add page.
     */
    override fun getItemCount(): Int = dutyInfos.size + 1

    override fun createFragment(position: Int): Fragment {
        val fragment = if (position == dutyInfos.size) {
            AddDutyInfoFragment.newInstance()
        } else {
            DutyInfoFragment.newInstance(position)
        }
        fragments[fragment] = position
        return fragment
    }

    override fun getItemId(position: Int): Long {
        return if (position == dutyInfos.size) {
            0
        } else {
            dutyInfos.getOrNull(position).hashCode().toLong()
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemId == 0L || dutyInfos.any { it.hashCode().toLong() == itemId }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(dutyInfos: List<DutyInfo>) {
        this.dutyInfos.clear()
        this.dutyInfos.addAll(dutyInfos)
        notifyDataSetChanged()
    }

    fun getFragmentAt(position: Int): Fragment? {
        // A linear scan over live fragments. Entries vanish once a fragment is garbage collected,
        // and the stored position is the one the fragment was created at.
        for ((fragment, value) in fragments) {
            if (value == position) {
                return fragment
            }
        }
        return null
    }
}
