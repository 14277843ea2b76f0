package me.sysavan.calendar.ui.note

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.calendar.NoteMarkdown
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.launch
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentNoteImagePreviewBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.event.EventPickerLambda
import java.io.File

class NoteImagePreviewFragment : BackableFragment<FragmentNoteImagePreviewBinding>() {
    private var imageFile: File? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentNoteImagePreviewBinding {
        return FragmentNoteImagePreviewBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        val imageUrl = arguments?.getString("url").orEmpty()
        // A missing or blank argument closes the preview at once.
        if (imageUrl.isBlank()) {
            removeSelf()
            return
        }
        val resolvedImageUrl = NoteMarkdown.resolveImageUrl(imageUrl)
        // Other schemes are still shown, but have no file to save or share.
        if (resolvedImageUrl.startsWith("file://")) {
            imageFile = File(resolvedImageUrl.removePrefix("file://"))
        }

        binding.progress.isVisible = true
        binding.ivImage.setOnPhotoTapListener { _, _, _ ->
            if (binding.ivImage.scale <= 1f) {
                removeSelf()
            }
        }
        binding.ivImage.setOnOutsidePhotoTapListener {
            removeSelf()
        }
        binding.ivImage.setOnLongClickListener(BackableLongClickListener(this, 0))
        // Both callbacks only hide the spinner and return false, so Glide still delivers the
        // result to the view as usual.
        Glide.with(this).load(resolvedImageUrl).listener(object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean
            ): Boolean {
                binding.progress.isGone = true
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                binding.progress.isGone = true
                return false
            }
        }).into(binding.ivImage)
    }

    private fun showImageActions() {
        val actions = arrayOf<CharSequence>(
            getString(R.string.note_image_save),
            getString(R.string.note_image_share)
        )
        // The labels are passed in save, share order.
        lifecycleScope.launch { ImageOptionsJob(this@NoteImagePreviewFragment, actions).showOptions() }
    }

    internal fun saveImage() {
        val sourceFile = imageFile ?: return
        if (!sourceFile.exists()) {
            return
        }
        val createDocumentIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The document is offered as PNG and named from the current time in milliseconds,
            // whatever the source file's format.
            type = "image/png"
            putExtra(Intent.EXTRA_TITLE, "note_image_${System.currentTimeMillis()}.png")
        }
        doActionForResult(createDocumentIntent, REQUEST_CODE_SAVE_IMAGE, EventPickerLambda(this, sourceFile, 2))
    }

    internal fun shareImage() {
        val sourceFile = imageFile ?: return
        if (!sourceFile.exists()) {
            return
        }
        val context = requireContext()
        // The FileProvider authority used is the app's package name.
        val uri = FileProvider.getUriForFile(context, context.packageName, sourceFile)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            setDataAndType(uri, "image/*")
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A failure to start a share target is only printed, not shown to the user.
        try {
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBack() {
        // While zoomed in, back animates to 1x and leaves the preview open; a second back then
        // goes to the base handling.
        if (binding.ivImage.scale > 1f) {
            binding.ivImage.setScale(1f, true)
            return
        }
        super.onBack()
    }

    companion object {
        private const val REQUEST_CODE_SAVE_IMAGE = 1001

        @JvmStatic
        fun onImageLongClick(fragment: NoteImagePreviewFragment, view: View): Boolean {
            if (fragment.binding.ivImage.scale <= 1f) {
                fragment.showImageActions()
            }
            // Always returns true, so the long press is consumed even when zoomed in and no menu
            // appears.
            return true
        }
    }
}
