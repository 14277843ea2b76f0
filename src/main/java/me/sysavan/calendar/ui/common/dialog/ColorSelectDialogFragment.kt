/*
 * Shows the EventColors palette in a four-column grid and reports the chosen color key to the
 * parent's ColorSelectListener. The current key, passed through create, is put into the adapter's
 * selection before the models are set, so it appears selected. A clear button, present only when
 * "clearable" is set, reports null. The custom button opens the parent's custom dialog for pro
 * users and a reward dialog for everyone else.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import calendar.AppSettings
import calendar.adapter.MultiTypeAdapter
import calendar.data.EventColors
import app.dialog.ColorSelectListener
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentListBinding
import app.util.dp

class ColorSelectDialogFragment : BaseDialogFragment() {

    companion object {
        // The custom button (also ColorDialogClickListener's).
        @JvmStatic
        fun onCustomColorClick(fragment: ColorSelectDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            // Non-pro users get a RewardDialogFragment on the parent fragment manager instead of
            // the custom-color dialog.
            if (AppSettings.isPro) {
                callback.showCustomDialog()
            } else {
                RewardDialogFragment.createRewardDialog(null).show(parentFragmentManager, null)
            }
        }

        // The clear button (also ColorDialogClickListener's).
        @JvmStatic
        fun onClearColorClick(fragment: ColorSelectDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            // null is the signal that the color should be removed.
            callback.onColorSelected(null)
        }

        @JvmStatic
        fun newInstance(colorKey: String?, clearable: Boolean): ColorSelectDialogFragment = create(colorKey, clearable)

        fun create(colorKey: String?, clearable: Boolean): ColorSelectDialogFragment {
            return ColorSelectDialogFragment().apply {
                arguments = bundleOf(
                    "color_key" to colorKey,
                    "clearable" to clearable
                )
            }
        }
    }

    val callback: ColorSelectListener
        get() = parentFragment as? ColorSelectListener ?: throw UnknownError()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val binding = DialogFragmentListBinding.inflate(LayoutInflater.from(context), null, false)
        builder.setView(binding.root)
        builder.setTitle(R.string.select_color)
        builder.setBackgroundInsetStart(32.dp.toInt())
        builder.setBackgroundInsetEnd(32.dp.toInt())
        // The clear button is shown only when the flag is explicitly true; a missing argument
        // gives no clear button.
        if (arguments?.getBoolean("clearable") == true) {
            builder.setNeutralButton(R.string.clear) { dialogInterface, which -> onClearColorClick(this, dialogInterface, which) }
        }
        // The negative slot carries the custom action, while the positive slot below carries
        // cancel with a null listener, so it only dismisses.
        builder.setNegativeButton(R.string.custom) { dialogInterface, which -> onCustomColorClick(this, dialogInterface, which) }
        builder.setPositiveButton(R.string.cancel, null)
        binding.list.layoutManager = GridLayoutManager(context, 4)
        val adapter = RecyclerAdapter()
        adapter.registerViewBinder(String::class.java, MultiTypeAdapter(1))
        adapter.selectType = 1
        // This fires on every toggle, but the callback is made only when the item became selected.
        // Deselecting a color reports nothing.
        adapter.onSelectedToggle = { item ->
            if (adapter.isSelected(item)) callback.onColorSelected(item as String)
        }
        // If no key was passed, nothing starts selected.
        requireArguments().getString("color_key")?.let { adapter.getSelectedModels().add(it) }
        adapter.setModels(EventColors.PALETTE.toList())
        binding.list.adapter = adapter
        return builder.create()
    }
}
