package app.adapter2

/**
 * One row of AppMenu: the menu item id handed to onSelect, its icon and its title.
 */
data class MenuHeaderItem(
    val id: Int,
    val iconRes: Int,
    val title: String
)
