package names

import calendar.LunarConstants

/**
 * Names of the stem-branch years, counted from 1: yearNames[branch + 1] is the zodiac sign of the
 * year whose earthly branch has that index.
 */
object GanzhiNames {
    val yearNames: Array<String> = arrayOf("") + LunarConstants.zodiacs
}
