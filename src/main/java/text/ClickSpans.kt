package text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes the first occurrence of [text] in this builder a link that runs [onClick]; nothing
 * happens when the text is not there. The view showing it needs a link movement method.
 */
fun SpannableStringBuilder.setClickSpan(text: String, onClick: () -> Unit): SpannableStringBuilder {
    val start = indexOf(text)
    if (start < 0) return this
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    }, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
