package text.spans;

import android.graphics.Typeface;

/**
 * Something that draws its own text (calendar views, toolbars, list decorations) and takes the
 * app's typeface from FontLoader.
 */
public interface ContentHost {

    void setTypeface(Typeface typeface);
}
