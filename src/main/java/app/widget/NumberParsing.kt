package app.widget

/**
 * Returns the [Float] number equal to this string,
 * or `null` if there is no [Float] number equal to the string.
 */
fun String.toFloatOrNull(): Float? {
    return try {
        // Only strings matching floatRegex reach parseFloat; the rest give null without an
        // exception.
        if (TabSelectedListener.floatRegex.matches(this)) java.lang.Float.parseFloat(
            this
        ) else null
    } catch (e: NumberFormatException) {
        null
    }
}
