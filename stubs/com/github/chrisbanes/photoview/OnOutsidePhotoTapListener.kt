package com.github.chrisbanes.photoview

import android.widget.ImageView

/** Part of the PhotoView stand-in (the library is not served): told of a tap beside the photo. */
fun interface OnOutsidePhotoTapListener {
    fun onOutsidePhotoTap(imageView: ImageView)
}
