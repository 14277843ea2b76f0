@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package coroutines2

/*
 * The Kotlin runtime's own continuation bases (kotlin-stdlib, kotlin.coroutines.jvm.internal),
 * under the names this package's state machines extend: their resumeWith loop and the completed
 * sentinel are the runtime's.
 */
internal typealias ContinuationBase = kotlin.coroutines.jvm.internal.BaseContinuationImpl

internal typealias LambdaBase = kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

internal typealias CompletedContinuation = kotlin.coroutines.jvm.internal.CompletedContinuation
