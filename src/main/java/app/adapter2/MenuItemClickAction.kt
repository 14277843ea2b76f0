/*
 * Click handler for AppMenu rows. Invoking it with an item id passes the id to the menu's onSelect
 * and then dismisses the popup. Both mode values run the same steps.
 */
package app.adapter2

import kotlin.jvm.internal.Lambda

class MenuItemClickAction : Lambda<Unit>, Function1<Int, Unit> {

    val mode: Int
    val menu: AppMenu

    constructor(menu: AppMenu, mode: Int) : super(1) {
        this.mode = mode
        this.menu = menu
    }

    override fun invoke(id: Int) {
        when (mode) {
            0 -> {
                // The listener runs before dismiss, so the popup is still showing while it handles
                // the id.
                menu.onSelect(id)
                menu.popupWindow.dismiss()
            }
            else -> {
                menu.onSelect(id)
                menu.popupWindow.dismiss()
            }
        }
    }
}
