/*
 * Lets the user pick, preview and remove separate light and dark background images, each shown on
 * its own card layout (IncludeCustomBackgroundBinding) inside the fragment's binding. setupUI
 * builds the tabs and stacks the cards, then calls initLightLayout and initDarkLayout. Those hand
 * initLayout a bitmap loader, a file name and getter/setter lambdas for path and alpha. initLayout
 * wires the card and the shared remove, switch and alpha controls to listeners that reach the
 * companion handlers. Each handler updates the stored value, redraws the preview and sets
 * needNotify, which onPause uses to reapply the theme once.
 */
package me.sysavan.calendar.ui.settings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import com.google.android.material.slider.Slider
import org.greenrobot.eventbus.EventBus
import calendar.AppSettings
import app.util4.ColorUtils2
import event.ThemeChangedEvent
import app.calendar.widget.toPixelsFloat as dp2Pixels
import app.calendar.widget.getScreenHeight
import app.calendar.widget.getScreenWidth
import app.calendar.widget.getStatusBarHeight
import app.calendar.widget.gone
import app.calendar.widget.isLandscape
import app.log.ErrorReporter
import theme.Theme
import theme.ThemeManager
import java.io.File
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentCustomBackgroundBinding
import me.sysavan.calendar.databinding.IncludeCustomBackgroundBinding
import me.sysavan.calendar.ui.common.BackableFragment

class CustomBackgroundFragment : BackableFragment<FragmentCustomBackgroundBinding>() {
    /**
     * Set by every handler that changes a path or alpha. onPause reads it to apply the theme and
     * post ThemeChangedEvent at most once per pause, then clears it.
     */
    internal var needNotify = false

    companion object {
        // The alpha slider's label (also MultiFormatAdapter's).
        @JvmStatic
        fun toIntString(value: Float) = value.toInt().toString()

        // The handlers of CustomBackgroundClickListener and SliderChangeListener. binding is the
        // card layout; the remove, switch and alpha controls are on the fragment's own binding.
        @JvmStatic
        fun onPreviewClick(
            fragment: CustomBackgroundFragment, filename: String, pathSet: (String?) -> Unit,
            binding: IncludeCustomBackgroundBinding, createBitmap: () -> Bitmap?, view: View
        ) = with(fragment) {
            // This is the fragment's context, which is null once detached; in that case the
            // portrait file name is used.
            val context = context
            // 横屏使用单独的背景文件
            pickImage(if (context != null && context.isLandscape()) "land_$filename" else filename) { path ->
                pathSet.invoke(path)
                // pathSet runs before createBitmap, so the preview is rebuilt after the new path
                // has been handed over.
                binding.ivPreview.setImageBitmap(createBitmap.invoke())
                // this.binding is the fragment's binding and the bare binding is the card. Once an
                // image exists, the shared remove, switch and alpha controls become usable.
                this.binding.btnRemove.isEnabled = true
                this.binding.btnSwitch.isEnabled = true
                this.binding.sliderAlpha.isEnabled = true
                binding.groupPreview.isVisible = true
                needNotify = true
            }
        }

        /**
         * The pick button behaves exactly like tapping the preview.
         */
        @JvmStatic
        fun onBackgroundPickClick(
            fragment: CustomBackgroundFragment, filename: String, pathSet: (String?) -> Unit,
            binding: IncludeCustomBackgroundBinding, createBitmap: () -> Bitmap?, view: View
        ) = onPreviewClick(fragment, filename, pathSet, binding, createBitmap, view)

        @JvmStatic
        fun onRemoveBackgroundClick(
            createBitmap: () -> Bitmap?, pathSet: (String?) -> Unit, binding: IncludeCustomBackgroundBinding,
            pathGet: () -> String?, fragment: CustomBackgroundFragment, view: View
        ) = with(fragment) {
            // The image at the current path is deleted before the path is cleared. This mirrors
            // onPreviewClick: the controls are disabled and the preview group hidden.
            File(pathGet.invoke()).delete()
            pathSet.invoke(null)
            binding.ivPreview.setImageBitmap(createBitmap.invoke())
            this.binding.btnRemove.isEnabled = false
            this.binding.btnSwitch.isEnabled = false
            this.binding.sliderAlpha.isEnabled = false
            binding.groupPreview.gone()
            needNotify = true
        }

        @JvmStatic
        fun onAlphaSliderChange(
            alphaSet: (Int) -> Unit, fragment: CustomBackgroundFragment, binding: IncludeCustomBackgroundBinding,
            @ColorInt color: Int, alphaGet: () -> Int, slider: Slider, value: Float, fromUser: Boolean
        ) = with(fragment) {
            // Only user drags are stored, so setting the slider's value in code never marks
            // needNotify. A drag to 37.8 stores 37, because toInt truncates.
            if (fromUser) {
                alphaSet.invoke(value.toInt())
                // The tint is recomputed from alphaGet rather than value, so the card shows what
                // was actually stored.
                setCardAlpha(binding, color, alphaGet.invoke())
                needNotify = true
            }
        }
    }

