package worktime

import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.data.WorkTimeStatItem
import me.sysavan.calendar.ui.settings.ItemBinderAdapter
import me.sysavan.calendar.ui.tools.worktime.WorkTimeStatisticsFragment

class WorkTimeStatisticsStatHandler(
        private val fragment: WorkTimeStatisticsFragment
) : Function1<RecyclerAdapter, Unit> {
    override fun invoke(adapter: RecyclerAdapter) {
        val onToggle: (WorkTimeStatItem) -> Unit = { toggleExpand(it) }
        val onShowTip: (WorkTimeStatItem) -> Unit = { item -> item.tipType?.let { fragment.showTipDialog(it) } }
        adapter.apply {
            setHasStableIds(true)
            registerViewBinder(
                    WorkTimeStatItem::class.java,
                    ItemBinderAdapter(
                        // A row click toggles it; the help icon shows the tip of the row's tipType.
                        onToggle,
                        onShowTip
                    )
            )
        }
    }

    // Toggles the item's flag in the expanded set and refreshes the list
    private fun toggleExpand(item: WorkTimeStatItem) {
        // An item is expanded only when all of its flag bits are set. Toggling clears or sets them
        // all, so flags 0b0011 with item 0b0001 give 0b0010.
        fragment.expandFlags = if ((item.flag and fragment.expandFlags) == item.flag) {
            item.flag.inv() and fragment.expandFlags
        } else {
            item.flag or fragment.expandFlags
        }
        // The list is rebuilt from expandData after every toggle.
        fragment.binding.list.setModels2(fragment.expandData())
    }
}
