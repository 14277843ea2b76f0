package com.github.chrisbanes.photoview

import android.widget.ImageView

/**
 * Part of the PhotoView stand-in (the library is not served): told of a tap on the photo, with the
 * tap's place as fractions (0..1) of the photo's shown width and height.
 */
fun interface OnPhotoTapListener {
    fun onPhotoTap(view: ImageView, x: Float, y: Float)
}
