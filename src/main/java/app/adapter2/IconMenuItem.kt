package app.adapter2

import androidx.annotation.DrawableRes

/**
 * An entry of the icon row at the top of AppMenu. rounded gives it a rounded-rectangle fill, else
 * it is a circle that darkens while pressed.
 */
class IconMenuItem(
    id: Int,
    @DrawableRes iconRes: Int,
    val rounded: Boolean = false
) : MenuHeaderItem(id, iconRes, "")
