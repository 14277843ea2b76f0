package calendar.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import me.sysavan.calendar.data.RainbowColor
import me.sysavan.calendar.databinding.ItemRainbowColorBinding
import me.sysavan.calendar.ui.settings.RainbowColorPickHandler

/**
 * Binding for displaying a rainbow color item with title, color indicator, and reset button.
 *
 * Updates item's title and color, handles reset behavior, and manages item clicks.
 *
 * @param itemHandler Handler for color reset and selection actions.
 */
class RainbowColorDelegate(val listener: RainbowColorPickHandler) : BindingAdapterHolder() {
    /**
     * Defines the data type for this delegate.
     */
    override fun getBindingClass(): Class<*> = RainbowColor::class.java

    /**
     * Binds the provided rainbow color to the item binding.
     * Sets item's name, color, reset behavior, and selection click listeners.
     *
     * @param binding Binding instance for the item layout.
     * @param position Position of the item in the list.
     * @param item Rainbow color object to display.
     */
    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        // The cast throws if the adapter routes another binding or item here; bindingClass ties
        // this delegate to RainbowColor.
        binding as ItemRainbowColorBinding
        val color = item as RainbowColor
        binding.tvTitle.text = color.name
        // The tint replaces the drawable's own color, so the indicator shows exactly color.color.
        binding.ivColor.imageTintList = ColorStateList.valueOf(color.color)
        // Reset gets its own listener; a clickable child takes the tap, so pressing reset does not
        // also fire the row click.
        binding.tvReset.setOnClickListener(RainbowClickListener(color, this))
        binding.root.setOnClickListener(RainbowClickListener(this, color))
    }

    /**
     * Creates and returns a new view binding for the item layout.
     *
     * @param inflater LayoutInflater instance.
     * @param container Optional parent view.
     * @return Configured ViewBinding instance.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup) =
        ItemRainbowColorBinding.inflate(inflater, container, false)
}
