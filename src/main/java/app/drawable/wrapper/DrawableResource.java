/*
 * Adapts a Drawable to Glide's Resource and Initializable contracts, and kind picks the handling:
 * 0 is a plain drawable, while any other value makes the class, size and recycle paths treat it as
 * a GifDrawable. get hands out a fresh copy through the constant state, getSize gives a byte
 * estimate, initialize prepares the backing bitmap for drawing, and recycle releases GIF frames.
 */
package app.drawable.wrapper;


import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public final class DrawableResource implements Resource<Drawable>, Initializable {
    public final Drawable drawable;
    /**
     * 0 means a plain drawable; for any other value the drawable must be a GifDrawable, or the
     * casts below throw ClassCastException.
     */
    public final int kind;

    @Override
    public final Class<Drawable> getResourceClass() {
        switch (this.kind) {
            case 0:
                return (Class<Drawable>) this.drawable.getClass();
            default:
                return (Class<Drawable>) (Class<?>) GifDrawable.class;
        }
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                // Counts 4 bytes per pixel, so 100x50 gives 20000; a missing intrinsic size (-1)
                // makes the product negative, and it is clamped to 1.
                return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
            default:
                return ((GifDrawable) this.drawable).getSize();
        }
    }

    private final void reset() {
    }

    public DrawableResource(Drawable drawable2, int i) {
        this.kind = i;
        Preconditions.checkNotNull(drawable2, "Argument must not be null");
        this.drawable = drawable2;
    }

    @Override
    public final void recycle() {
        switch (this.kind) {
            case 0:
                return;
            default:
                Drawable drawable2 = this.drawable;
                ((GifDrawable) drawable2).stop();
                ((GifDrawable) drawable2).recycle();
                return;
        }
    }

    @Override
    public final Drawable get() {
        // A new drawable from the constant state lets each caller change bounds or alpha without
        // touching the others; with no constant state the shared instance is returned.
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        if (constantState == null) {
            return this.drawable;
        }
        return constantState.newDrawable();
    }

    @Override
    public void initialize() {
        // Only kind 1 is taken as a GIF here; other kinds fall back to type checks, so a
        // BitmapDrawable or a GifDrawable passed with kind 0 is still prepared.
        switch (this.kind) {
            case 1:
                ((GifDrawable) this.drawable).getFirstFrame().prepareToDraw();
                return;
            default:
                Drawable drawable2 = this.drawable;
                if (drawable2 instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable2).getBitmap().prepareToDraw();
                    return;
                } else if (drawable2 instanceof GifDrawable) {
                    ((GifDrawable) drawable2).getFirstFrame().prepareToDraw();
                    return;
                } else {
                    return;
                }
        }
    }
}
