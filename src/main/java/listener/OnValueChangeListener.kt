package listener

import me.sysavan.calendar.view.SeekFrameLayout

/**
 * Told by SeekFrameLayout when its slider value changes (fromUser: moved by the user).
 */
interface OnValueChangeListener {
    fun onValueChanged(view: SeekFrameLayout, value: Int, fromUser: Boolean)
}
