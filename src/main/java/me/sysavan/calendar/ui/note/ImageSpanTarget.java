/*
 * Glide target that swaps a placeholder UrlImageSpan in editable note text for a RoundedImageSpan
 * once its image loads. It finds the placeholder's range, scales the drawable to fit the editor's
 * content width and the holder's maximum image height, and sets the new span over that same range.
 */
package me.sysavan.calendar.ui.note;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageSpanTarget extends CustomTarget<Drawable> {
    public final Editable editable;
    public final UrlImageSpan span;
    public final NoteImageWatcher holder;
    public final String source;

    public ImageSpanTarget(Editable editable, UrlImageSpan span, NoteImageWatcher holder, String source) {
        this.editable = editable;
        this.span = span;
        this.holder = holder;
        this.source = source;
    }

    @Override
    public void onResourceReady(Drawable result, Transition<? super Drawable> transition) {
        final Drawable resource = (Drawable) result;
        final Editable text = editable;
        final UrlImageSpan target = span;
        final int start = text.getSpanStart(target);
        final int end = text.getSpanEnd(target);
        // A negative start or end means the placeholder span is no longer attached to this text,
        // so the loaded image is dropped.
        if (start < 0 || end < 0) {
            return;
        }
        final int intrinsicWidth = resource.getIntrinsicWidth();
        final int intrinsicHeight = resource.getIntrinsicHeight();
        // The editor's width minus horizontal padding. Before layout the width is 0, so this can
        // be zero or negative, and then the image's own width becomes the limit.
        final int availableWidth = holder.editText.getWidth()
            - holder.editText.getPaddingLeft()
            - holder.editText.getPaddingRight();
        final int targetWidth = availableWidth > 0 ? availableWidth : intrinsicWidth;
        final int targetHeight = holder.maxImageHeight;

        // Scale down to fit the available width and the maximum height, never up
        final kotlin.Pair<Integer, Integer> scaledBounds;
        // A drawable with no intrinsic size gets a square whose side is the maximum image height.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            scaledBounds = new kotlin.Pair<>(targetHeight, targetHeight);
        } else {
            final float widthRatio = targetWidth / (float) intrinsicWidth;
            final float heightRatio = targetHeight / (float) intrinsicHeight;
            // Example: a 2000x1000 image with an 800 px content width and a 600 px max height
            // gives ratios 0.4 and 0.6, so scale 0.4 and bounds 800x400. A 100x50 image gives
            // scale 1 and keeps its size.
            final float scale = Math.min(1f, Math.min(widthRatio, heightRatio));
            // Each side is kept at least 1 px, so a very thin image does not round to an empty
            // bound.
            final int scaledWidth = Math.max(1, Math.round(intrinsicWidth * scale));
            final int scaledHeight = Math.max(1, Math.round(intrinsicHeight * scale));
            scaledBounds = new kotlin.Pair<>(scaledWidth, scaledHeight);
        }

        final int displayWidth = scaledBounds.getFirst();
        final int displayHeight = scaledBounds.getSecond();
        // The bounds must be set before the span is created, since they are the size the span
        // draws at.
        resource.setBounds(0, 0, displayWidth, displayHeight);

        final RoundedImageSpan replacement = new RoundedImageSpan(resource, source, holder.imageSpacing);
        // The old span is removed before the new one is set on the same start and end. The
        // exclusive flags keep text typed at either edge outside the image span.
        text.removeSpan(target);
        text.setSpan(replacement, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
