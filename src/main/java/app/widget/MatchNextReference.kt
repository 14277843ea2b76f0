/*
 * Callable reference to MatchResultImpl.next, giving the match after p0, or null once none is
 * left.
 */
package app.widget

import kotlin.jvm.internal.FunctionReferenceImpl

object MatchNextReference : FunctionReferenceImpl(1, MatchResultImpl::class.java, "next", "next()Lkotlin/text/MatchResult;", 0),
    (MatchResultImpl) -> Any? {
    override fun invoke(p0: MatchResultImpl): MatchResultImpl? = p0.next()
}
