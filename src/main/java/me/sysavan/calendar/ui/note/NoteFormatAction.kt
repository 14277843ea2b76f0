/*
 * Holds the note editor's formatting actions as function values that each take a NoteEditor. Most
 * of them either wrap the selection in an opening and closing marker or put a prefix on each
 * selected line. One inserts a table template, one runs the editor's optional callback, and one
 * numbers ordered list items. The ordered-item action edits the EditText directly, so it takes the
 * editor off as a text watcher for those edits and puts it back only after the change is recorded.
 */
package me.sysavan.calendar.ui.note

import android.text.Editable
import app.util.AppUtils
import me.sysavan.calendar.R

object NoteFormatAction {
    /**
     * A match range is inclusive of its last index, so it equals a span's start until end range
     * when the span covers exactly that match.
     */
    val GetMatchRange: (MatchResult) -> IntRange = { match: MatchResult -> match.range }

    val WrapLinkBrackets: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("[", "](https://)") }

    /**
     * The template goes before the selection with an empty suffix. It has a header row whose first
     * cell holds the localized column label, an alignment row (centered, left, right) and two
     * empty rows.
     */
    val InsertTable: (NoteEditor) -> Unit = { editor: NoteEditor -> 
        val sample = ("\n|" + AppUtils.context.getString(R.string.column) + " |||" +
                "\n|:-----:|:----|----:|" +
                "\n|     |     |     |" +
                "\n|     |     |     |").trimIndent()
        editor.wrapSelection(sample, "")
    }

    val InsertUncheckedTask: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.prefixSelectedLines("- [ ] ") }

    val InsertCheckedTask: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.prefixSelectedLines("- [x] ") }

    val WrapParentheses: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("(", ")") }

    val WrapCurlyDoubleQuotes: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("“", "”") }

    val WrapQuotes: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("\"", "\"") }

    val WrapBookTitle: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("《", "》") }

    val WrapSquareBrackets: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("[", "]") }

    val WrapCornerBrackets: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("「", "」") }

    /**
     * Does nothing when the editor has no callback set.
     */
    val InvokeCallback: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.callback?.invoke() }

    val WrapWhiteCornerBrackets: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("『", "』") }

    val InsertHeading: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.prefixSelectedLines("#") }

    val WrapBold: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("**", "**") }

    val WrapItalic: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("*", "*") }

    val WrapStrikethrough: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("~~", "~~") }

    val InsertQuote: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.prefixSelectedLines(">") }

    // Numbers the line after the previous line's number and renumbers the further selected lines.
    val InsertOrderedItem: (NoteEditor) -> Unit = { editor: NoteEditor -> 
        val edittext = editor.editText
        edittext.removeTextChangedListener(editor)
        val selectedStartIndex = edittext.selectionStart
        val selectionEndIndex = edittext.selectionEnd
        var editable: Editable = edittext.editableText
        val separator = editor.lineSeparator
        fun textOfLineBefore(lineIndex: Int): String? {
            // Finds the whole line before the line that holds lineIndex. For "1. a\nb" with
            // lineIndex 5, the separator found is at 4, the line begins at 0, and the result is
            // "1. a".
            if (lineIndex <= 0) return null
            val previousLineEnd = editable.lastIndexOf(separator, lineIndex - separator.length, ignoreCase = true)
            if (previousLineEnd < 0) return null
            val lineBeginning = editable.lastIndexOf(separator, previousLineEnd - 1, ignoreCase = true) + 1
            return editable.subSequence(lineBeginning, previousLineEnd).toString()
        }

        var previousOrder = textOfLineBefore(selectedStartIndex)?.indexOf(".")
        if (null == previousOrder || previousOrder < 0) previousOrder = 0 else previousOrder = textOfLineBefore(selectedStartIndex)!!.subSequence(0, previousOrder).toString().toIntOrNull() ?: 0
        var selectionOrder = previousOrder + 1
        val selectionStartMark = "${selectionOrder}. "
        editor.insertAtLineStart(selectedStartIndex, editable, selectionStartMark)
        var selectionStartNewIndex = selectedStartIndex + selectionStartMark.length
        var selectionEndNewIndex = selectionEndIndex + selectionStartMark.length
        if (selectionStartNewIndex != selectionEndNewIndex) {
            val selectedTextLineCount = editable.subSequence(selectionStartNewIndex, selectionEndNewIndex).toString().split(separator).size
            if (selectedTextLineCount > 0) {
                // Separators are walked from the end of the selection back to its start, so each
                // insertion leaves the earlier separator indices unchanged. Selecting "a\nb\nc"
                // after no numbered line gives the count 1 + 3 = 4. The loop then writes "3. "
                // before c and "2. " before b, and stops at the separator before the selection,
                // giving "1. a\n2. b\n3. c".
                selectionOrder += selectedTextLineCount
                var lastLineEndIndex = editable.lastIndexOf(separator, selectionEndNewIndex - 1, ignoreCase = true)
                // A separator at or before the new selection start belongs to a line outside the
                // selection, so the walk stops there.
                while (lastLineEndIndex > -1 && lastLineEndIndex > selectionStartNewIndex) {
                    selectionOrder -= 1
                    val lineStartMark = "${selectionOrder}. "
                    val lineStartIndex = lastLineEndIndex + 1
                    editable = editable.replace(lastLineEndIndex, lineStartIndex, separator + lineStartMark)
                    editor.currentChange.addHighlight(lineStartIndex, lineStartMark)
                    // Each mark falls inside the selection, so the end index grows with it to keep
                    // the same text selected.
                    selectionEndNewIndex += lineStartMark.length
                    lastLineEndIndex = editable.lastIndexOf(separator, lastLineEndIndex - 1, ignoreCase = true)
                }
            }
        }
        edittext.setSelection(selectionStartNewIndex, selectionEndNewIndex)
        editor.recordChange()
        edittext.addTextChangedListener(editor)
    }

    val InsertBulletItem: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.prefixSelectedLines("- ") }

    val WrapCode: (NoteEditor) -> Unit = { editor: NoteEditor -> editor.wrapSelection("`", "`") }

}
