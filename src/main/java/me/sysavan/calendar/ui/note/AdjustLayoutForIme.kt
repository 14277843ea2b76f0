/*
 * Moves the note screen's action bar and content padding by a keyboard offset, then has the
 * input-method control shift the edit box's IME insets by the same amount; offsets of zero or more
 * do nothing.
 */
package me.sysavan.calendar.ui.note

import android.view.WindowInsets
import util.isSdkAtLeast30

class AdjustLayoutForIme(private val imeOffset: Int, private val fragment: NoteDetailsFragment) {

    suspend fun adjust() {
        if (imeOffset < 0) {
            fragment.addFlag(16)
            val originOffset = fragment.binding.layoutActions.translationY
            // Clamped to the range 0 to bar height: origin 0, offset -100 and height 300 give 100,
            // which yields bottom padding 200 and translation -100.
            val newOffset = (originOffset - imeOffset).coerceIn(
                0f, fragment.binding.layoutActions.height.toFloat()
            )
            val translation = originOffset - newOffset
            fragment.binding.layoutActions.translationY = newOffset
            fragment.binding.layoutContent.setPadding(
                0, 0, 0, (fragment.binding.layoutActions.height - newOffset).toInt()
            )

            // 为编辑框适配软键盘
            val inputMethodControl = fragment.inputMethodControl
            if (inputMethodControl != null) {
                // The SDK check short-circuits, so the API 30 isVisible call is skipped on older
                // devices.
                val insetAnimationSupported = isSdkAtLeast30() && fragment.binding.etText.rootWindowInsets.isVisible(WindowInsets.Type.ime())
                if (insetAnimationSupported || inputMethodControl.controller != null) {
                    inputMethodControl.adjustImeInsets(fragment.binding.etText, translation.toInt())
                }
            }
        }
    }
}
