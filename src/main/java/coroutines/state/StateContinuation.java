/*
 * Holds the suspended state of ImeInsetsAnimator.adjustImeInsets. On resume it keeps the result,
 * sets the sign bit of resultFlags, and calls adjustImeInsets again with null, 0 and itself.
 */
package coroutines.state;

import coroutines2.ContextContinuation;

public final class StateContinuation extends ContextContinuation {
    public ImeInsetsAnimator left;
    public int state;
    public ImeInsetsAnimator right;

    public Object result;
    public int resultFlags;

    public final ImeInsetsAnimator owner;

    public StateContinuation(ImeInsetsAnimator owner, ContextContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultFlags |= Integer.MIN_VALUE;
        return owner.adjustImeInsets(null, 0, this);
    }
}
