package app.widget

import java.util.regex.Pattern

/**
 * A compiled pattern. match finds its first match in the input, as a MatchResultImpl that moves
 * on to the later matches through next.
 */
class RegexPattern(@JvmField val nativePattern: Pattern) {
    fun match(input: String): MatchResultImpl? {
        val matcher = nativePattern.matcher(input)
        return if (matcher.find(0)) MatchResultImpl(matcher, input) else null
    }
}
