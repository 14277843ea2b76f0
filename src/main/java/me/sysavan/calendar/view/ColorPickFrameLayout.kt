/*
 * A clickable row showing a color swatch with a label, holding the chosen color in selectedColor
 * and an optional pro badge. bindColor sets swatch, label and selectedColor together, and
 * selectedColor and needPro are carried across recreation in ColorPickSavedState.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import calendar.AppSettings
import me.sysavan.calendar.databinding.LayoutColorPickBinding
import search.ui.ViewClickDispatcher

class ColorPickFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {


    val binding = LayoutColorPickBinding.inflate(LayoutInflater.from(context), this, false)

    var fragmentManagerGetter: (() -> FragmentManager?)? = null

    var selectedColor: Int = DEFAULT_SELECTION

    var onColorPicked: ((color: Int) -> Unit)? = null

    var needPro = true
        set(value) {
            // The badge shows only when pro is required and AppSettings reports the user is not
            // pro; the preference is read only when needPro is assigned, so a later change in pro
            // status does not hide the badge by itself.
            binding.ivPro.isVisible = value && !AppSettings.prefs.isPro
            field = value
        }

    init {
        addView(binding.root)
        // Without pro, a click opens the reward dialog instead of the picker (ViewClickDispatcher
        // kind 5).
        binding.root.setOnClickListener(ViewClickDispatcher(this, 5))
    }

    fun bindColor(color: Int, colorName: String) {
        binding.tvLabel.text = colorName
        binding.ivColor.setImageDrawable(ColorDrawable(color))
        selectedColor = color
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        if (state is ColorPickSavedState) {
            selectedColor = state.selectedColor
            // Assigned through the setter so the badge visibility is recomputed on restore.
            needPro = state.needPro
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        // super can return null, so EMPTY_STATE gives the saved-state class a non-null parent
        // state to wrap.
        val superState = super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE
        return ColorPickSavedState(superState).apply {
            selectedColor = this@ColorPickFrameLayout.selectedColor
            needPro = this@ColorPickFrameLayout.needPro
        }
    }

    companion object {
        const val DEFAULT_SELECTION = Color.TRANSPARENT
    }
}
