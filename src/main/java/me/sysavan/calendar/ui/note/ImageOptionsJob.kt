package me.sysavan.calendar.ui.note

import app.dialog.showListDialog
import me.sysavan.calendar.R

class ImageOptionsJob(private val fragment: NoteImagePreviewFragment, private val options: Array<CharSequence>) {
    suspend fun showOptions() {
        // The options come as (save, share): index 0 saves the image and index 1 shares it. Any
        // other result does nothing.
        when (showListDialog(fragment.requireContext(), fragment.getString(R.string.image_options), options)) {
            0 -> {
                fragment.saveImage()
            }

            1 -> {
                fragment.shareImage()
            }
        }
    }
}
