/*
 * Crops a picture file inside a frame locked to a width:height ratio and writes the result as
 * JPEG. setupUI reads the source path and ratio from the arguments, decodes the file and shows it,
 * and the done button calls saveImage. The caller must set callback before showing the fragment,
 * or it closes at once.
 */
package me.sysavan.calendar.ui.common.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import java.io.File
import java.io.FileOutputStream
import app.log.ErrorReporter
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentCropImageBinding
import me.sysavan.calendar.ui.common.BackableFragment

/**
 * Fragment for cropping images with customizable aspect ratio.
 */
class CropImageFragment : BackableFragment<FragmentCropImageBinding>() {

    /**
     * Callback invoked after the cropped image has been saved.
     */
    var callback: (() -> Unit)? = null

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCropImageBinding {
        return FragmentCropImageBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // callback is a plain property and is not kept in the arguments. A fragment rebuilt by the
        // system therefore comes back with it null and has nobody to notify.
        if (callback == null) {
            removeSelf()
            return
        }
        arguments?.run {
            val srcPath = getString(SOURCE_PATH) ?: return
            // getInt gives 0 for a missing key.
            val widthInt = getInt(WIDTH)
            val heightInt = getInt(HEIGHT)

            val srcFile = File(srcPath)
            binding.civ.b.setAspectRatioX(widthInt)
            binding.civ.b.setAspectRatioY(heightInt)
            // The frame keeps the width:height ratio, so 16 and 9 give a 16:9 box.
            binding.civ.setFixedAspectRatio(true)

            // decodeFile returns null for an unreadable or non-image file, which is handled below.
            // The catch covers errors it throws instead, such as running out of memory. Both paths
            // show the same toast and close.
            val imageBitmap = try {
                BitmapFactory.decodeFile(srcFile.path, null)
            } catch (e: Throwable) {
                val message = e.message
                ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
                showToast(this@CropImageFragment.getString(R.string.item_modal_label_6))
                removeSelf()
                return
            }
            if (imageBitmap == null) {
                showToast(this@CropImageFragment.getString(R.string.item_modal_label_6))
                removeSelf()
                return
            }
            binding.civ.setImageBitmap(imageBitmap)

            binding.ivDone.setOnClickListener {
                saveImage(widthInt, heightInt)
            }
        }
    }

    companion object {
        private const val TARGET_PATH = "target_path"

        private const val SOURCE_PATH = "source_path"

        private const val WIDTH = "width"

        private const val HEIGHT = "height"
    }

    /**
     * Save the cropped image to the target path.
     *
     * @param width The crop width
     * @param height The crop height
     */
    private fun saveImage(width: Int, height: Int) {
        val targetPath = arguments?.getString(TARGET_PATH) ?: ""
        val targetFile = File(targetPath)

        // use closes the stream even if compress throws. callback runs only after the file is
        // closed, so it sees the finished JPEG.
        FileOutputStream(targetFile).use {
            binding.civ.c(width, height, 3)
                .compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        callback?.invoke()
        removeSelf()
    }
}
