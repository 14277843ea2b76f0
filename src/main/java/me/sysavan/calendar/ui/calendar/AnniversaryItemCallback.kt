package me.sysavan.calendar.ui.calendar

import me.sysavan.calendar.data.Anniversary

/** What a tap on an anniversary row does. */
typealias AnniversaryItemCallback = (Anniversary) -> Unit
