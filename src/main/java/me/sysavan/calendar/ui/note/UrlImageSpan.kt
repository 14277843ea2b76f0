/*
 * Image span that draws the given drawable and also holds a url string.
 */
package me.sysavan.calendar.ui.note

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

open class UrlImageSpan(val url: String, drawable: Drawable) : ImageSpan(drawable) {

}
