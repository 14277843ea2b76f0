package me.sysavan.calendar.ui.countdown.anniversary

import calendar.CountdownGroupStatusRepository
import me.sysavan.calendar.data.CountdownGroup

/**
 * 关联分组
 */
class CountdownGroupStatusAction(
    @JvmField val group: CountdownGroup,
    @JvmField val referenceGroup: CountdownGroup?,
) : () -> Unit {

    override fun invoke() {
        // A null reference group passes a null statusId to moveGroup.
        val statusId = referenceGroup?.statusId
        CountdownGroupStatusRepository.moveGroup(group, statusId)
    }
}
