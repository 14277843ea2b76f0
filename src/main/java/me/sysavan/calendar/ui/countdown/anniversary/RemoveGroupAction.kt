/*
 * Invoked as a function, it moves the held group to a null status in the repository.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import calendar.CountdownGroupStatusRepository
import me.sysavan.calendar.data.CountdownGroup

class RemoveGroupAction(
    private val group: CountdownGroup
) : () -> Unit {

    override fun invoke() {
        CountdownGroupStatusRepository.moveGroup(group, null)
    }

}
