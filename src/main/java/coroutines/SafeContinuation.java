/*
 * Hands a result to a wrapped continuation at most once, whether it arrives before or after the
 * caller decides to suspend. If resumeWith runs first, the result field moves from UNDECIDED to
 * the value, and getOrThrow then returns or throws it. If getOrThrow runs first, the field moves
 * to COROUTINE_SUSPENDED, and resumeWith later moves it to RESUMED and forwards the result to the
 * delegate. Any other resume throws "Already resumed".
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation implements Continuation, CoroutineStackFrame {

	/**
	 * Starts as UNDECIDED. After construction it changes only through resultUpdater
	 * compare-and-set, and it is volatile so every thread reads the latest state.
	 */
	private volatile Object result;

	public final Continuation delegate;
	public static final AtomicReferenceFieldUpdater resultUpdater =
			AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

	public SafeContinuation(Continuation delegate) {
		Object obj = CoroutineSingletons.UNDECIDED;
		this.delegate = delegate;
		this.result = obj;
	}

	public final Object getOrThrow() {
		Object os = this.result;
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
		// Nobody has resumed yet, so claim the slot as suspended; a later resumeWith will then
		// forward to the delegate.
		if (os == coroutineSingletons) {
			AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = resultUpdater;
			CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
			while (true) {
				if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, coroutineSingletons2)) {
					return coroutineSingletons2;
				}
				Object os2 = atomicReferenceFieldUpdater.get(this);
				// A racing resumeWith stored a value first, so read that value back instead of
				// suspending.
				if (os2 != coroutineSingletons) {
					os = this.result;
					break;
				}
			}
		}
		// RESUMED means the delegate already received the result, so the caller still reports
		// suspension.
		if (os != CoroutineSingletons.RESUMED) {
			// A stored failure is thrown here; a success value is returned unchanged.
			ResultKt.throwOnFailure(os);
			return os;
		}
		return CoroutineSingletons.COROUTINE_SUSPENDED;
	}

	@Override
	public final CoroutineStackFrame getCallerFrame() {
		// The delegate is exposed as the caller frame only when it is itself a
		// CoroutineStackFrame.
		Continuation continuation = this.delegate;
		if (continuation instanceof CoroutineStackFrame) {
			return (CoroutineStackFrame) continuation;
		}
		return null;
	}

	@Override
	public final StackTraceElement getStackTraceElement() {
		return null;
	}

	@Override
	public final CoroutineContext getContext() {
		return this.delegate.getContext();
	}

	@Override
	public final void resumeWith(Object result) {
		while (true) {
			Object os = this.result;
			CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
			if (os == coroutineSingletons) {
				AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = resultUpdater;
				do {
					if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, result)) {
						return;
					}
				} while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons);
				// The CAS race was lost to getOrThrow, so reread the state and take the suspended
				// branch.
				continue;
			}
			CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
			// A stored value or RESUMED means a result was already delivered.
			if (os != coroutineSingletons2) {
				throw new IllegalStateException("Already resumed");
			}
			AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = resultUpdater;
			do {
				// Only the thread that wins this CAS calls the delegate, so the delegate is
				// resumed exactly once.
				if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons2, CoroutineSingletons.RESUMED)) {
					this.delegate.resumeWith(result);
					return;
				}
			} while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons2);
		}
	}

	public final String toString() {
		return "SafeContinuation for " + this.delegate;
	}
}
