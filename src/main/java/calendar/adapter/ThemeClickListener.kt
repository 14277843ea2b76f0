package calendar.adapter

import android.view.View
import app.adapter.BindingAdapterHolder
import app.adapter2.MultiTypeBindingAdapter
import me.sysavan.calendar.data.ColorThemeInfo
import me.sysavan.calendar.data.RainbowThemeInfo
import me.sysavan.calendar.data.ThemeInfo

/**
 * onClickListener to handle the click event of theme item.
 *
 * @param adapter The adapter delegate holding the callback.
 * @param info The data object associated with the theme item.
 * @param add Flag passed on to the callback.
 * @param type The type/model of the theme item.
 */
class ThemeClickListener(
    private val adapter: BindingAdapterHolder,
    private val info: ThemeInfo,
    private val add: Boolean,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Type 0 expects source to be a (RainbowThemeInfo, View, Boolean) callback; any other type
        // expects the ColorThemeInfo form. The info cast throws if it does not match.
        when (type) {
            0 -> {
                ((adapter as MultiTypeBindingAdapter).lambda as (RainbowThemeInfo, View, Boolean) -> Unit).invoke(
                    info as RainbowThemeInfo, v, add
                )
            }
            else -> ((adapter as MultiTypeBindingAdapter).lambda as (ColorThemeInfo, View, Boolean) -> Unit).invoke(
                info as ColorThemeInfo, v, add
            )
        }
    }
}
