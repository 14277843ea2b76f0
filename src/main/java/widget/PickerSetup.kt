package widget

import com.shawnlin.numberpicker.NumberPicker

/**
 * Keeps the picker's text field from taking focus, so scrolling a value never opens the keyboard.
 */
fun setupPicker(picker: NumberPicker) {
    picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
}
