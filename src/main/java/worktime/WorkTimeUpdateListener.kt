package worktime

/** Told by the work-time day editor that the amounts of the day [dateInt] (yyyyMMdd) changed. */
interface WorkTimeUpdateListener {
    fun onWorkTimeUpdated(dateInt: Int)
}
