package calendar.data

import me.sysavan.calendar.data.vacation.VacationInDate

/**
 * Builds VacationData's map: each rest date and each make-up work date (yyyyMMdd) of every year's
 * plan to the holidays that fall on it, in plan order.
 */
object VacationMapProvider : () -> Map<Int, List<VacationInDate>> {
    override fun invoke(): Map<Int, List<VacationInDate>> {
        val map = HashMap<Int, MutableList<VacationInDate>>()
        for (plan in VacationData.PLANS) {
            for (vacation in plan.items) {
                val title = vacation.n.orEmpty()
                vacation.r?.forEach { map.getOrPut(it) { ArrayList() }.add(VacationInDate(it, title, true)) }
                vacation.w?.forEach { map.getOrPut(it) { ArrayList() }.add(VacationInDate(it, title, false)) }
            }
        }
        return map
    }
}
