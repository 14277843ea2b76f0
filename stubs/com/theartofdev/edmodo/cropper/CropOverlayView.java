/*
 * Keeps the crop window in bitmap pixels and draws it through the image matrix, dimming everything
 * outside it. Touches are mapped back through the inverted matrix. A press picks a corner within
 * 24 dp or the inside of the window. A move then either shifts the window, clamped inside the
 * bitmap, or resizes it from the opposite corner. A resize keeps at least a twentieth of the
 * bitmap's larger side and shrinks to the fixed ratio. Any change of ratio or bitmap size
 * re-centres the window.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Part of the image cropper stand-in (the library is not served): the crop window drawn over the
 * image of a CropImageView. The window is kept in bitmap pixels inside the bitmap; dragging inside
 * it moves it, dragging a corner resizes it (keeping the X:Y ratio when the ratio is fixed).
 */
public class CropOverlayView extends View {
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF window = new RectF();
    private final Matrix toView = new Matrix();
    private final Matrix toImage = new Matrix();
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixed;
    private int imageWidth;
    private int imageHeight;

    /** What a drag changes: nothing, the position, or one corner (0 top-left, then clockwise). */
    private int dragged = NONE;
    private float lastX;
    private float lastY;
    private static final int NONE = -2;
    private static final int MOVE = -1;

    public CropOverlayView(Context context) {
        super(context);
        dim.setColor(Color.argb(0x99, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Any value is accepted here, and zero or a negative value only makes ratio() give a free
     * window. The library's CropOverlayView throws IllegalArgumentException for a value of zero or
     * less.
     */
    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
        reset();
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
        reset();
    }

    void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        reset();
    }

    void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        reset();
    }

    void setImageMatrix(Matrix matrix) {
        toView.set(matrix);
        toView.invert(toImage);
        invalidate();
    }

    /** The crop window in bitmap pixels. */
    RectF getCropWindow() {
        return new RectF(window);
    }

    /** Width over height that the window keeps, or 0 for a free window. */
    private float ratio() {
        return fixed && aspectRatioX > 0 && aspectRatioY > 0 ? aspectRatioX / (float) aspectRatioY : 0f;
    }

    /** The largest centred window (of the ratio, when fixed) inside the bitmap. */
    private void reset() {
        float ratio = ratio();
        float w = imageWidth;
        float h = imageHeight;
        if (ratio > 0 && w > 0 && h > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        window.set((imageWidth - w) / 2f, (imageHeight - h) / 2f, (imageWidth + w) / 2f, (imageHeight + h) / 2f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        RectF shown = new RectF(window);
        toView.mapRect(shown);
        canvas.drawRect(0, 0, getWidth(), shown.top, dim);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, dim);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, dim);
        canvas.drawRect(shown, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        toImage.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = grab(event.getX(), event.getY());
                lastX = p[0];
                lastY = p[1];
                return dragged != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragged == MOVE) {
                    float dx = clamp(p[0] - lastX, -window.left, imageWidth - window.right);
                    float dy = clamp(p[1] - lastY, -window.top, imageHeight - window.bottom);
                    window.offset(dx, dy);
                } else if (dragged != NONE) {
                    resize(dragged, clamp(p[0], 0, imageWidth), clamp(p[1], 0, imageHeight));
                }
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return dragged != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = dragged != NONE;
                dragged = NONE;
                return handled;
            default:
                return dragged != NONE;
        }
    }

    /** Which part of the window a touch at view point (x, y) takes hold of. */
    private int grab(float x, float y) {
        RectF shown = new RectF(window);
        toView.mapRect(shown);
        float reach = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{shown.left, shown.top}, {shown.right, shown.top},
                {shown.right, shown.bottom}, {shown.left, shown.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return shown.contains(x, y) ? MOVE : NONE;
    }

    /** Moves one corner to (x, y) in bitmap pixels; the opposite corner stays. */
    private void resize(int corner, float x, float y) {
        float anchorX = corner == 0 || corner == 3 ? window.right : window.left;
        float anchorY = corner == 0 || corner == 1 ? window.bottom : window.top;
        float min = Math.max(imageWidth, imageHeight) / 20f;
        float roomX = corner == 0 || corner == 3 ? anchorX : imageWidth - anchorX;
        float roomY = corner == 0 || corner == 1 ? anchorY : imageHeight - anchorY;
        float w = Math.min(Math.max(Math.abs(x - anchorX), min), roomX);
        float h = Math.min(Math.max(Math.abs(y - anchorY), min), roomY);
        float ratio = ratio();
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = corner == 0 || corner == 3 ? anchorX - w : anchorX;
        float top = corner == 0 || corner == 1 ? anchorY - h : anchorY;
        window.set(left, top, left + w, top + h);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
