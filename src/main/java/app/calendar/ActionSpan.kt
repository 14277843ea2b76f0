/*
 * A clickable text span whose click action and drawn style both depend on an integer kind, with
 * the payload's type tied to that kind. For kind 0 a click walks up the view's context to the
 * hosting activity and opens an image preview for the payload URL. For kind 1 it dismisses the
 * payload dialog, and for other kinds it hands the payload to WidgetUtils. updateDrawState mirrors
 * the same split to tint, underline or bold the text.
 */
package app.calendar

import android.app.Activity
import android.content.ContextWrapper
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import app.device.WidgetUtils
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment
import me.sysavan.calendar.ui.note.NoteImagePreviewFragment
import me.sysavan.calendar.ui.p.PFragment
import theme.ThemeManager

// kind 决定点击行为：0 预览图片，1 关闭 RewardDialogFragment，其余交给 PFragment
class ActionSpan private constructor(val kind: Int, val payload: Any) : ClickableSpan() {
    /**
     * The fragment becomes the payload, so kind must match the fragment's type: 1 for a
     * RewardDialogFragment, anything other than 0 or 1 for a PFragment.
     */
    constructor(fragment: Fragment, kind: Int) : this(kind, fragment)
    /**
     * The only constructor that yields kind 0, so it is the one that guarantees the String payload
     * the preview branch casts to.
     */
    constructor(url: String) : this(kind = 0, payload = url)

    override fun onClick(widget: View) {
        when (kind) {
            0 -> {
                var context = widget.context
                // The view's context can be a chain of wrappers, so unwrap it until an Activity or
                // a non-wrapper is reached; if the result is not a MainActivity, the click does
                // nothing.
                while (context is ContextWrapper && context !is Activity) {
                    context = context.baseContext
                }

                (context as? MainActivity)?.let { activity ->
                    NoteImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", payload as String)
                        }
                    }.show(activity.supportFragmentManager)
                }
            }

            1 -> (payload as RewardDialogFragment).let { dialogFragment ->
                dialogFragment.arguments?.getString("scene")

                dialogFragment.requireActivity()
                dialogFragment.dismissAllowingStateLoss()
            }

            else -> WidgetUtils.openQqChat(payload as PFragment)
        }
    }

    /**
     * super is never called, so kind 0 keeps the paint exactly as given, without the default link
     * colour or underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        when (kind) {
            1 -> {
                ds.color = ThemeManager.currentTheme.getTintColor()
                ds.isUnderlineText = true
            }

            0 -> Unit
            else -> {
                ds.color = ThemeManager.currentTheme.getTintColor()
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }
    }
}
