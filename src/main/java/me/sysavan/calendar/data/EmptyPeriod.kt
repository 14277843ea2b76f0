/*
 * Models a gap from start to end as a single-day list event.
 */
package me.sysavan.calendar.data

/**
 * 列表中的空白时间段
 */
data class EmptyPeriod(
  val start: Long,
  val end: Long,
  val isInit: Boolean = false
) : ListEventModel {
  override val index: Int
    get() = 0

  override val date: Long
    get() = start

  /**
   * Milliseconds are truncated to whole minutes, so 90000 ms gives 1.
   */
  override val durationInMinutes: Int
    get() = ((end - start) / 60000L).toInt()

  override val dateCount: Int
    get() = 1
}
