/*
 * Tracks each edit to a note's text so it can be undone and redone, and applies formatting to the
 * selected text. As a TextWatcher, beforeTextChanged records removed text as underlines on
 * currentChange, onTextChanged records inserted text as highlights, and afterTextChanged pushes
 * that record onto the undo stack. The undo and redo buttons replay a record backward or forward.
 * Edits made by the code itself (wrapping, line prefixes, pair deletion, list markers, undo and
 * redo) detach the watcher first so they do not record themselves, then reattach it. Pressing
 * Enter on a numbered or "- " line continues the list, and pressing Enter again right after the
 * new marker removes it.
 */
package me.sysavan.calendar.ui.note

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import me.sysavan.base.view.BlinkOverEditText
import me.sysavan.base.view.theme.ThemeImageButton
import me.sysavan.calendar.data.NoteAction
import java.util.Stack
import me.sysavan.calendar.R

/**
 * 发表/编辑笔记时的各种操作
 * - 撤销或重做
 * - 编辑相关：加粗，斜体，插入代码和引用
 */
class NoteEditor(
    internal val editText: BlinkOverEditText,
    internal val undoView: ThemeImageButton,
    internal val redoView: ThemeImageButton,
    internal val callback: NoteEditorCallback?
) : TextWatcher, View.OnClickListener {
    /**
     * Toolbar entries in display order; entries with a null icon carry only their start and end
     * text, and each NoteFormatAction names the edit its entry triggers.
     */
    companion object {
        val noteActions: List<NoteAction> = listOf(
            NoteAction(R.drawable.ic_round_image_24, null, null, true, NoteFormatAction.InvokeCallback),

            // Markdown 标题
            NoteAction(R.drawable.ic_round_tag_24, "#", null, true, NoteFormatAction.InsertHeading),

            // Markdown 加粗
            NoteAction(R.drawable.ic_round_format_bold_24, "**", "**", true, NoteFormatAction.WrapBold),

            // Markdown 斜体
            NoteAction(R.drawable.ic_round_format_italic_24, "*", "*", true, NoteFormatAction.WrapItalic),

            // Markdown 删除线
            NoteAction(R.drawable.ic_round_strikethrough_s_24, "~~", "~~", true, NoteFormatAction.WrapStrikethrough),

            // Markdown 引用
            NoteAction(R.drawable.ic_round_format_quote_24, ">", null, false, NoteFormatAction.InsertQuote),

            // Markdown 有序列表
            NoteAction(R.drawable.ic_round_format_list_numbered_24, null, null, true, NoteFormatAction.InsertOrderedItem),

            // Markdown 无序列表
            NoteAction(R.drawable.ic_round_format_list_bulleted_24, "- ", null, true, NoteFormatAction.InsertBulletItem),

            // Markdown 代码
            NoteAction(R.drawable.ic_round_code_24, "`", "`", false, NoteFormatAction.WrapCode),

            // Markdown 超链接
            NoteAction(R.drawable.ic_round_link_24, "[", "](https://)", false, NoteFormatAction.WrapLinkBrackets),

            // Markdown 表格
            NoteAction(R.drawable.ic_round_table_view_24, null, null, false, NoteFormatAction.InsertTable),

            // Markdown 任务列表 - 未完成
            NoteAction(R.drawable.ic_round_check_box_outline_blank_24, "- [ ]", null, false, NoteFormatAction.InsertUncheckedTask),

            // Markdown 任务列表 - 已完成
            NoteAction(R.drawable.ic_round_check_box_24, "- [x] ", null, false, NoteFormatAction.InsertCheckedTask),

            // 以下是非 Markdown 元素
            // 半角小括号
            NoteAction(null, "(", ")", true, NoteFormatAction.WrapParentheses),

            // 弯双引号
            NoteAction(null, "“", "”", true, NoteFormatAction.WrapCurlyDoubleQuotes),

            // 直双引号
            NoteAction(null, "\"", "\"", true, NoteFormatAction.WrapQuotes),

            // 书名号
            NoteAction(null, "《", "》", false, NoteFormatAction.WrapBookTitle),

            // 半角中括号
            NoteAction(null, "[", "]", false, NoteFormatAction.WrapSquareBrackets),

            // 直角引号
            NoteAction(null, "「", "」", false, NoteFormatAction.WrapCornerBrackets),

            // 白角引号
            NoteAction(null, "『", "』", false, NoteFormatAction.WrapWhiteCornerBrackets)
        )
    }

    /**
     * Used as the line break in every line search and in the list and prefix markers.
     */
    internal val lineSeparator: String = System.lineSeparator()

    /**
     * 符号配对
     */
    private val wrapPairs: HashMap<String, String> = hashMapOf(
        "*" to "*",
        "~" to "~",
        "{" to "}",
        "`" to "`",
        "<" to ">",
        "[" to "]",
        "\"" to "\"",
        "《" to "》",
        "“" to "”",
        "（" to "）",
        "(" to ")",
        "‘" to "’",
        "'" to "'"
    )

    /**
     * 记录文本的变化
     */
    internal val undoStack: Stack<EditRecord> = Stack()

    /**
     * 撤销时的记录，被撤销的记录会在这里
     */
    internal val redoStack: Stack<EditRecord> = Stack()

    /**
     * 当前正在记录的用户操作的变化，入栈后会被重置为新的记录
     */
    internal var currentChange = EditRecord()

    /**
     * 自动插入列表标记后光标的位置，用于在此处再次换行时取消列表标记
     */
    private var listCursor: Int = -1

    init {
        // Both buttons share this listener, and onClick tells them apart by view id.
        undoView.setOnClickListener(this)
        redoView.setOnClickListener(this)

        // 初始设置两个按钮的可用状态
        undoView.alpha = if (undoStack.isEmpty()) 0.2f else 1f
        // Both stacks are still empty here, so both buttons start dimmed; alpha 0.2 marks a button
        // with nothing to do, and 1 marks it usable.
        redoView.alpha = if (redoStack.isEmpty()) 0.2f else 1f
    }

    /** 撤销，与点击撤销按钮相同 */
    fun undo() = onClick(undoView)

    /** 重做，与点击重做按钮相同 */
    fun redo() = onClick(redoView)

    /**
     * Keeps both stacks in outState, so restoreState brings back undo and redo after recreation.
     */
    fun saveState(outState: Bundle) {
        // Copying a Stack gives a list from bottom to top, so the oldest record is at index 0 and
        // the order survives the round trip.
        outState.putParcelableArrayList("undo_key", ArrayList(undoStack))
        outState.putParcelableArrayList("redo_key", ArrayList(redoStack))
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // Records are appended to whatever the stacks already hold; a null bundle or a missing key
        // leaves that stack unchanged.
        savedInstanceState?.getParcelableArrayList<EditRecord>("undo_key")?.let { undoStack.addAll(it) }
        savedInstanceState?.getParcelableArrayList<EditRecord>("redo_key")?.let { redoStack.addAll(it) }
        // Alpha is recomputed because the restored stacks may no longer be empty.
        undoView.alpha = if (undoStack.isEmpty()) 0.2f else 1f
        redoView.alpha = if (redoStack.isEmpty()) 0.2f else 1f
    }

    /**
     * Inserts string at the start of the line that holds position and logs it as a highlight, but
     * does not push the record; the caller must call recordChange.
     */
    fun insertAtLineStart(position: Int, editable: Editable, string: String) {
        if (position > 0) {
            // The search starts at position - 1, so a cursor that sits just after a line break
            // finds that break, and the text goes at the cursor itself.
            val index = editable.lastIndexOf(lineSeparator, position - 1, true)
            if (index >= 0) {
                currentChange.addHighlight(index + 1, string)
                // The break is swapped for break plus string, which puts string at index + 1, the
                // position the highlight records.
                editable.replace(index, index + 1, lineSeparator + string)
            } else {
                // There is no earlier break, so position is on the first line.
                currentChange.addHighlight(0, string)
                editable.insert(0, string)
            }
        } else {
            currentChange.addHighlight(0, string)
            editable.insert(0, string)
        }
    }

    /**
     * 文本改变之后被调用
     * 记录当前的更改，被撤销的更改只有在没有对文本进行其他操作时才能重做
     */
    override fun afterTextChanged(editable: Editable?) {
        // Closes the record that beforeTextChanged and onTextChanged filled for this one edit, so
        // each user edit becomes one undo step.
        recordChange()
    }

    /**
     * 对选中文本加入包装，若未选中，则在光标处插入
     *
     * @param start 开始的文本
     * @param end 结束的文本
     */
    fun wrapSelection(start: String, end: String) {
        // append 操作后会被调用，这里要阻断它
        editText.removeTextChangedListener(this)

        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        // The end text goes in first so selectionStart stays valid. Example: in "abc" with "b"
        // selected (1..2) and "**", the text becomes "ab**c" and then "a**b**c".
        editText.editableText
            .insert(selectionEnd, end)
            .insert(selectionStart, start)
            .toString()
        // The selection shifts by start.length so it covers the same text, 3..4 in the example.
        editText.setSelection(selectionStart + start.length, selectionEnd + start.length)

        // 记录所有更改
        currentChange.addHighlight(selectionEnd, end)
        // Both positions are from before the inserts. Undo deletes highlights in reverse order, so
        // it removes the start text at 1 first, which moves the end text back to 2, where it was
        // recorded.
        currentChange.addHighlight(selectionStart, start)
        // Pushed by hand because the watcher is detached, so afterTextChanged does not run for
        // these inserts.
        recordChange()

        editText.addTextChangedListener(this)
    }

    /**
     * 输入前的监听，如果删除的符号后紧跟其配对符号，则将其一起删除
     */
    override fun beforeTextChanged(sequence: CharSequence?, startIndex: Int, updated: Int, count: Int) {
        sequence ?: return

        // 如果删除了一个字符，且该字符存在其配对
        if (updated > 0 && count == 0) {
            // updated > 0 with count 0 means a pure deletion, and char is the text about to be
            // removed. Only a one-character deletion can match a wrapPairs key.
            val char = sequence.subSequence(startIndex, startIndex + updated).toString()
            val pair = wrapPairs[char]
            // index is just past the removed text, where a matching closer would sit.
            val index = startIndex + updated
            if (pair != null
                && index + pair.length <= sequence.length
                && pair == sequence.subSequence(index, index + pair.length).toString()
            ) {
                // 删除当前的关闭符号
                editText.removeTextChangedListener(this)
                // Example: deleting "(" at 1 in "a()" removes ")" at 2 here, and the pending
                // deletion of "(" then leaves "a".
                editText.editableText.delete(index, index + pair.length)
                editText.addTextChangedListener(this)

                // 记录更改
                currentChange.addUnderline(startIndex, char + pair)
                // One underline at startIndex holds both characters, so undo brings back the whole
                // pair.
                return
            }
        }

        // 其他情况
        val char = sequence.subSequence(startIndex, startIndex + updated).toString()
        // Any other change, a replacement included, records the removed text here; when nothing is
        // removed, char is empty.
        currentChange.addUnderline(startIndex, char)
    }

    /**
     * 选中的行添加行首内容
     */
    fun prefixSelectedLines(prefix: String) {
        editText.removeTextChangedListener(this)

        // 选中的区间
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        var editable = editText.editableText

        // 插入光标到当前行的首部
        insertAtLineStart(selectionStart, editable, prefix)

        // 选中区间的开始位置
        var start = selectionStart + prefix.length
        // 选中区间的结束位置
        var end = selectionEnd + prefix.length

        // With no selection, only the cursor's line gets the prefix.
        if (start != end) {
            var endIndex = editable.lastIndexOf(lineSeparator, end - 1, true)

            // Breaks are handled from the selection end backward, so inserts never shift breaks
            // that are still to come, and only breaks past start get a prefix. Example: "a\nb\nc"
            // fully selected with "> " becomes "> a\n> b\n> c", selected from 2 to 11.
            while (endIndex > -1 && endIndex > start) {
                // +1，因为后面需要对 \n 追加操作
                editable = editable.replace(endIndex, endIndex + 1, lineSeparator + prefix)
                end += prefix.length
                // 记录该结果
                currentChange.addHighlight(endIndex + 1, prefix)
                // The next search starts before the break just handled, so that break is not found
                // again.
                endIndex = editable.lastIndexOf(lineSeparator, endIndex - 1, true)
            }
        }

        // 重新设置选中的位置
        editText.setSelection(start, end)
        // All prefix highlights, the first line's included, become one undo step.
        recordChange()
        editText.addTextChangedListener(this)
    }

    /**
     * 每当可撤销的操作发生，就记录它，并重置重做变量
     */
    internal fun recordChange() {
        // A new edit clears the redo stack, so undone records can only be redone while no other
        // edit has happened.
        undoStack.push(currentChange)
        currentChange = EditRecord()

        // 清空重做记录
        redoStack.clear()

        // 有可撤销的动作，undo 可用
        undoView.alpha = 1f
        // 同时，重做为不可用
        redoView.alpha = 0.2f

        // 限制记录的数量，丢弃最早的记录
        while (undoStack.size > 100) {
            // Index 0 is the bottom of the Stack, the oldest record.
            undoStack.removeAt(0)
        }
    }

    override fun onClick(view: View?) {
        val view = view?.id
        // Clicks from views with any other id do nothing.
        when (view) {
            // 撤销
            undoView.id -> {
                if (undoStack.isNotEmpty()) {
                    editText.removeTextChangedListener(this)

                    val last = undoStack.pop()
                    val editable = editText.editableText

                    // 复原从前的高亮
                    last.highlights?.reversed()?.forEach {
                        // Inserted text is removed last-first, so each recorded start is still
                        // correct when it is reached.
                        editable.delete(it.start, it.end)
                    }

                    // 复原从前的下划线
                    last.underlines?.forEach {
                        // The removed text then goes back at its recorded positions.
                        editable.insert(it.start, it.text)
                    }

                    // 重做记录
                    redoStack.push(last)

                    undoView.alpha = if (undoStack.isEmpty()) 0.2f else 1f
                    redoView.alpha = if (redoStack.isNotEmpty()) 1f else 0.2f

                    editText.addTextChangedListener(this)
                }
            }

            // 重做
            redoView.id -> {
                if (redoStack.isNotEmpty()) {
                    editText.removeTextChangedListener(this)

                    val last = redoStack.pop()
                    val editable = editText.editableText
                    // Redo applies the record forward: the removed text is taken out again, then
                    // the inserted text goes back in.
                    last.underlines?.forEach {
                        editable.delete(it.start, it.end)
                    }
                    last.highlights?.forEach {
                        editable.insert(it.start, it.text)
                    }
                    // The record is pushed directly rather than through recordChange, so the rest
                    // of the redo stack is kept.
                    undoStack.push(last)

                    undoView.alpha = if (undoStack.isEmpty()) 0.2f else 1f
                    redoView.alpha = if (redoStack.isNotEmpty()) 1f else 0.2f

                    editText.addTextChangedListener(this)
                }
            }
        }
    }

    /**
     * 处理文本改变的回调
     * 用于在换行时，插入列表标记
     *
     * @param text 被改变文本的内容
     * @param start 被改变文本的索引
     * @param count 原来被改变的长度
     * @param after 被改变文本之后的长度
     */
    override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        text ?: return
        // count is the length that was replaced and after is the length inserted, so insertion is
        // the new text; for a pure deletion it is empty.
        val insertion = text.substring(start, start + after)

        // 如果换行了，要在换行符之后插入列表标志
        if (insertion == lineSeparator) {
            val editable = editText.editableText
            // last is the start of the cursor's line. When there is no earlier break, lastIndexOf
            // returns -1 and last becomes 0.
            val last = editable.lastIndexOf(lineSeparator, start - 1) + 1

            // 如果在自动插入的列表标记后又换行了，那就把标记连着换行符一起删除
            if (listCursor == start) {
                // listCursor equals start only when this Enter lands right after a marker this
                // method inserted, because every other change resets listCursor to -1.
                editText.removeTextChangedListener(this)

                // 列表标记等内容
                val listPrefix: String = editable.subSequence(last, listCursor).toString()
                // 删除标记与换行
                editable.delete(last, listCursor + lineSeparator.length)

                // 添加到删除记录里
                currentChange.addUnderline(last, listPrefix)
                // The underline at last holds the marker, so undo puts it back. The new break is
                // removed as well and is not recorded.
                editText.addTextChangedListener(this)
                return
            }

            // Only the text between the line start and the cursor counts.
            val currentLine: String = editable.subSequence(last, start).toString()

            // 列表项
            val itemNumber = currentLine.indexOf(".").let {
                // The text before the first "." must parse as an Int: "12. eggs" gives 12, while
                // ". x" and "a. b" give null.
                if (it > 0) currentLine.subSequence(0, it).toString().toIntOrNull() else null
            }

            when {
                // 假设当前行是列表项，换行后自动添加列表项的标记
                itemNumber != null -> {
                    editText.removeTextChangedListener(this)
                    // 自动完成列表标记
                    val prefix = lineSeparator + (itemNumber + 1) + ". "
                    // For "12. eggs", the typed break becomes "\n13. ".
                    editable.replace(start, start + lineSeparator.length, prefix)

                    // 添加上列表的更改记录
                    currentChange.addHighlight(start, prefix)
                    // listCursor points just past the new marker, so an Enter typed right away is
                    // caught by the check above.
                    listCursor = start + prefix.length
                    editText.addTextChangedListener(this)
                    return
                }

                // 当前是行内列表
                currentLine.startsWith("- ") -> {
                    editText.removeTextChangedListener(this)

                    // 自动完成列表标记
                    val prefix = lineSeparator + "- "
                    editable.replace(start, start + lineSeparator.length, prefix)
                    // 同时添加高亮记录
                    currentChange.addHighlight(start, prefix)
                    listCursor = start + prefix.length
                    editText.addTextChangedListener(this)
                    return
                }
            }
        }

        // Any other change ends the chance to cancel an auto-inserted marker.
        listCursor = -1
        currentChange.addHighlight(start, insertion)
    }
}
