/*
 * Holds an optional image span, an optional clickable span, and start and end offsets as one
 * value.
 */
package me.sysavan.calendar.ui.note

import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan

data class SpanHit(
    val imageSpan: ReplacementSpan?,
    val clickableSpan: ClickableSpan?,
    val spanStart: Int,
    val spanEnd: Int,
)
