/*
 * Static helpers for drawing notes. Two read colors from resources against a theme, and one starts
 * a StaticLayout builder over the beginning of a string.
 */
package me.sysavan.calendar.ui.note;

import android.content.res.Resources;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.ColorInt;

import me.sysavan.calendar.R;

public abstract class NoteResourceUtils {

    @ColorInt
    public static int getNoteBackgroundColor(Resources resources, Resources.Theme theme) {
        // Resolving against the given theme lets colors defined through theme attributes follow
        // that theme.
        return resources.getColor(R.color.note_background_color, theme);
    }

    @ColorInt
    public static int getNoteTextColor(Resources resources, Resources.Theme theme) {
        return resources.getColor(R.color.note_text_color, theme);
    }

    public static StaticLayout.Builder createStaticLayoutBuilder(String source, int end, TextPaint paint,
                                                                 int width) {
        // Lays out characters from 0 up to end (exclusive) at the given width, so end must lie
        // between 0 and the source's length.
        return StaticLayout.Builder.obtain(source, 0, end, paint, width);
    }
}
