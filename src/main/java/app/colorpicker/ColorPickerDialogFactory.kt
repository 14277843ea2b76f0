/*
 * Creates a ColorPickerDialogFragment whose settings are packed into an arguments Bundle, with the
 * result callback attached to the fragment directly.
 */
package app.colorpicker

import android.graphics.Color
import android.os.Bundle
import me.sysavan.colorpicker.ColorPickerDialogFragment

object ColorPickerDialogFactory {

    fun createDialog(
        title: String,
        initColor: Int?,
        histories: ArrayList<Int>?,
        callback: ((Int) -> Unit)?
    ): ColorPickerDialogFragment {
        val args = Bundle()
        args.putString("title", title)
        // A null initial color falls back to white.
        args.putInt("init_color", initColor ?: Color.WHITE)
        // Alpha editing is turned off for every dialog made here.
        args.putBoolean("need_alpha", false)
        args.putIntegerArrayList("histories", histories)
        val colorPicker = ColorPickerDialogFragment()
        // The callback is a field on the fragment, not an entry in the Bundle.
        colorPicker.callbackFunction = callback
        colorPicker.arguments = args
        return colorPicker
    }

}
