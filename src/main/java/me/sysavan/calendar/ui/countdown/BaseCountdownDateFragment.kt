/*
 * Shows a vertically scrolling list of countdown entries that grows in pages of index ranges, for
 * subclasses that supply the entries through generateCountdown. setupUI wires the list adapter,
 * label decoration and scroll listener, then collects the first page inside lifecycleScope. The
 * scroll listener asks for earlier pages when the top item is reached and later pages when the
 * bottom item is reached. firstIndex, lastIndex and step are the paging state shared with the page
 * loaders. scrollToNearly positions the list on the first entry that starts today or later, and
 * tab reselection repeats that jump.
 */
package me.sysavan.calendar.ui.countdown

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.adapter.EntryAdapter
import app.calendar.widget.toPixelsFloat
import app.wrapper.Wrapper
import kotlinx.coroutines.flow.flow
import java.util.Calendar
import kotlinx.coroutines.launch
import me.sysavan.base.BaseFragment
import me.sysavan.base.databinding.FragmentListBinding
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.scrollToPositionWithOffset
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.data.CountdownEntity
import me.sysavan.calendar.data.YearMonthDay
import me.sysavan.calendar.ui.common.TabReselectListener
import me.sysavan.calendar.ui.common.decoration.LabelDecoration

abstract class BaseCountdownDateFragment :
    BaseFragment<MainActivity,
            FragmentListBinding>(),
    TabReselectListener {

    /**
     * step is the width of one page; firstIndex and lastIndex start at -1000 and 1000, so the
     * first range covers 2000 indices around index 0 and is widened by step per extra page.
     */
    internal val step = 1000
    internal var firstIndex = -step
    internal var lastIndex = step

    /**
     * Each flow is cold, so every collection runs its block again against this fragment instead of
     * replaying earlier results.
     */
    internal val dataGenerator = flow { generatePrevPage(this@BaseCountdownDateFragment) }
    internal val nextGenerator = flow { generateNextPage(this@BaseCountdownDateFragment) }
    internal val prevGenerator = flow { PreviousPageCollector(this@BaseCountdownDateFragment).collect(this) }

    abstract fun generateCountdown(
        index: Int,
        range: IntRange
    ): ArrayList<CountdownEntity>

    override fun onTabReselected() {
        // Reselecting the tab reuses whatever models the list currently holds, so the jump only
        // reaches entries that are already loaded.
        scrollToNearly(binding.list.getModels())
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.list.setUpDefaultAdapter()
        binding.list.registerViewBinder2(CountdownEntity::class.java, EntryAdapter(1))
        binding.list.addItemDecoration(LabelDecoration(callback = Wrapper(binding.list, 20)))
        binding.list.addOnScrollListener(createOnScrollListener())
        // The first page spans firstIndex..lastIndex; the list opens on the nearest entry.
        lifecycleScope.launchWhenCreated { DataFlowCollector(this@BaseCountdownDateFragment).collect() }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentListBinding {
        return FragmentListBinding.inflate(inflater, container, false)
    }

    private fun createOnScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging is checked only once scrolling has stopped, not on every frame of a drag
                // or fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val first = layoutManager.findFirstVisibleItemPosition()
                // The top edge wins: the return means a single idle callback never starts both a
                // previous-page and a next-page load.
                if (first == 0) {
                    // load prev
                    lifecycleScope.launch { loadPrevPages() }
                    return
                }
                val last = layoutManager.findLastVisibleItemPosition()
                // On an empty list the last visible position is NO_POSITION (-1) and itemCount - 1
                // is also -1, so an empty list still requests the next page.
                if (last == layoutManager.itemCount - 1) {
                    // load next
                    lifecycleScope.launch { loadNextPages() }
                }
            }
        }
    }

    /**
     * 滚动到最近日期
     */
    fun scrollToNearly(data: List<Any?>) {
        val today = Calendar.getInstance()
        val todayYmd = YearMonthDay.from(today).toInt()
        // Items that are not CountdownEntity are skipped; entries are compared to today by their
        // toInt values, so an entry starting today counts as a match.
        val index = data.indexOfFirst {
            it is CountdownEntity && it.start.toInt() >= todayYmd
        }
        // An index of -1 (nothing upcoming) or 0 (already at the top) leaves the scroll position
        // untouched.
        if (index > 0) {
            // The offset is 0 when the matched entry and the one before it fall in different
            // years, and 36 converted by toPixelsFloat otherwise; a neighbour that is not a
            // CountdownEntity also takes the 36 branch.
            val paddingTop = if (data.getOrNull(index - 1) is CountdownEntity &&
                data.getOrNull(index) is CountdownEntity &&
                (data.getOrNull(index - 1) as CountdownEntity).start.year !=
                (data.getOrNull(index) as CountdownEntity).start.year
            ) {
                0
            } else {
                36.toPixelsFloat().toInt()
            }
            binding.list.scrollToPositionWithOffset(index, paddingTop)
        }
    }

}
