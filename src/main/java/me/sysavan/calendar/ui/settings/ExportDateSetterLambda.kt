/*
 * Takes a date picked in ExportDurationDialogFragment and writes it into the fragment's start or
 * end Calendar, then refreshes the shown text through updateDateText.
 */
package me.sysavan.calendar.ui.settings

// index 0 sets the start date, any other index the end date; the two are swapped when out of order
class ExportDateSetterLambda(val fragment: ExportDurationDialogFragment, val index: Int) : Function1<Long, Unit> {
    override fun invoke(timeInMillis: Long) {
        when (index) {
            0 -> {
                // On a swap, the value the field being set held before is dropped: with start 100
                // and end 200, picking start 300 gives start 200 and end 300.
                if (timeInMillis > fragment.endDate.timeInMillis) {
                    fragment.startDate.timeInMillis = fragment.endDate.timeInMillis
                    fragment.endDate.timeInMillis = timeInMillis
                } else {
                    fragment.startDate.timeInMillis = timeInMillis
                }
                fragment.updateDateText()
            }

            else -> {
                if (timeInMillis < fragment.startDate.timeInMillis) {
                    fragment.endDate.timeInMillis = fragment.startDate.timeInMillis
                    fragment.startDate.timeInMillis = timeInMillis
                } else {
                    fragment.endDate.timeInMillis = timeInMillis
                }
                fragment.updateDateText()
            }
        }
    }
}
