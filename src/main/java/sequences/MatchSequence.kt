package sequences

import app.widget.MatchIterator

/**
 * The ranges of input between the matches that nextFunction finds. nextFunction gets the input and
 * a search start and gives (match index, match length), or null when nothing more matches.
 */
class MatchSequence(
    @JvmField val input: CharSequence,
    @JvmField val nextFunction: (CharSequence, Int) -> Pair<Int, Int>?,
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = MatchIterator(this)
}
