package me.sysavan.calendar.ui.note

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import app.calendar.widget.CalendarUtils
import app.util.AppUtils
import com.bumptech.glide.Glide
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt

class NoteImageWatcher(@JvmField val editText: NoteEditText) : TextWatcher {

    /**
     * Group 1 is the URL, which runs up to the first ")". The alt text cannot contain "]".
     */
    private val imagePattern = "!\\[[^\\]]*]\\(([^)]+)\\)".toRegex()
    /**
     * Placeholders are this size square, and preloaded images are scaled to stay no taller than
     * it.
     */
    @JvmField val maxImageHeight = CalendarUtils.toPixelsFloat(200).roundToInt()
    /**
     * Passed to RoundedImageSpan as its corner radius.
     */
    @JvmField val imageSpacing = CalendarUtils.toPixelsFloat(16).roundToInt()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val editable = s as? Editable ?: return
        val changedStart = start
        // Using the larger of the removed and inserted lengths makes deletions rescan their lines
        // as well.
        val changedEnd = start + max(before, count)
        val text = editable.toString()
        // After a deletion, start plus before can pass the new length. For example, removing 5
        // characters at index 10 from a 15-character text gives 15, which is clamped to 10.
        val clampedEnd = changedEnd.coerceAtMost(text.length)
        // When the change starts at 0, the search from index -1 finds nothing and the line starts
        // at 0.
        val lineStart = text.lastIndexOf('\n', (changedStart - 1)).let { if (it == -1) 0 else it + 1 }
        val lineEnd = text.indexOf('\n', clampedEnd).let { if (it == -1) text.length else it }
        if (lineStart >= lineEnd) return
        val lineText = text.substring(lineStart, lineEnd)
        val matches = imagePattern.findAll(lineText)
        // Drop spans in the changed lines whose markup no longer matches.
        val existingSpans = editable.getSpans(0, editable.length, UrlImageSpan::class.java)
        val spansInLine = existingSpans.filter { span ->
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            // The overlap test is inclusive at both ends, so spans that only touch the scanned
            // lines are checked too.
            spanStart <= lineEnd && spanEnd >= lineStart 
        }
        // Ranges are converted to absolute offsets with an exclusive end, so they compare equal to
        // spanStart until spanEnd.
        val matchRanges = matches.map { match ->
            val absoluteStart = lineStart + match.range.first
            val absoluteEnd = lineStart + match.range.last + 1
            absoluteStart until absoluteEnd
        }.toSet()
        spansInLine.forEach { span ->
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            if (spanStart >= 0 && spanEnd >= 0) {
                val spanRange = spanStart until spanEnd
                // A span is dropped if it no longer covers a whole match, or if the URL in its
                // text has changed. For example, "![a](x.png)" yields "x.png".
                if (!matchRanges.contains(spanRange) || span.url != text.substring(spanStart, spanEnd).substringAfter("](").removeSuffix(")")) {
                    editable.removeSpan(span)
                }
            }
        }
        // Create spans for the updated line and load image content.
        matches.forEach { match ->
            val absoluteStart = lineStart + match.range.first
            val absoluteEnd = lineStart + match.range.last + 1
            val url = match.groupValues[1]
            // getSpans returns any overlapping span, so a match that is still covered keeps its
            // span and image.
            val existingSpan = editable.getSpans(absoluteStart, absoluteEnd, UrlImageSpan::class.java).firstOrNull()
            if (existingSpan != null) return@forEach
            val placeholder = ColorDrawable(Color.LTGRAY).apply {
                setBounds(0, 0, maxImageHeight, maxImageHeight)
            }
            val newSpan = UrlImageSpan(url, placeholder)
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the markup out of the span.
            editable.setSpan(newSpan, absoluteStart, absoluteEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            loadImageSpan(url, newSpan, editable)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Rebuild spans for the full content, using already loaded drawables where available.
     */
    fun refreshImageSpans(editable: Editable, loadedImages: Map<String, Drawable?>) {
        val text = editable.toString()
        val matches = imagePattern.findAll(text)
        val existingSpans = editable.getSpans(0, editable.length, UrlImageSpan::class.java)
        // Matches here run over the whole text, so their ranges are already absolute.
        val matchRanges = matches.map(NoteFormatAction.GetMatchRange).toSet()
        existingSpans.forEach { span ->
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            if (spanStart < 0 || spanEnd < 0) return@forEach
            val spanRange = spanStart until spanEnd
            if (!matchRanges.contains(spanRange) || span.url != text.substring(spanStart, spanEnd).substringAfter("](").removeSuffix(")")) {
                editable.removeSpan(span)
            }
        }
        matches.forEach { match ->
            val absoluteStart = match.range.first
            val absoluteEnd = match.range.last + 1
            val url = match.groupValues[1]
            val existingSpan = editable.getSpans(absoluteStart, absoluteEnd, UrlImageSpan::class.java).firstOrNull()
            if (existingSpan != null) return@forEach
            // A missing or null entry falls through to the placeholder path and a fresh load.
            val preloaded = loadedImages[url]
            if (preloaded != null) {
                val viewWidth = editText.width - editText.paddingLeft - editText.paddingRight
                // The image shrinks to fit the view's inner width and maxImageHeight, and is never
                // enlarged. A 2000x1000 image in a 1000-pixel-wide view with a cap of 600 gets
                // min(1, 0.5, 0.6) = 0.5, so it becomes 1000x500. Unknown sizes, or a view not yet
                // laid out, keep a scale of 1.
                val scale = if (preloaded.intrinsicWidth > 0 && preloaded.intrinsicHeight > 0 && viewWidth > 0) {
                    minOf(
                        1f,
                        minOf(
                            viewWidth.toFloat() / preloaded.intrinsicWidth,
                            maxImageHeight.toFloat() / preloaded.intrinsicHeight
                        )
                    )
                } else {
                    1f
                }
                // Rounding a tiny or negative size still leaves bounds of at least 1 pixel.
                val targetWidth = (preloaded.intrinsicWidth * scale).roundToInt().coerceAtLeast(1)
                val targetHeight = (preloaded.intrinsicHeight * scale).roundToInt().coerceAtLeast(1)
                preloaded.setBounds(0, 0, targetWidth, targetHeight)
                val newSpan = RoundedImageSpan(preloaded, url, imageSpacing)
                editable.setSpan(newSpan, absoluteStart, absoluteEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                val placeholder = ColorDrawable(Color.LTGRAY).apply {
                    setBounds(0, 0, maxImageHeight, maxImageHeight)
                }
                val newSpan = UrlImageSpan(url, placeholder)
                editable.setSpan(newSpan, absoluteStart, absoluteEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                loadImageSpan(url, newSpan, editable)
            }
        }
    }

    private fun loadImageSpan(url: String, span: UrlImageSpan, editable: Editable) {
        val localFile = if (url.startsWith("leafcalendar://image/")) {
            val fileName = url.removePrefix("leafcalendar://image/")
            File(File(AppUtils.context.filesDir, "note_images"), fileName)
        } else {
            null
        }
        // Any other scheme, or a file that does not exist, returns without a request, so the
        // placeholder stays.
        val request = if (localFile != null && localFile.exists()) {
            Glide.with(editText)
                .asDrawable()
                .load(localFile)
        } else {
            return
        }
        // Glide delivers the result to ImageSpanTarget, which is given the editable, the
        // placeholder span, this watcher and the URL.
        request.into(ImageSpanTarget(editable, span, this, url))
    }
}
