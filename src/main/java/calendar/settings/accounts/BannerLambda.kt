/*
 * A Banner callback that ignores its argument and does nothing.
 */
package calendar.settings.accounts

import me.sysavan.calendar.data.Banner

val BannerLambda = { _: Banner ->
}