    /**
     * Decodes the stored dark background for the current orientation at half resolution, then
     * scales it to 60% of the screen. It returns a black placeholder when the file is absent or
     * decoding fails, and null only when the fragment has no context.
     */
    fun createDarkBitmap(): Bitmap? {
        val context = context ?: return null

        val filename = if (context.isLandscape()) {
            AppSettings.settings.landDarkModeBackground
        } else {
            AppSettings.settings.darkModeBackground
        }

        val imageFile = File(filename)
        return if (imageFile.exists()) {
            try {
                val options = BitmapFactory.Options().apply {
                    // inSampleSize 2 halves each dimension while decoding, so it needs a quarter
                    // of the memory before the final scaling.
                    inSampleSize = 2
                }

                val bmp = BitmapFactory.decodeFile(imageFile.path, options)!!
                // The image is stretched to a fixed size whatever its aspect ratio. For example, a
                // 1080×2400 screen gives a 648×1440 preview.
                val result = Bitmap.createScaledBitmap(
                    bmp,
                    context.getScreenWidth().toFloat().times(0.6f).toInt(),
                    context.getScreenHeight().toFloat().times(0.6f).toInt(),
                    true
                )
                // The intermediate half-size decode is released once the scaled copy exists.
                bmp.recycle()
                return result
            } catch (e: Exception) {
                val message = e.message
                // Any decode or scaling failure is reported and logged, then replaced by the
                // placeholder so the card always has an image.
                ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
                createDefaultBitmap(context, Color.BLACK)
            }
        } else {
            createDefaultBitmap(context, Color.BLACK)
        }
    }

