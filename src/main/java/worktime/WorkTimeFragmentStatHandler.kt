package worktime

import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.data.WorkTimeStatItem
import me.sysavan.calendar.ui.settings.ItemBinderAdapter
import me.sysavan.calendar.ui.tools.worktime.WorkTimeFragment

class WorkTimeFragmentStatHandler(
    private val fragment: WorkTimeFragment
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
        // A flag may hold several bits and counts as expanded only when all of them are set. For
        // example, with flags 0b0110 and item 0b0010 the result is 0b0100, and item 0b1000 would
        // give 0b1110.
        fragment.expandFlags = if ((item.flag and fragment.expandFlags) == item.flag) {
            item.flag.inv() and fragment.expandFlags
        } else {
            item.flag or fragment.expandFlags
        }
        // The list is rebuilt from expandData after every toggle.
        fragment.binding.listStat.setModels2(fragment.expandData())
    }
}
