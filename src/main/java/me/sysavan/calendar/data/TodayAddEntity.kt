package me.sysavan.calendar.data

/**
 * The "add something for today" entry of the event list, placed at today's position.
 */
class TodayAddEntity
