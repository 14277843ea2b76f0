/*
 * Holds the UTC time zone, looked up by its ID "GMT".
 */
package time

import java.util.TimeZone

object TimeUtils {
    @JvmField val UTC: TimeZone = TimeZone.getTimeZone("GMT")
}
