package app.widget

/**
 * The float grammar that String.toFloatOrNull screens with before parsing: what Float.parseFloat
 * takes (decimal or hexadecimal digits, NaN, Infinity, an f/F/d/D suffix), with blanks around.
 */
object TabSelectedListener {
    @JvmField
    val floatRegex: Regex = run {
        val digits = "(\\p{Digit}+)"
        val hexDigits = "(\\p{XDigit}+)"
        val exp = "[eE][+-]?$digits"
        val hexString = "(0[xX]$hexDigits(\\.)?)|(0[xX]$hexDigits?(\\.)$hexDigits)"
        val number = "($digits(\\.)?($digits?)($exp)?)|(\\.($digits)($exp)?)|(($hexString)[pP][+-]?$digits)"
        Regex("[\\x00-\\x20]*[+-]?(NaN|Infinity|(($number)[fFdD]?))[\\x00-\\x20]*")
    }
}
