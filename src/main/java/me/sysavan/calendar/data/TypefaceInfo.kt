/*
 * Describes a number font file stored under numberTypefaces. Pro defaults to true for any name
 * outside freeTypefaces.
 */
package me.sysavan.calendar.data

class TypefaceInfo(val typeface: String, val pro: Boolean = freeTypefaces.contains(typeface).not()) {
    val typefacePath = "numberTypefaces/$typeface"
    /**
     * Ranks the default font 3, the other free fonts 2 and all other names 0, so A-Num.ttf gets 2.
     */
    val order = if (typeface == DEFAULT_TYPEFACE) 3 else if (freeTypefaces.contains(typeface)) 2 else 0

    companion object {
        const val DEFAULT_TYPEFACE = "Roboto-Num.ttf"
        val freeTypefaces = setOf(
            DEFAULT_TYPEFACE,
            "A-Num.ttf",
            "JetBrainsMono-Num.ttf",
            "UbuntuMono-Num.ttf",
        )
    }
}
