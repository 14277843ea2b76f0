package lunar

import me.sysavan.calendar.data.AnniversaryOffset
import java.util.Calendar

/**
 * Sets the calendar to the day a lunar anniversary's offset falls on.
 */
typealias OffsetDateResolver = (Calendar, AnniversaryOffset) -> Unit
