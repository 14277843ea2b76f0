/*
 * Lets the user pick a color for each weekday. setupUI fills a RecyclerAdapter with one Label
 * followed by seven RainbowColor rows, each holding a per-weekday delegate over AppSettings.prefs.
 * showPickColorDialog remembers a row's delegate and opens a color picker seeded with the saved
 * history. onColorConfirm then stores the color through that remembered delegate, updates the
 * history, posts a result and redraws the list, so it must follow showPickColorDialog.
 */
package me.sysavan.calendar.ui.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import calendar.adapter.MultiTypeAdapter
import calendar.adapter.RainbowColorDelegate
import calendar.AppSettings
import app.colorpicker.ColorConfirmListener
import app.util4.ColorUtils2
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Label
import me.sysavan.calendar.data.RainbowColor
import me.sysavan.calendar.databinding.FragmentRainbowThemeBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.colorpicker.ColorPickerDialogFragment
import app.settings.CalendarPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 彩色主题设置界面
 */
class RainbowThemeFragment : BackableFragment<FragmentRainbowThemeBinding>(), ColorConfirmListener {
    companion object {
        // ClickDispatcher's toolbar navigation handler.
        @JvmStatic
        fun onNavigationClick(fragment: RainbowThemeFragment, view: View) = fragment.removeSelf()
    }

    private val adapter = RecyclerAdapter()

    // 当前正在选择颜色的委托
    private var delegate: RainbowColor.Delegate? = null
    /**
     * Moves the given Calendar through DAY_OF_WEEK 1 to 7, Sunday first, so the caller's instance
     * is left set to Saturday. Each step formats the full weekday name in the default locale and
     * pairs it with that day's delegate, giving seven items.
     */
    private fun rainbowColors(calendar: Calendar): List<RainbowColor> {
        val dateFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        return (Calendar.SUNDAY..Calendar.SATURDAY).map { i ->
            calendar.set(Calendar.DAY_OF_WEEK, i)
            val dayOfWeek = dateFormat.format(calendar.time)
            val settings = AppSettings.prefs
            val colorDelegate = createDelegate(i, settings)
            RainbowColor(dayOfWeek, colorDelegate)
        }.toList()
    }

    private fun createDelegate(
        i: Int,
        settings: CalendarPrefs,
    ): RainbowColor.Delegate {
        // Any value outside Monday to Saturday, Sunday included, falls to SundayColorDelegate.
        return when (i) {
            Calendar.MONDAY -> MondayColorDelegate(settings)
            Calendar.TUESDAY -> TuesdayColorDelegate(settings)
            Calendar.WEDNESDAY -> WednesdayColorDelegate(settings)
            Calendar.THURSDAY -> ThursdayColorDelegate(settings)
            Calendar.FRIDAY -> FridayColorDelegate(settings)
            Calendar.SATURDAY -> SaturdayColorDelegate(settings)
            else -> SundayColorDelegate(settings)
        }
    }

    /**
     * 显示颜色选择对话框
     */
    fun showPickColorDialog(delegate: RainbowColor.Delegate) {
        this.delegate = delegate

        // 忽略无法解析的颜色
        val history = ArrayList(AppSettings.prefs.pickColorHistories.mapNotNull {
            try {
                Color.parseColor(it)
            } catch (e: Exception) {
                null
            }
        })

        // The picker opens on the row's current color, read from the delegate.
        val color = delegate.color
        ColorPickerDialogFragment.newInstance(
            getString(R.string.select_color),
            color,
            history,
            null
        ).show(childFragmentManager, null)
    }

    override fun onColorConfirm(color: Int) {
        val settings = AppSettings.prefs
        val pickColorHistories = settings.pickColorHistories
        // 忽略无法解析的颜色
        val history = pickColorHistories.mapNotNull {
            try {
                Color.parseColor(it)
            } catch (e: Exception) {
                null
            }
        }
        // The new color is prepended as hex only when no parsable history entry already equals it;
        // for example, if the history holds a string parsing to 0xFFFF0000 and that color is
        // confirmed again, the list stays unchanged.
        if (!history.toSet().contains(color)) {
            pickColorHistories.add(0, ColorUtils2.toHexColor(color, "#"))
        }
        // The list is written back on every confirm, whether or not an entry was added.
        AppSettings.prefs.pickColorHistories = pickColorHistories
        // If no delegate was remembered, the color is dropped but the history change above is
        // kept.
        delegate?.color = color
        setResult("rainbow_color", EntityResetLambda.BUNDLE_RESULT_ONE)

        // The whole list is redrawn because the changed row is not tracked.
        adapter.notifyDataSetChanged()
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // 配置工具栏
        binding.toolbar.setNavigationOnClickListener {
            removeSelf()
        }

        val context = requireContext()
        // 设置列表适配器
        adapter.apply {
            registerViewBinder(Label::class.java, MultiTypeAdapter(5))
            registerViewBinder(RainbowColor::class.java, RainbowColorDelegate(RainbowColorPickHandler(this@RainbowThemeFragment)))
        }

        binding.list.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@RainbowThemeFragment.adapter
        }

        // 加载数据
        val calendar = Calendar.getInstance()

        // The label row comes first, so positions 1 to 7 hold Sunday to Saturday.
        val list = arrayListOf(Label(getString(R.string.label_select_week))) + rainbowColors(calendar)
        adapter.setModels(list)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRainbowThemeBinding {
        return FragmentRainbowThemeBinding.inflate(inflater)
    }
}
