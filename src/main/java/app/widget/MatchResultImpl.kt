package app.widget

import app.util.AppUtils
import java.util.regex.Matcher

class MatchResultImpl(@JvmField val matcher: Matcher, @JvmField val input: String) {

    @JvmField
    var groups: MatchGroups? = null

    /**
     * Returns the groups of this match, created on first use.
     */
    fun getGroups(): List<Any?> = groups ?: MatchGroups(this, 0).also { groups = it }

    /**
     * The range of indices in the original string where match was captured.
     */
    val range: IntRange get() = AppUtils.createUntilRange(matcher.start(), matcher.end())

    /**
     * Returns the next match relative to the current one or null if there are no more matches.
     */
    operator fun next(): MatchResultImpl? {
        // After an empty match, start one past it so the same empty match is not found again.
        val nextStart = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        // Matcher.find throws when the start exceeds the input length.
        if (nextStart > input.length) return null
        // A fresh matcher leaves this result's matcher state unchanged.
        val next = matcher.pattern().matcher(input)
        return if (!next.find(nextStart)) null else MatchResultImpl(next, input)
    }
}
