/*
 * Bridges the platform's insets-animation callbacks to a suspended coroutine: onReady resumes the
 * waiting caller with the controller, and finish or cancel clears the controller held by
 * ImeInsetsAnimator so that its next call requests a new one.
 */
package coroutines.state

import android.annotation.TargetApi
import android.os.Build
import android.view.WindowInsetsAnimationControlListener
import android.view.WindowInsetsAnimationController
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@TargetApi(Build.VERSION_CODES.R)
class ImeAnimationControlListener(
    val continuation: Continuation<WindowInsetsAnimationController?>,
    val animator: ImeInsetsAnimator
) : WindowInsetsAnimationControlListener {
    override fun onReady(controller: WindowInsetsAnimationController, types: Int) {
        continuation.resume(controller)
    }

    override fun onFinished(controller: WindowInsetsAnimationController) {
        animator.controller = null
    }

    override fun onCancelled(controller: WindowInsetsAnimationController?) {
        animator.controller = null
        // A null controller means the request ended before onReady, so the caller is still
        // suspended and must be resumed; otherwise it was already resumed, and a second resume
        // would throw.
        if (controller == null) {
            continuation.resume(null)
        }
    }
}
