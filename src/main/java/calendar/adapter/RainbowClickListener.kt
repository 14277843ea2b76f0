/*
 * Handles clicks on a RainbowColor in one of two modes, chosen by constructor argument order. It
 * either clears the delegate's colour and redraws the owner's whole adapter, or hands the item to
 * the owner's listener.
 */
package calendar.adapter

import android.view.View
import me.sysavan.calendar.data.RainbowColor

class RainbowClickListener(
    private val data: RainbowColor,
    private val owner: RainbowColorDelegate
) : View.OnClickListener {

    private var mode = 0

    constructor(owner: RainbowColorDelegate, data: RainbowColor) : this(data, owner) {
        mode = 1
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                data.delegate.color = null
                owner.adapter.notifyDataSetChanged()
            }
            1 -> {
                owner.listener.invoke(data)
            }
        }
    }
}
