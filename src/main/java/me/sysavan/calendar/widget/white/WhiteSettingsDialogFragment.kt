/*
 * Lets the user pick a gallery image for the white widget, shows it in a preview and saves it as a
 * PNG at files/img/white_widget_img. initView loads that same file when the dialog opens, and the
 * reset button deletes it. The picker contract and its launcher are created as fields. A picked
 * Uri is decoded twice, first for its bounds and then scaled, after which all widgets are
 * refreshed. The launcher is unregistered in onDestroy.
 */
package me.sysavan.calendar.widget.white

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import app.util4.ColorUtils2.withAlpha
import app.calendar.widget.toPixelsFloat
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentWhiteSettingsBinding
import me.sysavan.calendar.widget.BaseSettingDialogFragment
import app.calendar2.ClickDispatcher
import theme.ThemeManager
import app.util.AppUtils
import java.io.File
import java.io.FileOutputStream

class WhiteSettingsDialogFragment : BaseSettingDialogFragment<DialogFragmentWhiteSettingsBinding>() {

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentWhiteSettingsBinding {
        return DialogFragmentWhiteSettingsBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Asks for any image type with ACTION_PICK; parseResult gives null unless the result is
     * RESULT_OK, and null results are dropped by the launcher callback.
     */
    private val pickImageContent = object : ActivityResultContract<Unit, Uri?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(Intent.ACTION_PICK).setType("image/*")
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return intent?.data.takeIf { resultCode == Activity.RESULT_OK }
        }
    }

    /**
     * Registered in a field initializer so it exists before the fragment is created, as the
     * activity result API requires.
     */
    private val launcher = registerForActivityResult(pickImageContent) {
        it?.onImageSelected()
    }

    private fun Uri.onImageSelected() {
        val context = context ?: return
        var option = BitmapFactory.Options()
        var input = context.contentResolver?.openInputStream(this)
        // First pass only reads the bounds to pick a sample size
        input?.use {
            option.inJustDecodeBounds = true
            BitmapFactory.decodeStream(it, null, option)
            // The sample size is the whole-number ratio of image width to this minimum; e.g. if
            // minSize came out as 160 and the image is 1000 wide, 1000 / 160 = 6.25 gives 6.
            // Images no wider than the minimum keep the default sample size.
            val minSize = 80.toPixelsFloat()
            val width = option.outWidth.toFloat()
            if (width > minSize) {
                option.inSampleSize = (width / minSize).toInt()
            }
        }
        try {
            // The first stream was consumed by the bounds pass and closed by use, so a fresh
            // stream is opened for the real decode.
            input = context.contentResolver?.openInputStream(this)
            input?.use {
                option.inJustDecodeBounds = false
                // A failed decode skips both the preview and the save, but the widget refresh
                // below still runs.
                val bitmap = BitmapFactory.decodeStream(it, null, option) ?: return@use
                binding.ivImg.setImageBitmap(bitmap)
                val path = File(context.filesDir, "img")
                if (!path.exists()) {
                    path.mkdir()
                }
                val file = File(path, "white_widget_img")
                // Overwrites any earlier image at the path that initView reads and the reset
                // button deletes.
                FileOutputStream(file).use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after a successful save and after a caught failure alike.
        AppUtils.refreshAllWidgets(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        launcher.unregister()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ThemeManager.currentTheme.run {
            setBackgroundColor(
                withAlpha(
                    backgroundColor,
                    84
                )
            )
        }
    }

    override fun initView(binding: DialogFragmentWhiteSettingsBinding) {
        // A dim amount of zero leaves whatever is behind the dialog undarkened.
        dialog?.window?.setDimAmount(0f)
        val context = requireContext()
        val path = File(context.filesDir, "img")
        if (!path.exists()) {
            path.mkdir()
        }
        val file = File(path, "white_widget_img")
        // Reset removes the saved image, puts the skin_04 drawable back in the preview, then
        // refreshes the widgets.
        binding.btnReset.setOnClickListener {
            if (file.exists()) {
                file.delete()
            }
            binding.ivImg.setImageResource(R.drawable.skin_04)
            AppUtils.refreshAllWidgets(requireContext())
        }
        // The click goes through ClickDispatcher with code 3; the companion's onSelectImageClick
        // is what launches the picker.
        binding.btnSelectImg.setOnClickListener(ClickDispatcher(this, 3))
        // Shows a previously saved image; a file that fails to decode leaves the layout's default
        // image in place.
        if (file.exists()) {
            file.inputStream().use {
                val bitmap = BitmapFactory.decodeStream(it) ?: return@use
                binding.ivImg.setImageBitmap(bitmap)
            }
        }
    }

    companion object {
        /** The select-image button: opens the image picker; the picked image becomes the widget's. */
        @JvmStatic
        fun onSelectImageClick(fragment: WhiteSettingsDialogFragment, view: View) {
            fragment.launcher.launch(Unit)
        }
    }
}
