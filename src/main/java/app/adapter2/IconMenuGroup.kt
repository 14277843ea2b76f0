package app.adapter2

/**
 * The icon row AppMenu shows above its other rows.
 */
open class IconMenuGroup(val items: List<IconMenuItem>)
