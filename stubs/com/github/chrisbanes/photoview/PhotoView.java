/*
 * Fits the drawable into the view through the base matrix and layers the user's pinch zoom and
 * drag pan on a second matrix; the zoom and pan are reset whenever the picture or the view's size
 * changes.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for chrisbanes' PhotoView (the library is not served): an ImageView that fits its
 * picture to the view and lets the user zoom it (pinch, 1x to 3x) and pan it while zoomed. A tap
 * on the picture goes to the OnPhotoTapListener, a tap beside it to the
 * OnOutsidePhotoTapListener, a long press to the view's OnLongClickListener.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private Matrix base;
    private Matrix user;
    private float scale = 1f;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;
    private GestureDetector gestures;
    private ScaleGestureDetector scaleGestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        base = new Matrix();
        user = new Matrix();
        setScaleType(ScaleType.MATRIX);
        // No onDoubleTap or onFling is handled here, so a double tap does not zoom and a drag
        // stops dead when the finger lifts, unlike PhotoView, which steps the zoom on a double tap
        // and flings the picture.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF shown = getDisplayRect();
                if (shown != null && shown.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(PhotoView.this,
                                (e.getX() - shown.left) / shown.width(), (e.getY() - shown.top) / shown.height());
                    }
                } else if (outsidePhotoTapListener != null) {
                    outsidePhotoTapListener.onOutsidePhotoTap(PhotoView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                user.postTranslate(-dx, -dy);
                keepInView();
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    /** The zoom over the fitted picture; 1 is the picture fitted to the view. */
    public float getScale() {
        return scale;
    }

    /** Zooms about the view's centre; the change is made at once, animate or not. */
    public void setScale(float scale, boolean animate) {
        // A scale outside 1 to 3 is clamped by zoomTo, whereas PhotoView throws
        // IllegalArgumentException for a scale outside its minimum and maximum.
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        if (!scaleGestures.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        // While zoomed, this stub always keeps the parent from intercepting, whereas PhotoView
        // hands the drag back to the parent once the picture reaches an edge.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float clamped = Math.max(1f, Math.min(MAX_SCALE, target));
        float factor = clamped / scale;
        user.postScale(factor, factor, focusX, focusY);
        scale = clamped;
        keepInView();
    }

    /** A new picture or size: fit it again, unzoomed. */
    private void update() {
        if (base == null) {
            // Called by ImageView's constructor, before this view is set up.
            return;
        }
        user.reset();
        scale = 1f;
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        base.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h),
                    Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Pans back so the zoomed picture covers the view, or is centred where it is smaller. */
    private void keepInView() {
        RectF shown = getDisplayRect();
        if (shown != null) {
            float dx = shift(shown.left, shown.right, getWidth());
            float dy = shift(shown.top, shown.bottom, getHeight());
            user.postTranslate(dx, dy);
        }
        apply();
    }

    private static float shift(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix drawMatrix() {
        Matrix m = new Matrix(base);
        m.postConcat(user);
        return m;
    }

    private void apply() {
        setImageMatrix(drawMatrix());
    }
}
