package app.text

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Sets a new span from [createSpan] over every occurrence of [keyword], ignoring case. A null or
 * empty keyword marks nothing.
 */
fun SpannableStringBuilder.applySpanToAllMatches(keyword: String?, createSpan: () -> Any) {
    if (keyword.isNullOrEmpty()) return
    var start = indexOf(keyword, 0, ignoreCase = true)
    while (start >= 0) {
        val end = start + keyword.length
        setSpan(createSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = indexOf(keyword, end, ignoreCase = true)
    }
}

/** Sets [span] over the first occurrence of [text] only; nothing when text does not occur. */
fun SpannableStringBuilder.applySpanToFirstMatch(text: String, span: Any) {
    val start = indexOf(text)
    if (start >= 0) {
        setSpan(span, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** A space, tab, line break or other whitespace character. */
val Char.isBlankCharacter: Boolean get() = isWhitespace()
