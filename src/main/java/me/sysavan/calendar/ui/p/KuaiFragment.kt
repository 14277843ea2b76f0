/*
 * Shows a fixed, step-by-step guide as a vertical list that mixes text entries and image entries.
 * getModels builds the entries in display order, and setupUI registers one view binder per model
 * class and then hands the entries to the list. Some text entries carry spans: one opens a link
 * and one copies a number. Through the image binder's callback, the user can save a picture by
 * creating a document; on a successful result, the drawable is decoded and written there as a PNG.
 */
package me.sysavan.calendar.ui.p

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import intents.IntentUtils
import me.sysavan.base.extension.initVerticalLinear
import me.sysavan.calendar.R
import me.sysavan.calendar.data.PromotionImage
import me.sysavan.calendar.data.PromotionText
import me.sysavan.calendar.databinding.FragmentKuaiBinding
import me.sysavan.calendar.ui.common.BackableFragment
import util.ClipboardUtils
import viewbinder.PromotionImageViewBinder
import viewbinder.PromotionTextViewBinder

class KuaiFragment : BackableFragment<FragmentKuaiBinding>() {
    /**
     * Builds a new list on each call, in display order. Each entry is a PromotionText or a
     * PromotionImage, the two classes that setupUI registers binders for.
     */
    private fun getModels(): List<Any> = listOf(
        PromotionText(
            title = null,
            message = "如果你没有下载或者注册过快手极速版，可以花费2分钟左右完成这个任务然后兑换高级会员哦。"
        ),
        PromotionText(
            title = "第一步：",
            message = SpannableStringBuilder("到应用商店或者到点击这个下面的链接下载并安装“快手极速版”，注意是极速版哦。")
                .append("下载app>>", URLSpan("https://download.example/app"), SPAN_EXCLUSIVE_EXCLUSIVE)
        ),
        PromotionText(
            title = "第二步：",
            message = "保存下面的的图片，长按图片保存或者截图都可以。"
        ),
        PromotionImage(
            res = R.drawable.kuaiqrcode,
            saveable = true
        ),
        PromotionText(
            title = "第三步：",
            message = "打开快手极速版app，使用一个未注册过的qq号、手机号或者微信号进行注册。注册之后点击主界面左上角，然后点击”扫一扫“，然后扫一扫之前保存的图片。（扫码后如果没有弹出”恭喜获得新用户红包“，那就是没有成功哦。）"
        ),
        PromotionImage(
            res = R.drawable.kuaishou
        ),
        PromotionText(
            title = "第四步：",
            message = "正常刷视频一分钟以上。"
        ),
        PromotionText(
            title = "第五步：",
            message = SpannableStringBuilder("完成以上操作后，加入qq群：")
                .append(
                    "100000000（点击复制群号），",
                    object : ClickableSpan() {
                        // Puts the shown number on the clipboard and confirms this with a toast.
                        override fun onClick(widget: View) {
                            ClipboardUtils.copy("100000000")
                            showToast("复制成功")
                        }

                        // Keeps the span's default link styling but removes the underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    },
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
                .append("然后私信群主你的快手id，等后台验证成功后就会给你发送激活码啦。")
        )
    )


    companion object {
        // Sets an empty Bundle as the arguments, so the fragment carries no parameters.
        fun newInstance() = KuaiFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Inflates with attachToParent set to false, because the fragment framework attaches the
     * returned view itself.
     */
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentKuaiBinding.inflate(inflater, container, false)

    override fun setupUI(state: Bundle?) {
        binding.list.initVerticalLinear {
            registerViewBinder(PromotionText::class.java, PromotionTextViewBinder())
            // The callback receives the resource id of the tapped image, and that id is decoded
            // below. Request code 1 identifies this save action.
            registerViewBinder(PromotionImage::class.java, PromotionImageViewBinder { resId ->
                // Saves the tapped image as a PNG to the location the user picks
                doActionForResult(IntentUtils.createDocument("ks_"), 1) { res, i ->
                    if (res && i != null && i.data != null) {
                        // The non-null assertion holds because the check above ensures i.data is
                        // not null, and use closes the stream even if compress throws.
                        requireActivity().contentResolver.openOutputStream(i.data!!).use { os ->
                            BitmapFactory.decodeResource(resources, resId)
                                .compress(Bitmap.CompressFormat.PNG, 100, os)
                            showToast(getString(R.string.saved_successfully))
                        }
                    }
                }
            })
            // Runs after both binders are registered, so each model class already has a binder
            // when the entries arrive.
            setModels(getModels())
        }
    }


}
