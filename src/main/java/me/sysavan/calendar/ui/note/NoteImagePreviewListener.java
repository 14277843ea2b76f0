package me.sysavan.calendar.ui.note;

import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

/**
 * The preview's photo taps: a tap on the unzoomed photo or beside it closes the preview.
 */
public final class NoteImagePreviewListener implements OnPhotoTapListener, OnOutsidePhotoTapListener {
  public final NoteImagePreviewFragment fragment;

  public NoteImagePreviewListener(NoteImagePreviewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPhotoTap(ImageView view, float x, float y) {
    if (fragment.getBinding().ivImage.getScale() <= 1f) {
      fragment.removeSelf();
    }
  }

  @Override
  public void onOutsidePhotoTap(ImageView imageView) {
    fragment.removeSelf();
  }
}
