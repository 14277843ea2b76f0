package me.sysavan.calendar.view

/**
 * Told by DragLoadView when a pull at the top or the bottom starts or ends a load.
 */
interface OnLoadingChangeListener {
    fun onLoadingChanged(loading: Boolean, loaded: Boolean)
}
