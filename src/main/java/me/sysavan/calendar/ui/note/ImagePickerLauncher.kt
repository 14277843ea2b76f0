/*
 * Callable that opens the system photo picker, limited to images, through the fragment's
 * pickImageLauncher; results go to that launcher's registered callback.
 */
package me.sysavan.calendar.ui.note

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class ImagePickerLauncher(private val fragment: NoteDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.pickImageLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }
}
