package item

import android.content.Context
import android.view.View
import com.google.android.material.chip.Chip

/**
 * One line of text in a list, such as a place-search result.
 */
class TextItem(val text: String) {

    companion object {
        /**
         * A chip showing [text] with a close icon; taps on the chip and on its icon both go to
         * [listener].
         */
        fun createChip(context: Context, text: String, listener: View.OnClickListener): Chip =
            Chip(context).apply {
                this.text = text
                isCloseIconVisible = true
                setOnClickListener(listener)
                setOnCloseIconClickListener(listener)
            }
    }
}
