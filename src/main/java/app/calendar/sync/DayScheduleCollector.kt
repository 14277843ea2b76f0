/*
 * Collects one day's schedulables into result in a fixed order: events, anniversaries keyed by
 * month and day, anniversaries keyed by lunar date, then notes. Each source item is wrapped once
 * through schedulableCache, so repeated runs over the same objects append the same wrapper
 * instances. Anniversaries also set dayInfo.hasAnniversary and, unless a title is already present,
 * anniversaryTitle from the first one that passes the year check.
 */
package app.calendar.sync

import app.util.AppUtils
import calendar.AnniversaryUtils
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.schduleable.AnniversarySchedulable
import me.sysavan.calendar.data.schduleable.EventSchedulable
import me.sysavan.calendar.data.schduleable.NoteSchedulable
import schedule.view.DayData
import schedule.view.DayDetail

class DayScheduleCollector(
    private val eventsByDate: Map<Int, List<Any>>,
    private val dateKey: Int,
    private val dateInfo: DayData,
    private val anniversariesByDayKey: Map<String, List<Anniversary>>,
    private val anniversariesByLunarKey: Map<Int, List<Anniversary>>,
    private val lunarKey: Int,
    private val notesByDate: Map<Int, List<Note>>,
    private val result: MutableList<Any>,
    private val schedulableCache: MutableMap<Any, Any>,
    private val dayInfo: DayDetail
) : Function0<Unit> {
    override fun invoke() {
        val events = eventsByDate[dateKey]
        if (events != null) {
            for (rawEvent in events) {
                // Entries that are not Event are skipped silently.
                if (rawEvent !is Event) {
                    continue
                }
                val schedulableEvent = schedulableCache.getOrPut(rawEvent) { EventSchedulable(rawEvent) }
                result += schedulableEvent
            }
        }
        // monthKey + dayKey must produce the same String used as keys in anniversariesByDayKey, or
        // the lookup misses.
        val monthDayKey = dateInfo.detail.run { monthKey + dayKey }
        val currentYear = dateInfo.year
        val anniversariesByDay = anniversariesByDayKey[monthDayKey]
        if (anniversariesByDay != null) {
            for (anniversary in anniversariesByDay) {
                // An anniversary with a year appears only from that year on; one without a year
                // appears every year.
                if (anniversary.hasYear && anniversary.year > currentYear) {
                    continue
                }
                if (this.dayInfo.anniversaryTitle == null) {
                    this.dayInfo.anniversaryTitle = AnniversaryUtils.displayTitle(anniversary, AppUtils.application)
                }
                this.dayInfo.hasAnniversary = true
                val schedulableAnniversary =
                    schedulableCache.getOrPut(anniversary) { AnniversarySchedulable(anniversary, dateKey) }
                result += schedulableAnniversary
            }
        }
        // An anniversary present in both maps is appended twice, as the same cached wrapper.
        val anniversariesByLunar = anniversariesByLunarKey[lunarKey]
        if (anniversariesByLunar != null) {
            for (anniversary in anniversariesByLunar) {
                if (anniversary.hasYear && anniversary.year > currentYear) {
                    continue
                }
                if (dayInfo.anniversaryTitle == null) {
                    dayInfo.anniversaryTitle = AnniversaryUtils.displayTitle(anniversary, AppUtils.application)
                }
                dayInfo.hasAnniversary = true
                val schedulableAnniversary =
                    schedulableCache.getOrPut(anniversary) { AnniversarySchedulable(anniversary, dateKey) }
                result += schedulableAnniversary
            }
        }
        val notes = notesByDate[dateKey]
        if (notes != null) {
            for (note in notes) {
                val schedulableNote = schedulableCache.getOrPut(note) { NoteSchedulable(note) }
                result += schedulableNote
            }
        }
    }
}
