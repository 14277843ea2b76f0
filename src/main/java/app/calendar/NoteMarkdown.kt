/*
 * Renders note text as Markdown through one shared Markwon instance with task-list, table,
 * strikethrough, Glide image and ImagePlugin plugins, taking its colours from the current theme at
 * build time. Image destinations with the app's image prefix are mapped to files under note_images
 * in the app's files directory before Glide loads them. buildDisplayContent gives preview text
 * with each Markdown image replaced by a placeholder string, while renderNote puts the full text
 * into a TextView and forces each image onto its own line. Because colours are read only when the
 * instance is built, a theme change takes effect only after initMarkwon rebuilds it.
 */
package app.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.widget.TextView
import app.util.AppUtils
import app.util.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.Target
import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.image.glide.GlideImagesPlugin
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Note
import theme.ThemeManager
import java.io.File
import kotlin.math.roundToInt

/**
 * The members that callers reach as NoteMarkdown.x. defaultFormat and defaultOptions are the
 * shared markwon too.
 */
object NoteMarkdown {
    /**
     * Reads the top-level var on every access, so it follows reassignment by initMarkwon; a caller
     * that stores the returned value keeps the old instance.
     */
    @JvmStatic val markwon: Markwon get() = app.calendar.markwon

    @JvmStatic val defaultFormat: Markwon get() = app.calendar.markwon

    @JvmStatic val defaultOptions: Markwon get() = app.calendar.markwon

    @JvmStatic val markdownImageRegex: Regex get() = app.calendar.markdownImageRegex

    @JvmStatic val spanPlugin: ImagePlugin get() = app.calendar.spanPlugin

    @JvmStatic fun buildDisplayContent(note: Note, context: Context?, markwon: Markwon): CharSequence? = note.buildDisplayContent(context, markwon)

    @JvmStatic fun getNoteFileName(note: Note): String = note.getNoteFileName()

    @JvmStatic fun renderNote(note: Note, textView: TextView) = note.renderNote(textView)

    @JvmStatic fun resolveImageUrl(url: String): String = app.calendar.resolveImageUrl(url)

    @JvmStatic fun initMarkwon() = app.calendar.initMarkwon()
}

/**
 * Pixel sizes computed once, when the file is first loaded: maxImageHeight caps image height in
 * ScaledImageSizeResolver, and cornerRadius is the clip radius in RoundedDrawableSpan.
 */
val maxImageHeight = 200.dp.roundToInt()
val cornerRadius = 16.dp.roundToInt()
/**
 * Matches ![alt](target) where alt has no ']' and the target stops at the first ')'.
 */
val markdownImageRegex = Regex("!\\[[^\\]]*]\\([^\\)]+\\)")
/**
 * Matches an HTML img tag in any letter case, up to its first '>'.
 */
val imgTagRegex = Regex(
    "<img\\b[^>]*>",
    RegexOption.IGNORE_CASE
)
val spanPlugin = ImagePlugin()
/**
 * initMarkwon repeats this same builder chain, so the instance used before and after a rebuild
 * differs only in theme colours while the two chains stay alike.
 */
var markwon: Markwon = Markwon.builder(AppUtils.context)
    .usePlugin(
        TaskListPlugin.create(
            ThemeManager.currentTheme.getTintColor(),
            ThemeManager.currentTheme.getTintColor(),
            ThemeManager.currentTheme.getBorderColor()
        )
    )
    .usePlugin(
        TablePlugin.create { theme ->
            theme.tableCellPadding(0)
                .tableBorderWidth(1.dp.roundToInt())
                .tableBorderColor(ThemeManager.currentTheme.getBorderColor())
                .tableOddRowBackgroundColor(Color.TRANSPARENT)
                .tableEvenRowBackgroundColor(Color.TRANSPARENT)
        }
    )
    .usePlugin(StrikethroughPlugin.create())
    .usePlugin(GlideImagesPlugin.create(object : GlideImagesPlugin.GlideStore {
        // Each image's destination goes through resolveImageUrl before Glide sees it; cancel
        // clears the Glide target for a request Markwon no longer needs.
        override fun load(drawable: AsyncDrawable): RequestBuilder<Drawable> =
            Glide.with(AppUtils.context).load(resolveImageUrl(drawable.destination))

        override fun cancel(target: Target<*>) {
            Glide.with(AppUtils.context).clear(target)
        }
    }))
    .usePlugin(spanPlugin)
    .build()

