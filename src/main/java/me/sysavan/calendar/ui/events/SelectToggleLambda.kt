package me.sysavan.calendar.ui.events

import me.sysavan.base.adapter.RecyclerAdapter

/**
 * Lambda for handling selection toggle in the calendar.
 */
class SelectToggleLambda(
    private val adapter: RecyclerAdapter,
    private val caseIndex: Int
) : Function2<Any, Any, Unit> {
    
    /**
     * All three cases do the same thing. param2 is unused and param1 must be an Int adapter
     * position. Selection type 2 is set before toggling.
     */
    override fun invoke(param1: Any, param2: Any) {
        when (caseIndex) {
            0 -> {
                // Handle recurring event selection toggle
                val position = param1 as Int
                adapter.selectType = 2
                adapter.selectedToggle(position)
            }
            
            1 -> {
                // Handle note selection toggle
                val position = param1 as Int
                adapter.selectType = 2
                adapter.selectedToggle(position)
            }
            
            else -> {
                // Handle event selection toggle
                val position = param1 as Int
                adapter.selectType = 2
                adapter.selectedToggle(position)
            }
        }
    }
}
