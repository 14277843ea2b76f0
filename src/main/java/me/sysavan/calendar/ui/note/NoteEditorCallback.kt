package me.sysavan.calendar.ui.note

/**
 * What the editor's image action runs: the note screen opens the image picker.
 */
typealias NoteEditorCallback = () -> Unit
