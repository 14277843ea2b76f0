/*
 * Callback that, when invoked, moves its countdown group to a null status via the repository.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import calendar.CountdownGroupStatusRepository
import me.sysavan.calendar.data.CountdownGroup

class DeleteGroupAction(
    private val group: CountdownGroup
) : () -> Unit {

    override fun invoke() {
        CountdownGroupStatusRepository.moveGroup(group, null)
    }

}
