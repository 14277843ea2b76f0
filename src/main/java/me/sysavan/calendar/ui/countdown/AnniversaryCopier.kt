package me.sysavan.calendar.ui.countdown

import me.sysavan.calendar.data.Anniversary

/**
 * Maps each Anniversary to item.copy() instead of to item itself.
 */
object AnniversaryCopier : Function1<Anniversary, Anniversary> {

    /**
     * Invoked with the argument of the operator call.
     *
     */
    override fun invoke(item: Anniversary): Anniversary {
        return item.copy()
    }

}