/**
 * With no context the raw content comes back untouched, neither image-stripped nor parsed. Null
 * content yields null when Markdown is off, and an empty render when it is on.
 */
fun Note.buildDisplayContent(
    context: Context?,
    markwon: Markwon
): CharSequence? {
    val resolvedContext = context ?: return content
    val placeholder = resolvedContext.getString(R.string.note_image_placeholder)
    // Only Markdown image syntax is replaced: "a ![x](y) b" becomes "a " + placeholder + " b",
    // while HTML img tags stay as they are.
    val displayOriginal = content?.let { text ->
        markdownImageRegex.replace(text, placeholder)
    }

    return if (isMarkdownEnable()) {
        markwon.toMarkdown(displayOriginal.orEmpty())
    } else {
        displayOriginal
    }
}

/**
 * "My note" gives "My_note". Spaces are replaced before the blank check, so a title of two spaces
 * gives "__"; only a null title, or one that is blank after the replace, falls back to dateInt.
 */
fun Note.getNoteFileName(): String {
    return title
        ?.replace(" ", "_")
        ?.ifBlank { null }
        ?: dateInt.toString()
}

fun initMarkwon() {
    // Replaces the shared instance; spans already rendered and any stored references keep the old
    // one.
    markwon = Markwon.builder(AppUtils.context)
        .usePlugin(
            TaskListPlugin.create(
                ThemeManager.currentTheme.getTintColor(),
                ThemeManager.currentTheme.getTintColor(),
                ThemeManager.currentTheme.getBorderColor()
            )
        )
        .usePlugin(
            TablePlugin.create { theme ->
                theme.tableCellPadding(0)
                    .tableBorderWidth(1.dp.roundToInt())
                    .tableBorderColor(ThemeManager.currentTheme.getBorderColor())
                    .tableOddRowBackgroundColor(Color.TRANSPARENT)
                    .tableEvenRowBackgroundColor(Color.TRANSPARENT)
            }
        )
        .usePlugin(StrikethroughPlugin.create())
        .usePlugin(GlideImagesPlugin.create(object : GlideImagesPlugin.GlideStore {
            override fun load(drawable: AsyncDrawable): RequestBuilder<Drawable> =
                Glide.with(AppUtils.context).load(resolveImageUrl(drawable.destination))

            override fun cancel(target: Target<*>) {
                Glide.with(AppUtils.context).clear(target)
            }
        }))
        .usePlugin(spanPlugin)
        .build()
}

fun resolveImageUrl(url: String): String {
    return if (url.startsWith("leafcalendar://image/")) {
        val fileName = url.removePrefix("leafcalendar://image/")
        "file://" + File(File(AppUtils.context.filesDir, "note_images"), fileName).absolutePath
    } else {
        url
    }
}

fun Note.renderNote(textView: TextView) {
    val rawContent = content.orEmpty().let { raw ->
        if (raw.isBlank()) {
            raw
        } else {
            // Blank lines around each Markdown image, then each img tag, make every image its own
            // paragraph; runs of three or more newlines then collapse to two so adjacent images
            // are not pushed further apart.
            imgTagRegex.replace(
                markdownImageRegex.replace(raw) { match -> "\n\n${match.value}\n\n" }
            ) { match -> "\n\n${match.value}\n\n" }.replace(Regex("\n{3,}"), "\n\n")
        }
    }

    markwon.setMarkdown(textView, rawContent)

    // Spacing can only be inserted if the TextView holds an Editable; otherwise rendering stops
    // here, without the image line breaks.
    val spannable = textView.text as? Editable ?: return

    // 保证每张图片前后各自换行
    spannable.getSpans(0, spannable.length, AsyncDrawableSpan::class.java)
        .sortedByDescending { spannable.getSpanStart(it) }
        .forEach { span ->
            val start = spannable.getSpanStart(span)
            // Working from the last image backwards keeps each insertion behind the spans still to
            // be visited; a span with a negative position is skipped.
            val end = spannable.getSpanEnd(span)
            if (start < 0 || end < 0) return@forEach
            if (end < spannable.length && spannable[end] != '\n') {
                spannable.insert(end, "\n")
            }
            // Start is read again after the insertion at the end, and start 0 gets no newline so
            // the text never begins with an empty line.
            val updatedStart = spannable.getSpanStart(span)
            if (updatedStart > 0 && spannable[updatedStart - 1] != '\n') {
                spannable.insert(updatedStart, "\n")
            }
        }
}
