/*
 * Creates an EditTextDialogFragment whose arguments Bundle carries the initial text, the title and
 * an optional hint under fixed keys, with request_key always null.
 */
package app.dialog

import android.os.Bundle
import me.sysavan.calendar.ui.common.dialog.EditTextDialogFragment

object EditTextDialogFactory {
    fun newEditTextDialog(
        title: String?,
        text: String,
        hint: String? = null
    ): EditTextDialogFragment {
        return EditTextDialogFragment().apply {
            arguments = Bundle().apply {
                putString("text", text)
                putString("title", title)
                putString("hint", hint)
                putString("request_key", null)
            }
        }
    }
}
