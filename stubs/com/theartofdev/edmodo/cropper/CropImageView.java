package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the edmodo image cropper's CropImageView (the library is not served): shows a
 * bitmap fitted to the view with a crop window over it ({@link #b}, which the user moves and
 * resizes) and cuts that window out of the bitmap.
 */
public class CropImageView extends FrameLayout {
    /** c()'s size mode that scales the crop to exactly the requested width and height. */
    private static final int RESIZE_EXACT = 3;

    private final ImageView image;
    /** The crop window over the image; it holds the aspect ratio. */
    public final CropOverlayView b;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        b = new CropOverlayView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        image.setImageBitmap(bitmap);
        b.setImageSize(bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        fit();
    }

    /** With true, the crop window keeps the overlay's aspect ratio (X:Y). */
    public void setFixedAspectRatio(boolean fixed) {
        b.setFixedAspectRatio(fixed);
    }

    /**
     * The part of the bitmap under the crop window, or null with no bitmap. With sizeMode 3 and a
     * positive reqWidth and reqHeight it is scaled to exactly that size; otherwise it keeps the
     * bitmap's pixels.
     */
    public Bitmap c(int reqWidth, int reqHeight, int sizeMode) {
        if (bitmap == null) {
            return null;
        }
        RectF window = b.getCropWindow();
        int left = clamp(Math.round(window.left), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(window.top), 0, bitmap.getHeight() - 1);
        int right = clamp(Math.round(window.right), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round(window.bottom), top + 1, bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        if (sizeMode == RESIZE_EXACT && reqWidth > 0 && reqHeight > 0
                && (cropped.getWidth() != reqWidth || cropped.getHeight() != reqHeight)) {
            return Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
        }
        return cropped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the bitmap into the view, centred, and tells the overlay where it is shown. */
    private void fit() {
        Matrix matrix = new Matrix();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap != null && w > 0 && h > 0) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h),
                    Matrix.ScaleToFit.CENTER);
        }
        image.setImageMatrix(matrix);
        b.setImageMatrix(matrix);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
