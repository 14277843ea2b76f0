/*
 * Lets a caller move the IME's bottom inset by a pixel delta under direct control, on API 30 and
 * up. The first call suspends until ImeAnimationControlListener hands back a controller. That
 * controller is kept in the controller field and reused until the listener clears it on finish or
 * cancel, so later calls adjust the inset at once.
 */
package coroutines.state

import android.annotation.TargetApi
import android.graphics.Insets
import android.os.Build
import android.view.WindowInsets
import android.view.WindowInsetsAnimationController
import androidx.annotation.RequiresApi
import util.isSdkAtLeast30
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.util.clampFloat
import app.util.clampInt
import me.sysavan.calendar.ui.note.NoteEditText

@TargetApi(Build.VERSION_CODES.R)
class ImeInsetsAnimator {

    companion object {

        val supported: Boolean = isSdkAtLeast30()

    }

    /**
     * Shared with ImeAnimationControlListener, which sets it to null when control ends.
     */
    var controller: WindowInsetsAnimationController? = null

    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun adjustImeInsets(view: NoteEditText, nominalDelta: Int): Int {
        if (!isSdkAtLeast30()) {
            return 0
        }
        if (controller == null) {
            // Suspends until the listener resumes with a controller, or with null when the request
            // is cancelled or the view has no insets controller.
            controller = suspendCoroutine<WindowInsetsAnimationController?> { continuation ->
                val windowInsetsController = view.windowInsetsController
                if (windowInsetsController != null) {
                    windowInsetsController.controlWindowInsetsAnimation(
                        WindowInsets.Type.ime(),
                        -1L,
                        null,
                        null,
                        ImeAnimationControlListener(continuation, this)
                    )
                } else {
                    continuation.resume(null)
                }
            }
        }
        // With no controller, nothing moves and 0 is returned.
        return controller?.let { controller ->
            val bounds = controller.currentInsets
            val oldBottom = bounds.bottom
            // Example: bottom 300, delta 200, hidden 0 and shown 400 give newBottom 400, fraction
            // 1.0 and a return of 100, the delta actually applied.
            val newBottom = clampInt(oldBottom + nominalDelta,
                controller.hiddenStateInsets.bottom,
                controller.shownStateInsets.bottom)
            val newInsets = Insets.of(bounds.left, bounds.top, bounds.right, newBottom)
            val fraction = clampFloat(newInsets.bottom.toFloat() / controller.shownStateInsets.bottom, 0f, 1f)
            controller.setInsetsAndAlpha(
                newInsets,
                fraction,
                -1f)
            return newBottom - oldBottom
        } ?: 0
    }

}
