package app.widget

import app.util.AppUtils

/**
 * The groups of one match: index 0 is the whole match, a group that took part in no match is null.
 */
class MatchGroups(@JvmField val result: MatchResultImpl, @JvmField val kind: Int) : AbstractList<MatchGroup?>() {
    override val size: Int get() = result.matcher.groupCount() + 1

    override fun get(index: Int): MatchGroup? {
        val matcher = result.matcher
        val start = matcher.start(index)
        return if (start < 0) null else MatchGroup(matcher.group(index), AppUtils.createUntilRange(start, matcher.end(index)))
    }
}
