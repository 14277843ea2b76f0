package me.sysavan.calendar.ui.note

import app.dialog.DialogHelper

class ImageOptionsJob(private val fragment: NoteImagePreviewFragment, private val options: Array<CharSequence>) {
    suspend fun showOptions() {
        // Index 0 shares the image and index 1 saves it. Any other result does nothing.
        when (DialogHelper.showListDialog(fragment.requireContext(), fragment.getString(2131951978), options)) {
            0 -> {
                fragment.shareImage()
            }

            1 -> {
                fragment.saveImage()
            }
        }
    }
}
