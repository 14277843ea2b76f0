/*
 * Suppressing visibility checks lets this class extend ContextContinuation and implement the
 * internal FunctionBase. It reports a fixed arity of 2 and prints as a lambda when it has no
 * completion.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityContinuation(completion: Continuation<Any?>?) : ContextContinuation(completion),
    FunctionBase<Any?> {
    override fun toString(): String = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
    override val arity = 2
}
