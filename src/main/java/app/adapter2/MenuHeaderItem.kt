package app.adapter2

import androidx.annotation.DrawableRes

/**
 * A row of AppMenu: an icon and a title. A click hands id to the menu's onSelect.
 */
open class MenuHeaderItem(
    val id: Int,
    @DrawableRes val iconRes: Int,
    val title: String
)
