package strings

import android.graphics.Color

/** The colour a "#RRGGBB"/"#AARRGGBB" (or named) string stands for; null when absent, empty (the default shifts have no colour) or unparsable. */
fun String?.toColorOrNull(): Int? = try {
    if (isNullOrEmpty()) null else Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    null
}
