/*
 * Iterates over the pieces of input.input that lie between the matches found by
 * input.nextFunction, yielding each piece as an IntRange. hasNext and next share a three-value
 * state: calculateNext runs only while state is -1, stores the coming piece in nextRange and sets
 * state to 1, or sets state to 0 once the search is over. next hands out the stored piece and
 * resets state to -1, so the following call computes afresh.
 */
package app.widget

import app.util.AppUtils
import sequences.MatchSequence

class MatchIterator(@JvmField val input: MatchSequence) : Iterator<IntRange> {
    @JvmField var state = -1 // -1 unknown, 0 done, 1 continue
    @JvmField var nextRange: IntRange? = null
    @JvmField var startIndex = AppUtils.clampInt(0, 0, input.input.length)
    @JvmField var nextSearchIndex = startIndex

    fun calculateNext() {
        if (nextSearchIndex < 0) {
            state = 0
            nextRange = null
        } else {
            if (nextSearchIndex > input.input.length) {
                nextRange = IntRange(startIndex, input.input.length - 1)
                nextSearchIndex = -1
            } else {
                val next = input.nextFunction(input.input, nextSearchIndex)
                if (next == null) {
                    nextRange = IntRange(startIndex, input.input.length - 1)
                    nextSearchIndex = -1
                } else {
                    val index = next.first
                    val length = next.second
                    nextRange = AppUtils.createUntilRange(startIndex, index)
                    startIndex = index + length
                    // An empty match moves the search on by one, so the same position is not
                    // matched again forever.
                    nextSearchIndex = startIndex + if (length == 0) 1 else 0
                }
            }
            state = 1
        }
    }

    override fun hasNext(): Boolean {
        if (state == -1) {
            calculateNext()
        }
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) {
            calculateNext()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val answer = nextRange as IntRange
        nextRange = null
        state = -1
        return answer
    }
}
