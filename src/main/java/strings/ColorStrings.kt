package strings

import android.graphics.Color

/** The colour a "#RRGGBB"/"#AARRGGBB" (or named) string stands for; null when absent or unparsable. */
fun String?.toColorOrNull(): Int? = try {
    if (this == null) null else Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    null
}
