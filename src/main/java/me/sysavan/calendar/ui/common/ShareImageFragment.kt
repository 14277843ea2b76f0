/*
 * Previews an image file with a short zoom-in and offers sharing it or saving it as a PNG through
 * the system document picker. Its arguments carry the path, year and month, and clicks reach the
 * companion handlers through ShareImageClickListener. The main page is blurred while this is
 * shown. onBack posts ClosePageEvent and clears the blur before the base class removes the
 * fragment.
 */
package me.sysavan.calendar.ui.common

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.net.toUri
import app.widget.MultiCaseLambda
import calendar.ShareUtils
import com.bumptech.glide.Glide
import util.CommonUtils
import org.greenrobot.eventbus.EventBus
import app.util4.ColorUtils2
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentShareImageBinding
import pay.ClosePageEvent
import theme.Theme

/**
 * 分享图片
 */
class ShareImageFragment : BackableFragment<FragmentShareImageBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(year: Int, month: Int, path: String?): ShareImageFragment =
            ShareImageFragmentFactory.create(year, month, path)

        /**
         * Argument keys; the path is read under the literal key "path".
         */
        private const val YEAR = "year"
        private const val MONTH = "month"

        // The click handlers of ShareImageClickListener.
        @JvmStatic
        fun onCloseClick(fragment: ShareImageFragment, view: View) = fragment.onBack()

        @JvmStatic
        fun onShareClick(fragment: ShareImageFragment, view: View) = fragment.shareImage()

        @JvmStatic
        fun onSaveClick(fragment: ShareImageFragment, view: View) = fragment.saveImage()
    }

    private fun saveImage() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_TITLE, "calendar_${System.currentTimeMillis()}.png")
        // Request code 1; the ok flag and the returned data are handed to MultiCaseLambda with
        // case 4.
        doActionForResult(intent, 1) { ok, data -> MultiCaseLambda(this, 4).invoke(ok, data) }
    }

    private fun shareImage() {
        // Passes the layout view to ShareUtils rather than the file at the path.
        ShareUtils.shareImage(binding.layoutImage, "calendar")
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentShareImageBinding.inflate(inflater, container, false)

    override fun onBack() {
        // The event is posted and the blur cleared before super.onBack removes the fragment.
        EventBus.getDefault().post(ClosePageEvent())
        clearMainPageBlur()
        super.onBack()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        val backgroundColor = theme.backgroundColor()
        val primaryColor = theme.primaryColor()
        // Both branches tint with primary at alpha argument 3 over the background; only the
        // background's alpha argument differs, 60 from API 31 and 95 below.
        val color = if (CommonUtils.isSdkAtLeast31()) {
            val color1 = ColorUtils2.withAlpha(primaryColor, 3)
            val color2 = ColorUtils2.withAlpha(backgroundColor, 96 - 36)
            ColorUtils.compositeColors(color1, color2)
        } else {
            val color1 = ColorUtils2.withAlpha(primaryColor, 3)
            val color2 = ColorUtils2.withAlpha(backgroundColor, 100 - 5)
            ColorUtils.compositeColors(color1, color2)
        }
        binding.root.setBackgroundColor(color)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        // 显示图片
        val path = arguments.getString("path")
        val uri = "file://$path".toUri()
        Glide.with(binding.ivImage).load(uri).into(binding.ivImage)
        // 设置图片放大缩小动画
        binding.layoutImage.apply {
            // Starts 20% larger and shrinks to natural size over 200 ms for a zoom-in effect.
            scaleX = 1.2f
            scaleY = 1.2f
            animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200L)
                .start()
        }
        val year = arguments.getInt(YEAR)
        val month = arguments.getInt(MONTH)
        binding.tvYearMonth.text = getString(R.string.formatted_year_month, year, month)

        // One listener class serves all three views, told apart by the index.
        binding.toolbar.setOnClickListener(ShareImageClickListener(this, 0))
        binding.btnShare.setOnClickListener(ShareImageClickListener(this, 1))
        binding.btnSave.setOnClickListener(ShareImageClickListener(this, 2))
        // The blur set here is cleared in onBack.
        setMainPageBlur()
    }
}
