/*
 * Theme picker screen. A RecyclerView lists ColorThemeInfo and RainbowThemeInfo rows built by
 * ThemeListBuilder, and each row type is bound through its own MultiTypeBindingAdapter backed by
 * ThemesFragmentFunction. selectTheme stores a preset theme id, and onColorConfirm stores a custom
 * color picked in the dialog from showPickColorDialog. Both then run onThemeSelected, which
 * applies the theme, posts ThemeChangedEvent, sets a result and redraws the list. onThemeChanged
 * recolors the header for whichever theme is now current.
 */
package me.sysavan.calendar.ui.settings

import app.adapter2.MultiTypeBindingAdapter
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import calendar.AppSettings
import calendar.ClipRevealAnimations
import calendar.MultiAnimatorEndListener
import app.colorpicker.ColorConfirmListener
import app.util4.ColorUtils2
import event.ThemeChangedEvent
import app.util.dp
import app.calendar.widget.getStatusBarHeight
import app.calendar.NoteMarkdown
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.R
import me.sysavan.calendar.data.ColorThemeInfo
import me.sysavan.calendar.data.RainbowThemeInfo
import me.sysavan.calendar.databinding.FragmentThemesBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.fragments.TipFragmentFactory
import me.sysavan.colorpicker.ColorPickerDialogFragment
import theme.Theme
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus

class ThemesFragment : BackableFragment<FragmentThemesBinding>(), ColorConfirmListener {


    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        // 配置 RecyclerView
        binding.list.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = RecyclerAdapter().apply {
                setHasStableIds(true)
            }
        }
        binding.list.registerViewBinder2(
            ColorThemeInfo::class.java,
            MultiTypeBindingAdapter(ThemesFragmentFunction(this, 0), 24)
        )
        binding.list.registerViewBinder2(
            RainbowThemeInfo::class.java,
            MultiTypeBindingAdapter(ThemesFragmentFunction(this, 1), 21)
        )
        // The models are built from the current settings, which is why onColorConfirm rebuilds
        // them after storing a new custom color.
        binding.list.setModels2(ThemeListBuilder.buildThemes(requireContext()))
        val theme = ThemeManager.currentTheme
        // The background is the primary color blended at 10 with the night-mode flag.
        // onThemeChanged applies the same blend to layoutColorful.
        binding.layoutBackground.setBackgroundColor(
            ColorUtils2.blendColor(
                theme.primaryColor,
                10,
                theme.isNightMode
            )
        )
        // 设置高度
        binding.collapsingToolbarLayout.let {
            val layoutParams = it.layoutParams
            layoutParams.height = (requireContext().getStatusBarHeight() + 152.dp).toInt()
            it.layoutParams = layoutParams
        }
    }

    private fun onBackClick(view: View) {
        removeSelf()
    }

    /**
     * 选中某个主题后的回调
     */
    private fun onThemeSelected() {
        // 应用新设置的主题
        ThemeManager.applyTheme(requireContext())
        // 发送主题改变事件
        EventBus.getDefault().post(ThemeChangedEvent())
        setResult("theme_color", ResultValues.THEME_COLOR)
        // notifyDataSetChanged rebinds every visible row, so each one redraws against the settings
        // and theme just applied.
        binding.list.adapter?.notifyDataSetChanged()
        NoteMarkdown.initMarkwon()
    }

    /**
     * 以所点击视图的区域执行裁剪动画
     */
    private fun runClipAnimator(target: View) {
        // getGlobalVisibleRect fills the rect with the screen coordinates of the visible part of
        // the tapped view. That rect becomes the origin of the clip reveal on layoutColorful.
        val revealPoint = Rect()
        target.getGlobalVisibleRect(revealPoint)
        val hideAnimator =
            ClipRevealAnimations.createClipRevealAnimator(revealPoint, binding.layoutColorful)
        hideAnimator.addListener(MultiAnimatorEndListener(this, 2))
        hideAnimator.start()
    }

    /**
     * Assumes pickColorHistories is non-null, since the !! throws otherwise.
     */
    override fun onColorConfirm(color: Int) {
        // 记录拾色记录
        val records = AppSettings.settings.pickColorHistories!!
        // 解析记录中的颜色，忽略无效值
        records.map {
            try {
                Color.parseColor(it)
            } catch (ignore: Exception) {
                // Entries that Color.parseColor rejects map to null and are dropped before the
                // duplicate check, but they stay in the stored list.
                null
            }
        }.let {
            // The comparison uses parsed color ints, so two spellings of one color count as a
            // duplicate. A new color is inserted at the front as a #-prefixed hex string.
            if (it.filterNotNull().toSet().contains(color).not()) {
                // 记录中不存在添加到记录中
                records.add(0, ColorUtils2.toHex(color, "#"))
            }
        }
        // The same list, mutated in place above, is assigned back to the setting.
        AppSettings.settings.pickColorHistories = records
        AppSettings.settings.run {
            customThemeColor = color
        }
        // Rebuilding the models before onThemeSelected means its notifyDataSetChanged redraws the
        // new rows.
        binding.list.setModels2(ThemeListBuilder.buildThemes(requireContext()))
        onThemeSelected()
    }

    /**
     * The base class handles the change first. Then the header background and the collapsing
     * toolbar's scrim and title colors are recolored from the new theme.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.layoutColorful.setBackgroundColor(
            ColorUtils2.blendColor(
                theme.primaryColor,
                10,
                theme.isNightMode
            )
        )
        binding.collapsingToolbarLayout.let {
            it.setContentScrimColor(ColorUtils2.adjustBrightness(theme.primaryColor, 10))
            it.setCollapsedTitleTextColor(theme.textColor)
            it.setExpandedTitleColor(theme.textColor)
        }
    }

    /**
     * themeId is saved before onThemeSelected applies the theme. The reveal animation then starts
     * from the tapped view. Only ids 89 and 100 also go through showTip.
     */
    internal fun selectTheme(theme: Int, view: View) {
        AppSettings.settings.themeId = theme
        onThemeSelected()
        runClipAnimator(view)
        if ((theme == 89 || theme == 100)) {
            showTip(view)
        }
    }

    internal fun showPickColorDialog() {
        val customThemeColor = AppSettings.settings.customThemeColor
        val colors = AppSettings.getPickerColors()
        val title = getString(R.string.custom_theme_color)
        // The picker opens on the stored custom color, offers the saved picker colors and is
        // hosted in this fragment's child manager.
        ColorPickerDialogFragment.newInstance(title, customThemeColor, colors, null)
            .show(childFragmentManager, null)
    }

    /**
     * 首次选中可编辑主题时显示编辑提示
     */
    private fun showTip(view: View) {
        val settings = AppSettings.settings
        // The tip is one-shot: clearing showEditThemeTip after showing it means later selections
        // skip it.
        if (settings.showEditThemeTip) {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            TipFragmentFactory.create("edit_theme", rect).show(activityFragmentManager)
            settings.showEditThemeTip = false
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentThemesBinding {
        return FragmentThemesBinding.inflate(inflater, container, false)
    }

    companion object {
        // ClickDispatcher's toolbar navigation handler.
        @JvmStatic
        fun onBackClick(fragment: ThemesFragment, view: View) = fragment.onBackClick(view)
    }
}
