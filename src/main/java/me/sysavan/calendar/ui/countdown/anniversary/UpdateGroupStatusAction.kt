/*
 * When invoked, moves the held group to the status id read from targetGroup, through the shared
 * repository.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import calendar.CountdownGroupStatusRepository
import me.sysavan.calendar.data.CountdownGroup

class UpdateGroupStatusAction(
    private val group: CountdownGroup,
    private val targetGroup: CountdownGroup
) : () -> Unit {

    override fun invoke() {
        CountdownGroupStatusRepository.moveGroup(group, targetGroup.statusId)
    }

}
