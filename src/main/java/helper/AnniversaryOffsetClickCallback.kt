package helper

import me.sysavan.calendar.data.AnniversaryOffset

/**
 * A tap on a milestone row of an anniversary: the offset, with its computed time set.
 */
typealias AnniversaryOffsetClickCallback = (AnniversaryOffset) -> Unit
