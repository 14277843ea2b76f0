/*
 * Keeps a coroutine context and caches the interceptor-wrapped version of itself. intercepted must
 * be called before releaseIntercepted, which hands the wrapper back to the interceptor and leaves
 * the CompletedContinuation marker in the cache.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContextContinuation(
    completion: Continuation<Any?>?, private val _context: CoroutineContext?
) : ContinuationBase(completion) {
    /**
     * Takes the completion's context. With a null completion the stored context is null, and
     * reading context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> {
        var i = intercepted
        if (i == null) {
            i = context[ContinuationInterceptor]?.interceptContinuation(this) ?: this
            intercepted = i
        }
        return i
    }

    override fun releaseIntercepted() {
        val i = intercepted
        // Only a wrapper created by an interceptor is released; the !! requires that interceptor
        // to still be in the context.
        if (i != null && i != this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(i)
        }
        // The cache is non-null from here on, so later intercepted calls return this marker
        // instead of intercepting again.
        intercepted = CompletedContinuation
    }
}
