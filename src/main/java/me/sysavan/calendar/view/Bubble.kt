package me.sysavan.calendar.view

import android.os.SystemClock

/**
 * One rising text bubble of BubbleTextView, started at [startTime] (uptime milliseconds).
 */
class Bubble(val startTime: Long = SystemClock.uptimeMillis())
