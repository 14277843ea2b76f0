/*
 * Loads one custom typeface and applies it to views and view trees. The loaded and typeface fields
 * remember the result of the last attempt, including a failure, until useWenkai is set. When the
 * wenkai setting is on, files/wenkai/wenkai.ttf is preferred. Otherwise, or when that file is
 * absent, the file from BackgroundTask.FONT_FILE is used. applyFontRecursive walks a view tree,
 * calls applyFont on each view and makes recycler views rebuild their rows.
 */
package calendar

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import text.spans.ContentHost
import app.util.AppUtils
import java.io.File

object FontLoader {

    var typeface: Typeface? = null
    /**
     * Set only after createFromFile has been tried. A missing font file is therefore looked for
     * again on every call, while a file that fails to load stays null until reset.
     */
    var loaded = false

    /**
     * The wenkai font setting. Setting it stores the choice and drops the loaded typeface, so the
     * next loadTypeface reads the font files again.
     */
    var useWenkai: Boolean
        get() = AppSettings.settings.xiawuwenkaiEnabled
        set(value) {
            AppSettings.settings.xiawuwenkaiEnabled = value
            typeface = null
            loaded = false
        }

    fun loadTypeface(): Typeface? {
        if (loaded) {
            return typeface
        }

        val fontFile: File?
        if (AppSettings.settings.xiawuwenkaiEnabled) {
            val context = AppUtils.context
            // 下午文楷
            val relativeDir = File(context.filesDir, "wenkai")
            if (!relativeDir.exists()) {
                relativeDir.mkdirs()
            }
            // Falls back to the custom font file when wenkai.ttf is absent, and returns null with
            // neither.
            fontFile = File(relativeDir, "wenkai.ttf")
                .run {
                    if (exists())
                        this
                    else
                        null
                } ?: BackgroundTask.FONT_FILE.invoke() as File? ?: return null
        } else {
            // 默认
            fontFile = BackgroundTask.FONT_FILE.invoke() as File? ?: return null
        }

        try {
            // createFromFile throws on a file it cannot read. The error is printed and null is
            // remembered as the result.
            typeface = Typeface.createFromFile(fontFile)
        } catch (e: Exception) {
            e.printStackTrace()
            typeface = null
        }
        loaded = true
        return typeface
    }

    @JvmStatic
    fun applyFont(view: View) {
        if (view is TextView) {
            view.typeface = loadTypeface()

        } else if (view is CollapsingToolbarLayout) {
            view.setExpandedTitleTypeface(loadTypeface())
            view.setCollapsedTitleTypeface(loadTypeface())

        } else if (view is ContentHost) {
            view.typeface = loadTypeface()
            view.invalidate()
        }
    }

    fun applyFontRecursive(view: View?) {
        if (view == null) {
            return
        }
        applyFont(view)

        if (view is RecyclerView) {
            for (i in 0 until view.itemDecorationCount) {
                val itemDecoration = view.getItemDecorationAt(i)
                if (itemDecoration is ContentHost) {
                    itemDecoration.typeface = loadTypeface()
                }
            }
            // Dropping the item cache to nothing and clearing the pool discards item views built
            // with the old font, so rows are made again. The cache size ends at 2, whatever it was
            // before.
            view.setItemViewCacheSize(-1)
            view.recycledViewPool.clear()
            view.setItemViewCacheSize(2)

            view.invalidate()
        }

        if (view is ViewGroup) {
            for (view2 in view.children) {
                applyFontRecursive(view2)
            }
        }
    }
}
