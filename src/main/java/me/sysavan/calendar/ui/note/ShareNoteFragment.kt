/*
 * Shows a note as a card and lets the user share the card as an image, save it to a document they
 * pick, or close the screen. Markdown content is rendered when the note enables it, and the date
 * is formatted in the UTC zone.
 */
package me.sysavan.calendar.ui.note

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util4.CommonUtils
import app.recurrence.CalendarUtils
import app.calendar.NoteMarkdown
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.databinding.FragmentShareNoteBinding
import me.sysavan.calendar.ui.common.BackableFragment
import calendar.ShareUtils
import app.widget.MultiCaseLambda

/**
 * 日记分享
 */
class ShareNoteFragment : BackableFragment<FragmentShareNoteBinding>(), View.OnClickListener {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShareNoteBinding {
        return FragmentShareNoteBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // Listeners are set before the note is read, so the screen can still be closed when the
        // "note" argument is missing and the texts stay empty.
        binding.toolbar.setNavigationOnClickListener(this)
        binding.btnShare.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        val note = arguments?.getParcelable<Note>("note") ?: return
        if (note.isMarkdownEnable()) {
            NoteMarkdown.renderNote(note, binding.tvTitle)
        } else {
            binding.tvTitle.text = note.content
        }

        binding.tvDate.text = CommonUtils.formatDateWithLayout(note.date, requireContext(), CalendarUtils.utcZone)
    }

    override fun onClick(v: View?) {
        // A null view or any other id, such as the toolbar's navigation click, closes the screen.
        when (v?.id) {
            R.id.btn_share -> {
                ShareUtils.shareImage(binding.layoutBackground, "note")
            }

            R.id.btn_save -> {
                // Asks the user where to create a PNG. The suggested name carries the current time
                // in milliseconds, so repeated saves propose different names.
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/png"
                intent.putExtra(Intent.EXTRA_TITLE, "dsr_${System.currentTimeMillis()}.png")
                // The picked document receives the share card as a PNG (MultiCaseLambda case 7).
                doActionForResult(intent, 1) { ok: Boolean, data: Intent? ->
                    MultiCaseLambda(this, 7).invoke(ok, data)
                }
            }

            else -> removeSelf()
        }
    }
}
