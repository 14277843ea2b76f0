package widget

import com.shawnlin.numberpicker.NumberPicker
import theme.ThemeManager

/**
 * Keeps the picker's text field from taking focus, so scrolling a value never opens the keyboard,
 * and colours its digits and divider from the theme, as ZodiacFragment does.
 */
fun setupPicker(picker: NumberPicker) {
    picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
    val theme = ThemeManager.themeFor(picker.context)
    picker.setTextColor(theme.textColor())
    picker.selectedTextColor = theme.selectedItemColor
    picker.dividerColor = theme.dividerColor()
}
