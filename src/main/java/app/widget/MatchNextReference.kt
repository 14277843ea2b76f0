package app.widget

import kotlin.jvm.internal.i_2

/**
 * Shared instance exposing MatchResultImpl.next as a function value.
 */
object MatchNextReference : i_2(1, MatchResultImpl::class.java, "next", "next()Lkotlin/text/MatchResult;"),
    (MatchResultImpl) -> MatchResultImpl? {
    override fun invoke(p0: MatchResultImpl): MatchResultImpl? = p0.next()
}
