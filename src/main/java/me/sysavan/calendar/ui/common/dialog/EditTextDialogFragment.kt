/*
 * Shows a single text field with optional initial text, hint and title, and returns the entered
 * text to the parent's EditConfirmListener. The request key given to create is stored in the
 * arguments and sent back with the text, so one parent can serve several edit requests.
 * onCreateDialog fills the field from the arguments and then raises the keyboard once the view is
 * laid out.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.dialog.EditConfirmListener
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentEditTextBinding
import theme.ThemeManager

class EditTextDialogFragment : BaseDialogFragment() {

    companion object {
        // The confirm button (also DialogClickDispatchListener's).
        @JvmStatic
        fun onEditConfirmClick(binding: DialogFragmentEditTextBinding, bundle: Bundle, fragment: EditTextDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            val text = binding.etText.text.toString()
            // The request key comes from the arguments bundle passed in, so it matches the key
            // given to create.
            callback.onEditConfirm(bundle.getString("request_key"), text)
        }

        /**
         * These keys are used by create. onCreateDialog reads the same strings as literals, so a
         * change here must be made there too.
         */
        private const val HINT = "hint"
        private const val REQUEST_KEY = "request_key"
        private const val TEXT = "text"
        private const val TITLE = "title"

        /**
         * Only the request key is set, so text, hint and title read back as null.
         */
        fun create(requestKey: String): EditTextDialogFragment {
            return EditTextDialogFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey
                )
            }
        }

        /**
         * A call with only requestKey resolves to the one-parameter overload above, because Kotlin
         * prefers the candidate that needs no default values.
         */
        fun create(requestKey: String, text: String? = null, hint: String? = null, title: String? = null): EditTextDialogFragment {
            return EditTextDialogFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    TEXT to text,
                    HINT to hint,
                    TITLE to title
                )
            }
        }
    }

    /**
     * Unlike the other dialogs, this getter uses a plain cast. A parent that does not implement
     * EditConfirmListener, or a null parent, throws at the cast.
     */
    private val callback: EditConfirmListener
        get() = parentFragment as EditConfirmListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val binding = DialogFragmentEditTextBinding.inflate(LayoutInflater.from(context))
        // Tints the input's end icon with the current theme's primary color.
        binding.layoutInput.setEndIconTintList(ColorStateList.valueOf(ThemeManager.currentTheme.primaryColor()))
        builder.setView(binding.root)
        val bundle = requireArguments()
        // Absent values are null, which leaves the field empty, with no hint and no title.
        binding.etText.setText(bundle.getString("text"))
        binding.etText.hint = bundle.getString("hint")
        builder.setTitle(bundle.getString("title"))
        builder.setPositiveButton(R.string.confirm) { dialogInterface, which -> onEditConfirmClick(binding, bundle, this, dialogInterface, which) }
        builder.setNegativeButton(R.string.cancel, null)
        // Bring up the keyboard for the input once the dialog is shown
        binding.root.post {
            val etText = binding.etText
            // The first post waits until the view is attached, and the further 200 ms delay gives
            // the dialog time to appear before focus is requested.
            etText.postDelayed({
                etText.requestFocus()
                // Focus is requested first because showSoftInput acts on the focused view. The
                // service lookup may return null, which the safe call skips.
                ContextCompat.getSystemService(etText.context, InputMethodManager::class.java)
                    ?.showSoftInput(etText, InputMethodManager.SHOW_IMPLICIT)
            }, 200L)
        }
        return builder.create()
    }

}
