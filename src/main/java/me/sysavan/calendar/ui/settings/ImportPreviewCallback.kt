package me.sysavan.calendar.ui.settings

/**
 * What a preview page (ImportPreviewItemFragment) asks of the import preview holding it: the parsed
 * content of its file, the items deselected so far, and a selection flip.
 */
interface ImportPreviewCallback {
    fun getData(path: String): Pair<String, List<Any>>

    fun getUnSelected(): Set<Any>

    fun toggleSelected(data: Any)
}