    /**
     * Fills a 60%-of-screen RGB_565 bitmap with color and centres the add-photo icon in a 32dp
     * square. For a 648×1440 bitmap the centre is (324, 720), and the icon spans 16dp either side
     * of it.
     */
    private fun createDefaultBitmap(context: Context, @ColorInt color: Int): Bitmap {
        val width = context.getScreenWidth().toFloat().times(0.6f).toInt()
        val height = context.getScreenHeight().toFloat().times(0.6f).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(color)
        // If the drawable is null, the result is just the filled bitmap.
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_outline_add_a_photo_24, null)
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()
        drawable?.setBounds(
            (centerX - 16.dp2Pixels()).toInt(),
            (centerY - 16.dp2Pixels()).toInt(),
            (centerX + 16.dp2Pixels()).toInt(),
            (centerY + 16.dp2Pixels()).toInt()
        )
        drawable?.draw(canvas)
        return bitmap
    }

    /**
     * Light counterpart of createDarkBitmap: it reads the light settings and falls back to a gray
     * placeholder.
     */
    fun createLightBitmap(): Bitmap? {
        val context = context ?: return null

        val filename = if (context.isLandscape()) {
            AppSettings.settings.landLightModeBackground
        } else {
            AppSettings.settings.lightModeBackground
        }

        val imageFile = File(filename)
        return if (imageFile.exists()) {
            try {
                val options = BitmapFactory.Options().apply {
                    inSampleSize = 2
                }

                val bmp = BitmapFactory.decodeFile(imageFile.path, options)!!
                val result = Bitmap.createScaledBitmap(
                    bmp,
                    context.getScreenWidth().toFloat().times(0.6f).toInt(),
                    context.getScreenHeight().toFloat().times(0.6f).toInt(),
                    true
                )
                bmp.recycle()
                return result
            } catch (e: Exception) {
                val message = e.message
                ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
                createDefaultBitmap(context, Color.GRAY)
            }
        } else {
            createDefaultBitmap(context, Color.GRAY)
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCustomBackgroundBinding {
        return FragmentCustomBackgroundBinding.inflate(inflater, container, false)
    }

    /**
     * The dark card's path goes through ThemeValueSetter and ThemeValueLambda with index 1, and
     * its alpha with index 0. Cards are tinted black and the preview text is white for contrast.
     */
    internal fun initDarkLayout(binding: IncludeCustomBackgroundBinding) {
        val context = requireContext()
        initLayout(
            binding,
            this::createDarkBitmap,
            "dark_background",
            ThemeValueSetter(context, 1),
            { ThemeValueLambda(context, 1)() as String? },
            ThemeValueSetter(context, 0),
            { ThemeValueLambda(context, 0)() as Int },
            Color.BLACK
        )
        binding.tvPreviewText0.setTextColor(Color.WHITE)
    }

    /**
     * The light card uses index 3 for the path and 2 for the alpha, with a white tint and black
     * preview text.
     */
    internal fun initLightLayout(binding: IncludeCustomBackgroundBinding) {
        val context = requireContext()
        initLayout(
            binding,
            this::createLightBitmap,
            "light_background",
            ThemeValueSetter(context, 3),
            { ThemeValueLambda(context, 3)() as String? },
            ThemeValueSetter(context, 2),
            { ThemeValueLambda(context, 2)() as Int },
            Color.WHITE
        )
        binding.tvPreviewText0.setTextColor(Color.BLACK)
    }

    /**
     * 初始化界面
     *
     * @param createBitmap 图片加载器
     * @param filename     图片文件名
     * @param pathSet      图片路径变化
     * @param pathGet      图片路径获取
     * @param alphaSet     透明度变化
     * @param alphaGet     透明度获取
     */
    private fun initLayout(
        binding: IncludeCustomBackgroundBinding,
        createBitmap: () -> Bitmap?,
        filename: String,
        pathSet: (String?) -> Unit,
        pathGet: () -> String?,
        alphaSet: (Int) -> Unit,
        alphaGet: () -> Int,
        @ColorInt color: Int
    ) {
        // A path counts only if it is non-blank and the file is present. This one flag drives the
        // shared controls and the preview group.
        val imagePath = pathGet.invoke()
        val exists = !imagePath.isNullOrBlank() && File(imagePath).exists()

        // The remove, switch and alpha controls belong to the fragment binding and are shared by
        // both cards. Whichever init runs last leaves its state and listeners on them.
        this.binding.btnRemove.isEnabled = exists
        this.binding.btnSwitch.isEnabled = exists
        this.binding.sliderAlpha.isEnabled = exists
        // The range is set before the value, so a stored alpha between 0 and 100 is accepted by
        // the Slider.
        this.binding.sliderAlpha.valueFrom = 0f
        this.binding.sliderAlpha.valueTo = 100f
        this.binding.sliderAlpha.value = alphaGet.invoke().toFloat()
        this.binding.sliderAlpha.setLabelFormatter { toIntString(it) }
        // Clearing first stops repeated init calls from stacking listeners that would write to the
        // other card's alpha.
        this.binding.sliderAlpha.clearOnChangeListeners()
        this.binding.sliderAlpha.addOnChangeListener(SliderChangeListener(color, binding, this, alphaGet, alphaSet))
        setCardAlpha(binding, color, alphaGet.invoke())
        binding.groupPreview.isVisible = exists
        binding.ivPreview.setImageBitmap(createBitmap.invoke())
        // The preview and switch listeners take the same arguments as onPreviewClick, and the
        // remove listener takes those of onRemoveBackgroundClick.
        binding.ivPreview.setOnClickListener(CustomBackgroundClickListener(this, filename, pathSet, binding, createBitmap, 0))
        this.binding.btnRemove.setOnClickListener(CustomBackgroundClickListener(createBitmap, pathSet, binding, pathGet, this))
        this.binding.btnSwitch.setOnClickListener(CustomBackgroundClickListener(this, filename, pathSet, binding, createBitmap, 1))
    }

    /**
     * Opens the system image picker for any image type with request code 17. PickedImageHandler
     * receives the target file name and the receiver, which takes a path string.
     */
    private fun pickImage(filename: String, receiver: (String) -> Unit) {
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }
        doActionForResult(
            intent, 17, PickedImageHandler(
                this,
                filename,
                receiver,
                0
            )
        )
    }

    /**
     * For example, alpha 60 tints the three cards at 60 and the mask at 30. Odd values round down,
     * so 45 gives 22.
     */
    private fun setCardAlpha(binding: IncludeCustomBackgroundBinding, @ColorInt color: Int, alpha: Int) {
        // 卡片按透明度着色，遮罩使用一半的透明度
        val tint = ColorStateList.valueOf(ColorUtils2.withAlpha(color, alpha))
        ImageViewCompat.setImageTintList(binding.ivCard0, tint)
        ImageViewCompat.setImageTintList(binding.ivCard1, tint)
        ImageViewCompat.setImageTintList(binding.ivCard2, tint)
        binding.viewMask.setImageDrawable(ColorDrawable(ColorUtils2.withAlpha(color, alpha / 2)))
    }

    /**
     * Animates the swap only when front currently sits below backend, meaning it has the lower
     * child index; otherwise nothing happens. Both offsets are derived from the light preview's
     * size, so the two cards are treated as equal in size.
     */
    internal fun switch(front: View, backend: View) {
        val dx = binding.layoutLight.ivPreview.width / 2f
        val dy = binding.layoutLight.ivPreview.height / 2f
        if (binding.layoutPreviews.indexOfChild(front) < binding.layoutPreviews.indexOfChild(backend)) {
            val anim = ValueAnimator.ofFloat(0F, 1F)
            anim.addUpdateListener {
                val f = it.animatedValue as Float
                // At f=0 front sits at the 20dp back-card offset, and at f=1 it sits at dx. For a
                // 648px-wide preview that is 324px, while backend moves the same distance the
                // other way.
                front.translationX = f * dx + (1 - f) * 20.dp2Pixels()
                front.translationY = f * dy + (1 - f) * 20.dp2Pixels()
                backend.translationX = -dx * f
                backend.translationY = -dy * f
            }
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    front.translationX = 0f
                    front.translationY = 0f
                    backend.translationX = 0f
                    backend.translationY = 0f
                    // Offsets reset to zero and front moves to the top. The next call's index
                    // check then sees the new order.
                    front.bringToFront()
                }
            })
            anim.start()
        }
    }

    /**
     * The theme is reapplied here rather than on every change, so all edits made while the screen
     * was shown cause one update.
     */
    override fun onPause() {
        super.onPause()
        if (needNotify) {
            ThemeManager.applyTheme(requireActivity())
            EventBus.getDefault().post(ThemeChangedEvent())
            needNotify = false
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // collapsingToolbarLayout is nullable, so layouts without it skip these colours.
        binding.collapsingToolbarLayout?.apply {
            setContentScrimColor(ColorUtils2.withAlpha(theme.primaryColor, 10))
            setCollapsedTitleTextColor(theme.titleColor)
            setExpandedTitleColor(theme.titleColor)
        }
        binding.layoutTabs.tabRippleColor = ColorStateList.valueOf(ColorUtils2.withAlpha(theme.rippleTintColor(), 10))
        binding.layoutTabs.setSelectedTabIndicatorColor(theme.primaryColor)
    }

    /**
     * Sizes the toolbar to 152dp plus the status bar height. It then adds Light and Dark tabs with
     * the current theme's tab selected, and puts that theme's card in front with the other offset
     * 20dp down-right behind it.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        binding.collapsingToolbarLayout?.apply {
            (layoutParams as ViewGroup.LayoutParams).let {
                it.height = (152.dp2Pixels() + requireContext().getStatusBarHeight()).toInt()
                layoutParams = it
            }
        }

        val theme = ThemeManager.getTheme(requireContext())
        val isDarkTheme = theme.isDark

        binding.layoutTabs.apply {
            addTab(newTab().setCustomView(R.layout.include_tab).setText(R.string.light))
            addTab(newTab().setCustomView(R.layout.include_tab).setText(R.string.dark))
            if (isDarkTheme) {
                selectTab(getTabAt(1))
            } else {
                selectTab(getTabAt(0))
            }
            // The listener is added after the initial selectTab, so that selection does not
            // trigger it.
            addOnTabSelectedListener(BackgroundTabSelectedListener(this@CustomBackgroundFragment))
        }

        if (isDarkTheme) {
            binding.layoutDark.root.bringToFront()
            binding.layoutLight.root.translationX = 20.dp2Pixels()
            binding.layoutLight.root.translationY = 20.dp2Pixels()
            // The back card is initialised first, so the front card's init runs last and owns the
            // shared controls.
            initLightLayout(binding.layoutLight)
            initDarkLayout(binding.layoutDark)
        } else {
            binding.layoutLight.root.bringToFront()
            binding.layoutDark.root.translationX = 20.dp2Pixels()
            binding.layoutDark.root.translationY = 20.dp2Pixels()
            initDarkLayout(binding.layoutDark)
            initLightLayout(binding.layoutLight)
        }
    }
}
