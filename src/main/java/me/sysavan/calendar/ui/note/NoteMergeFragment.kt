/*
 * Lets the user reorder several notes by dragging, pick a date and merge them into one note.
 * setupUI reads note ids from the arguments, loads and orders the notes, sets date from the first
 * one and attaches touchHelper, which rewrites the adapter's model order as rows move.
 * onMergeClick reads the models in their current order, so whichever row is on top after dragging
 * keeps the joined content and the chosen date.
 */
package me.sysavan.calendar.ui.note

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.device.CalendarHelper
import app.device.WidgetUtils
import app.device.toDateInt
import app.util.dp
import pay.DataChangedEvent
import kotlinx.coroutines.launch
import java.util.Collections
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.databinding.FragmentNoteMergeBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.settings.ItemBinderAdapter
import org.greenrobot.eventbus.EventBus
import app.calendar.sync.NoteRepository
import theme.ThemeManager

class NoteMergeFragment : BackableFragment<FragmentNoteMergeBinding>() {

    companion object {
        private const val NOTE_IDS = "note_ids"

        /**
         * Static forms of the private click handlers; they take the fragment as the first
         * argument.
         */
        @JvmStatic
        fun onDateLayoutClick(fragment: NoteMergeFragment, view: View) = fragment.onDateLayoutClick(view)

        @JvmStatic
        fun onMergeClick(fragment: NoteMergeFragment, view: View) = fragment.onMergeClick(view)
    }

    private val noteRepository = NoteRepository()

    /**
     * Date the merged note will get; it starts as the default calendar's time and is then moved to
     * the first note's date.
     */
    internal val date = CalendarHelper.createDefaultCalendar()

    /**
     * Drag-only helper: the swipe directions are 0 and getDragDirs allows only vertical moves, so
     * onSwiped has nothing to do.
     */
    val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, 0) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val to = target.adapterPosition
            val from = viewHolder.adapterPosition
            val adapter = binding.list.adapter as? RecyclerAdapter ?: return false
            // Swaps positions in a copy of the models and stores it before notifyItemMoved, so
            // rows that get rebound read the new order. Each step of a drag is a swap with the
            // passed neighbour, so moving row 3 to row 1 swaps 3 with 2, then 2 with 1.
            val models = adapter.getUnmodifiableModels().toMutableList()
            Collections.swap(models, from, to)
            adapter.setModelsDoNotNotify(models)
            adapter.notifyItemMoved(from, to)
            return true
        }

        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    })

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNoteMergeBinding {
        return FragmentNoteMergeBinding.inflate(inflater, container, false)
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            /**
             * Draws a 16dp-inset divider over the top edge of each row except position 0; with
             * three rows, lines appear above the second and third.
             */
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                paint.color = ThemeManager.currentTheme.getDividerColor()
                parent.children.forEach { child ->
                    if ((child.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition > 0) {
                        val top = child.top.toFloat()
                        canvas.drawLine(
                            16.dp,
                            top,
                            child.width - 16.dp,
                            top,
                            paint
                        )
                    }
                }
            }
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setTitle(R.string.merge_items)
        binding.toolbar.setNavigationIcon(R.drawable.icon_close)

        binding.list.addItemDecoration(createItemDecoration())
        // Each note is a row of its title and content, the row the import preview lists notes
        // with; rows are reordered by dragging (touchHelper).
        binding.list.setUpAdapter {
            registerViewBinder(Note::class.java, ItemBinderAdapter(Note::class.java, { (it as Note).title }, { (it as Note).content }))
        }

        // Missing arguments give an empty array, which loads no notes and leaves date unchanged.
        val longArray = arguments?.getLongArray(NOTE_IDS) ?: longArrayOf()
        // Results are sorted by each id's index in the argument array, so ids [7, 3, 9] show as 7,
        // 3, 9. A note with a null id looks up -1L and sorts first unless the array holds -1.
        val notes = noteRepository.getNotesByIds(when (longArray.size) {
            1 -> listOf(longArray[0])
            0 -> emptyList()
            else -> {
                val list = ArrayList<Long>(longArray.size)
                longArray.forEach { list.add(it) }
                list
            }
        }).sortedBy { note -> longArray.indexOf(note.id ?: -1L) }
            .also {
                date.time = it.firstOrNull()?.date ?: date.time
            }
        binding.list.setModels2(notes)

        binding.tvDate.text = WidgetUtils.formatDateInZone(date.time, date.timeZone)
        binding.layoutDate.setOnClickListener(::onDateLayoutClick)
        binding.btnMerge.setOnClickListener(::onMergeClick)

        touchHelper.attachToRecyclerView(binding.list)
    }

    private fun onDateLayoutClick(view: View) {
        // Runs in lifecycleScope, so the update is cancelled if the fragment's lifecycle ends
        // first.
        lifecycleScope.launch { DateTextUpdater(this@NoteMergeFragment).update() }
    }

    private fun onMergeClick(view: View) {
        // Models come in their dragged order, and non-Note items are skipped.
        val selected = mutableListOf<Note>()
        binding.list.getModels().forEach {
            if (it is Note) selected.add(it)
        }
        if (selected.isEmpty()) {
            return
        }
        val target = selected.first()
        // Markdown notes are joined with a blank line: contents "a" and "b" become "a\n\nb", or
        // "a\nb" for plain notes.
        val symbol = if (target.isMarkdownEnable()) "\n\n" else "\n"
        // The first note takes the chosen date and every selected note's content, its own
        // included.
        target.dateInt = date.toDateInt()
        target.content = selected.map { it.content }.joinToString(symbol)

        noteRepository.updateNote(target)

        // All notes after the first go to updateBySyncStatus as a new ArrayList; with a single
        // note the list is empty.
        val workInsertNotes = mutableListOf<Note>()
        for ((index, note) in selected.withIndex()) {
            if (index > 0) workInsertNotes.add(note)
        }

        noteRepository.updateBySyncStatus(ArrayList(workInsertNotes))
        // 发送事件
        EventBus.getDefault().post(DataChangedEvent())

        removeSelf()
    }
}
