package text.spans;

import android.graphics.Typeface;

/**
 * A view or item decoration that draws its own text and takes the font FontLoader hands on.
 * Callers set it as the property {@code typeface}; the getter is there for that form only.
 */
public interface ContentHost {
    void setTypeface(Typeface typeface);

    default Typeface getTypeface() {
        return null;
    }
}
