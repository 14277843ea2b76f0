/*
 * Builds one iCalendar property from an Event when the object is invoked as a function, with index
 * choosing the property: indexes 0 to 7 each map to a fixed property such as status, free/busy,
 * organizer, colour or recurrence rule, and any other index gives an RDATE.
 */
package calendar

import android.provider.CalendarContract.Events

import me.sysavan.calendar.data.Event

import net.fortuna.ical4j.model.DateList
import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.parameter.FbType
import net.fortuna.ical4j.model.parameter.Value
import net.fortuna.ical4j.model.property.Description
import net.fortuna.ical4j.model.property.ExRule
import net.fortuna.ical4j.model.property.FreeBusy
import net.fortuna.ical4j.model.property.Location
import net.fortuna.ical4j.model.property.Organizer
import net.fortuna.ical4j.model.property.RDate
import net.fortuna.ical4j.model.property.RRule
import net.fortuna.ical4j.model.property.Status
import net.fortuna.ical4j.model.property.XProperty
import app.widget.CalendarWidgetUtils

class IcalPropertyFactory(val event: Event, val index: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                // Any status other than confirmed or cancelled is exported as TENTATIVE.
                when (event.status) {
                    Events.STATUS_CONFIRMED -> { Status.VEVENT_CONFIRMED }

                    Events.STATUS_CANCELED -> { Status.VEVENT_CANCELLED }

                    else -> { Status.VEVENT_TENTATIVE }
                }
            }

            // A null availability gives null instead of a property, and any value other than busy
            // or free becomes BUSY-TENTATIVE.
            1 -> { event.availability?.let { availability -> when (availability.toInt()) {
                        Events.AVAILABILITY_BUSY -> { FreeBusy().apply { parameters.add(FbType.BUSY) } }
                        Events.AVAILABILITY_FREE -> { FreeBusy().apply { parameters.add(FbType.FREE) } } else -> { FreeBusy().apply {
                            parameters.add(FbType.BUSY_TENTATIVE) } } }
                    } }
            2 -> { Organizer(event.organizer) }

            3 -> { Location(event.eventLocation) }

            4 -> { Description(event.description) }

            // A colour of 0 is written with a null value; other colours are written as the text
            // from colorToHex.
            5 -> { XProperty("X-LEAF-COLOR", event.eventColor?.let { color ->  if (color == 0) null
                else CalendarWidgetUtils.colorToHex(color) }) }

            6 -> { RRule(event.rRule) }

            7 -> { ExRule(Recur(event.exRule)) }

            else -> { event.rDate?.let { rDate -> RDate(DateList(rDate, Value.DATE_TIME)) }}
        }
    }
}
