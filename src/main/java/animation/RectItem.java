/*
 * Base for drawable items whose bounds come from a shared pool. The constructor takes a RectF from
 * RectPools or allocates a new one. Subclasses supply draw, and setBounds rewrites the rectangle
 * in place.
 */
package animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.calendar.view.CalendarConfig;
import schedule.view.CalendarLayout;

public abstract class RectItem {
    public static final RectF scratchRectA = new RectF();
    public static final RectF scratchRectB = new RectF();
    public final RectF bounds;
    public boolean selected;
    public final String label;
    public float scale;
    public final CalendarConfig parent;

    public RectItem(CalendarConfig parent) {
        this.parent = parent;
        // An empty pool yields null, so the next line falls back to a fresh RectF.
        RectF fromPool = (RectF) RectPools.pool.acquire();
        this.bounds = fromPool == null ? new RectF() : fromPool;
        this.label = "";
        this.scale = 1.0F;
    }

    public String getLabel() {
        return this.label;
    }

    public abstract void draw(Canvas canvas, CalendarLayout context, Paint paint);

    public final void setBounds(float left, float top, float right, float bottom) {
        this.bounds.set(left, top, right, bottom);
    }
}
