/*
 * Drives the note screen's action bar and content padding frame by frame while the soft keyboard
 * animates, coordinating with the fragment through flags 8 and 32. onPrepare decides whether to
 * track an IME animation by setting flag 32. onProgress follows the keyboard height only while
 * that flag is set. onEnd clears the flag and, if the keyboard ended up visible, pins the bar to
 * the final keyboard height.
 */
package me.sysavan.calendar.ui.note

import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.calendar.widget.visible
/**
 * Continue-on-subtree dispatch lets child views also receive these animation callbacks.
 */
class ImeAnimationCallback(private val fragment: NoteDetailsFragment) : WindowInsetsAnimation.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
    private val imeType = WindowInsets.Type.ime()

    override fun onPrepare(animation: WindowInsetsAnimation) {
        if ((animation.typeMask and imeType) == imeType) {
            val insets = fragment.binding.root.rootWindowInsets
            // Flag 8 is cleared when the bar is offset and the keyboard is not yet visible as the
            // animation starts.
            if (fragment.binding.layoutActions.translationY != 0f && !insets.isVisible(imeType)) {
                fragment.removeFlag(8)
            }
            if (!fragment.hasFlag(8)) {
                fragment.addFlag(32)
            }
        }
    }

    override fun onProgress(
        insets: WindowInsets,
        runningAnimations: List<WindowInsetsAnimation>
    ): WindowInsets {
        if (fragment.hasFlag(32)) {
            runningAnimations.forEach {
                if ((it.typeMask and imeType) == imeType) {
                    val imeInsets = insets.getInsets(WindowInsets.Type.ime())
                    val navigationInsets =
                        insets.getInsets(WindowInsets.Type.navigationBars())
                    // This is the keyboard height above the navigation bar, floored at 0. For
                    // example, an IME inset of 900 and a nav bar of 120 give 780, so with a bar
                    // height of 780 the translationY reaches 0 as the keyboard finishes.
                    fragment.binding.layoutContent.setPadding(
                        0, 0, 0,
                        (imeInsets.bottom - navigationInsets.bottom).coerceAtLeast(0)
                    )
                    if (fragment.binding.layoutActions.isVisible)
                        fragment.binding.layoutActions.translationY =
                            (fragment.binding.layoutActions.height - (imeInsets.bottom - navigationInsets.bottom).coerceAtLeast(0)).toFloat()
                }
            }
        }
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimation) {
        super.onEnd(animation)
        if ((animation.typeMask and WindowInsets.Type.ime()) == WindowInsets.Type.ime()) {
            // 移动结束，更新一下位置
            fragment.removeFlag(32)
            val insets = fragment.binding.root.rootWindowInsets
            if (insets.isVisible(imeType)) {
                // Resizing the bar to the settled keyboard height lets translationY stay 0
                // afterwards; this happens only when the keyboard ends up visible.
                fragment.binding.layoutActions.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = (insets.getInsets(imeType).bottom - insets.getInsets(
                        WindowInsets.Type.navigationBars()
                    ).bottom).coerceAtLeast(0)
                }
                fragment.binding.layoutActions.visible()
                fragment.binding.layoutActions.translationY = 0f
                fragment.binding.layoutActions.alpha = 1f

                fragment.scheduleScrollCursorToPreferredPosition()
            }
        }
    }
}
