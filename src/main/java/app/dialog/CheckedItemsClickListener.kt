/*
 * Converts the checked-state array into a list of checked indices when the button is pressed,
 * resumes the waiting coroutine with that list and dismisses the dialog.
 */
package app.dialog

import android.content.DialogInterface
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CheckedItemsClickListener(
    private val checked: BooleanArray,
    private val continuation: Continuation<List<Int>>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The array is read at click time, not construction, so changes made to the shared array
        // while the dialog is open are included.
        val checkedItems = checked
        val result = ArrayList<Int>()
        for (index in checkedItems.indices) {
            if (checkedItems[index]) {
                result.add(index)
            }
        }

        continuation.resume(result)
        dialog.dismiss()
    }
}
