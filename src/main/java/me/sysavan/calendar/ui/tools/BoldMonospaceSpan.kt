/*
 * Character span that draws its text range in the monospace typeface with synthetic bold.
 */
package me.sysavan.calendar.ui.tools

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.CharacterStyle

class BoldMonospaceSpan : CharacterStyle() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isFakeBoldText = true
        ds.typeface = Typeface.MONOSPACE
    }
}
