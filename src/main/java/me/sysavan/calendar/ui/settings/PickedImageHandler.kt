/*
 * Handles two unrelated callbacks chosen by kind, casting value and extra to what that kind needs.
 * Kind 0 takes an image-picker result, a success flag and an Intent, for CustomBackgroundFragment:
 * it copies the image to a cache file and opens CropImageFragment to crop it at screen size into
 * filesDir/background under the name in value, then calls extra with that path once the crop
 * callback fires. Any other kind takes an hour and minute for AllDayCustomReminderFragment, sets
 * them on its calendar and shows the formatted time in the binding given as value, with extra as
 * the Context.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.device.setHour
import app.device.setMinute
import app.util4.formatTimeInDefaultZone
import java.io.File
import me.sysavan.calendar.databinding.DialogFragmentAllDayCustomReminderBinding
import me.sysavan.calendar.ui.common.dialog.AllDayCustomReminderFragment
import me.sysavan.calendar.ui.common.fragments.CropImageFragment
import app.calendar.widget.getScreenHeight
import app.calendar.widget.getScreenWidth

class PickedImageHandler(
    private val fragment: Fragment,
    private val value: Any?,
    private val extra: Any?,
    private val kind: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val picked = p1 as Boolean
                val data = p2 as Intent?
                if (picked) {
                    val fragment = fragment as CustomBackgroundFragment
                    val context = fragment.context
                    // A null context, as on a detached fragment, or a missing Intent or Uri ends
                    // the handling without any effect.
                    if (context != null && data != null) {
                        val uri = data.data
                        if (uri != null) {
                            context.contentResolver.openInputStream(uri)?.use { stream ->
                                val target = value as String
                                val onPicked = extra as (String) -> Unit
                                val backgroundDir = File(context.filesDir, "background")
                                if (!backgroundDir.exists()) {
                                    backgroundDir.mkdir()
                                }
                                val targetFile = File(backgroundDir, target)
                                // The picked image is copied to the cache first and cropped into the target file.
                                val cropFile = File(context.cacheDir, "crop_image")
                                // The stream is drained into the cache file before the dialog
                                // opens, since use closes the picked stream when this block ends.
                                cropFile.outputStream().use { stream.copyTo(it) }
                                val sourcePath = cropFile.path
                                val targetPath = targetFile.path
                                val width = context.getScreenWidth()
                                val height = context.getScreenHeight()
                                val args = Bundle().apply {
                                    putString("source_path", sourcePath)
                                    putString("target_path", targetPath)
                                    putInt("width", width)
                                    putInt("height", height)
                                }
                                CropImageFragment().also {
                                    it.arguments = args
                                    // The callback reports the target path, not the cache copy, so
                                    // onPicked sees the cropped file.
                                    it.callback = {
                                        onPicked(targetFile.path)
                                    }
                                }.show(fragment.activityFragmentManager)
                            }
                        }
                    }
                }
            }
            else -> {
                // Both values go through Number and toInt, so for example 9.0 and 30L become 9 and
                // 30.
                val hour = (p1 as Number).toInt()
                val minute = (p2 as Number).toInt()
                val fragment = fragment as AllDayCustomReminderFragment
                fragment.calendar.setHour(hour)
                fragment.calendar.setMinute(minute)
                (value as DialogFragmentAllDayCustomReminderBinding).tvTime.text =
                    fragment.calendar.time.formatTimeInDefaultZone(extra as Context)
            }
        }
    }
}
