package me.sysavan.calendar.ui.settings

// index 0 sets the start date, any other index the end date; the two are swapped when out of order
class ExportDateSetterLambda(val fragment: ExportDurationDialogFragment, val index: Int) : Function1<Long, Unit> {
    override fun invoke(p1: Long) {
        when (index) {
            0 -> {
                // Picking a start after the current end makes the old end the new start, e.g. end
                // 100 and pick 150 gives the range 100 to 150.
                if (p1 > fragment.endDate.timeInMillis) {
                    fragment.startDate.timeInMillis = fragment.endDate.timeInMillis
                    fragment.endDate.timeInMillis = p1
                } else {
                    fragment.startDate.timeInMillis = p1
                }
                fragment.updateDateText()
            }

            else -> {
                // Mirror of the start case, so start never exceeds end.
                if (p1 < fragment.startDate.timeInMillis) {
                    fragment.endDate.timeInMillis = fragment.startDate.timeInMillis
                    fragment.startDate.timeInMillis = p1
                } else {
                    fragment.endDate.timeInMillis = p1
                }
                fragment.updateDateText()
            }
        }
    }
}
