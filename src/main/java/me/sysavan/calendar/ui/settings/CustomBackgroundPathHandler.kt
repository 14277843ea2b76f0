/*
 * Callback for a newly chosen background path: it passes the path to onPathChanged, shows
 * bitmapProvider's bitmap in the preview and sets needNotify. Kind 0 also enables the remove,
 * switch and alpha controls and reveals the preview group.
 */
package me.sysavan.calendar.ui.settings

import android.graphics.Bitmap
import me.sysavan.calendar.databinding.IncludeCustomBackgroundBinding
import app.calendar.widget.visible
class CustomBackgroundPathHandler(
    private val kind: Int,
    private val binding: IncludeCustomBackgroundBinding,
    private val fragment: CustomBackgroundFragment,
    private val bitmapProvider: () -> Bitmap,
    private val onPathChanged: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(path: String) {
        when (kind) {
            0 -> {
                // onPathChanged runs before bitmapProvider, so a provider reading the stored path
                // gets the new one.
                onPathChanged(path)
                binding.ivPreview.setImageBitmap(bitmapProvider())
                fragment.binding.btnRemove.isEnabled = true
                fragment.binding.btnSwitch.isEnabled = true
                fragment.binding.sliderAlpha.isEnabled = true
                binding.groupPreview.visible()
                fragment.needNotify = true
            }
            else -> {
                onPathChanged(path)
                binding.ivPreview.setImageBitmap(bitmapProvider())
                fragment.needNotify = true
            }
        }
    }
}
