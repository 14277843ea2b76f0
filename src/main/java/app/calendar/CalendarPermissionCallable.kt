/*
 * Wraps source as a no-argument function. Mode 0 marks calendar permission as granted before
 * calling source and returns Unit. Other modes return source's List, or an empty list when
 * SSLPeerUnverifiedException is thrown.
 */
package app.calendar

import calendar.AppSettings.settings as ThemeSettings
import javax.net.ssl.SSLPeerUnverifiedException

class CalendarPermissionCallable(val source: () -> Any?, val mode: Int) :
	() -> Any? {
	override fun invoke(): Any? = when (mode) {
		0 -> {
			ThemeSettings.setCalendarPermissionGranted(true)
			source()
			Unit
		}

		else -> (try {
			source() as List<*>
		} catch (e: SSLPeerUnverifiedException) {
			emptyList<Any?>()
		})
	}
}
