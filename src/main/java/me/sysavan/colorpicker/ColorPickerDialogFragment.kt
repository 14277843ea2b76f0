/*
 * Builds a colour picker dialog from its arguments (title, starting colour, history list and
 * whether alpha is editable). Its sliders, palette, hex field and history grid are wired to a
 * ColorPickerPanel that holds the current selection. Confirming reads the panel's colour and
 * passes it to the callback property. That property prefers a parent fragment or activity
 * implementing ColorConfirmListener and otherwise falls back to callbackFunction. Tapping a
 * history colour calls callbackFunction directly and leaves the dialog open.
 */
package me.sysavan.colorpicker

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.widget.addTextChangedListener
import app.calendar.widget.setInvisible
import app.colorpicker.ColorPickerDialogFactory
import app.colorpicker.ColorPickerPanel
import app.colorpicker.ColorSliderListener
import app.colorpicker.MultiTextWatcher
import me.sysavan.base.BaseDialogFragment
import me.sysavan.colorpicker.databinding.LayoutColorPickerBinding
import app.colorpicker.ColorConfirmListener as Callback
import theme.ThemeManager

class ColorPickerDialogFragment : BaseDialogFragment() {

    var callbackFunction: ((Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val layoutInflater = LayoutInflater.from(context)
        val binding = LayoutColorPickerBinding.inflate(layoutInflater, null, false)
        val argument = arguments
        val needAlpha =
            argument?.getBoolean(KEY_NEED_ALPHA, true) == true  // 大多数情况下是需要 Alpha 通道的
        // History taps bypass the callback property, so a parent fragment or activity listener
        // never receives them.
        val onHistoryPick: (Int) -> Unit = { callbackFunction?.invoke(it) }
        val colorPickerManager = ColorPickerPanel(
            binding,
            needAlpha,
           mFunction =  onHistoryPick,
        )
        val title = argument?.getString(KEY_TITLE)
        // When arguments exist but lack this key, Bundle.getInt yields 0; white is used only when
        // there are no arguments at all.
        val initColor = argument?.getInt(KEY_INIT_COLOR) ?: Color.WHITE
        val histories = argument?.getIntegerArrayList(KEY_HISTORIES)
            ?: arrayListOf()
        val bitmap = (binding.ivPalette.drawable as BitmapDrawable).bitmap
        // The brightness slider runs from no darkening at the top to full darkening at the bottom;
        // both alpha sliders run from opaque to transparent.
        binding.vcsDark.topDarkRatio = 0f
        binding.vcsDark.bottomDarkRatio = 1f
        binding.vcsAlpha.topAlpha = 1f
        binding.vcsAlpha.bottomAlpha = 0f
        binding.hcsAlpha.leftAlpha = 1f
        binding.hcsAlpha.rightAlpha = 0f
        binding.vcsDark.cursorColor = ThemeManager.currentTheme.accentColor
        binding.hcsAlpha.cursorColor = ThemeManager.currentTheme.accentColor
        binding.vcsAlpha.cursorColor = ThemeManager.currentTheme.accentColor


        // Hidden alpha sliders keep their ratios and listeners.
        if (!needAlpha) {
            binding.vcsAlpha.setInvisible()
            binding.hcsAlpha.setInvisible()
        }
        // Kind 0 keeps the horizontal alpha bar in step; the others refresh the preview.
        binding.vcsAlpha.listener = ColorSliderListener(colorPickerManager, 0)
        binding.vcsDark.listener = ColorSliderListener(colorPickerManager, 1)
        binding.hcsAlpha.listener = ColorSliderListener(colorPickerManager, 2)
        binding.ivPalette.listener = ColorSliderListener(colorPickerManager, 3)
        binding.ivPalette.initColor(initColor)
        binding.chv.historyColors.addAll(histories)
        binding.chv.onColorPick = onHistoryPick
        binding.ivMode.setOnClickListener {
            colorPickerManager.switchPickMode()
        }
        binding.etColorHex.addTextChangedListener(MultiTextWatcher(colorPickerManager, 0))
        // Posted so the panel shows its initial selection once the dialog view is attached, not
        // while the dialog is still being built.
        binding.root.post {
            colorPickerManager.showColorSelectUi(initColor)
        }
        return createDialog(context)
            .setView(binding.root)
            .setTitle(title)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                callback.onColorConfirm(colorPickerManager.computeColor())
                dismissAllowingStateLoss()
            }
            .create()
    }

    /**
     * 只是用来兜底，保证一定能拿到 Listener
     */
    val callback: Callback
        get() = when {
            // Evaluated on every access, in this order; the fallback reads callbackFunction only
            // when invoked, so a callbackFunction set after creation is still used.
            parentFragment is Callback -> parentFragment as Callback
            activity is Callback -> activity as Callback
            else -> object : Callback {
                override fun onColorConfirm(color: Int) {
                    callbackFunction?.invoke(color)
                }
            }
        }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_INIT_COLOR = "init_color"
        private const val KEY_HISTORIES = "histories"
        private const val KEY_NEED_ALPHA = "need_alpha"

        /** The picker as ColorPickerDialogFactory builds it; callback also gets history taps. */
        @JvmStatic
        fun createDialog(
            title: String,
            initColor: Int?,
            histories: ArrayList<Int>?,
            callback: ((Int) -> Unit)? = null
        ): ColorPickerDialogFragment = ColorPickerDialogFactory.createDialog(title, initColor, histories, callback)

        /**
         * Same as createDialog under the usual factory name.
         */
        @JvmStatic
        fun newInstance(
            title: String,
            initColor: Int?,
            histories: ArrayList<Int>?,
            callback: ((Int) -> Unit)? = null
        ): ColorPickerDialogFragment = createDialog(title, initColor, histories, callback)

        /** Confirm: reports the panel's colour to the callback and closes the dialog. */
        @JvmStatic
        fun onConfirmColor(fragment: ColorPickerDialogFragment, panel: ColorPickerPanel, dialog: DialogInterface, which: Int) {
            // Follows the same path as the positive button built in onCreateDialog.
            fragment.callback.onColorConfirm(panel.computeColor())
            fragment.dismissAllowingStateLoss()
        }
    }
}
