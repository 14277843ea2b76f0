package app.widget

/**
 * The string checks that callers reach as StringUtils2.x; each hands on to the Kotlin text
 * function of the same meaning.
 */
object StringUtils2 {
    /** True for an empty text or one of whitespace only. */
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    @JvmStatic
    fun isBlankText(text: CharSequence): Boolean = text.isBlank()

    /** Every occurrence of oldValue is replaced. */
    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun containsText(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}
