/*
 * Lets the user edit a list of attendee email addresses shown as chips. Starting addresses come
 * from the "emails" argument, and the list and the chip layout change together on every add or
 * removal. Pressing Done adds typed text only if it matches the email pattern and is not already
 * listed, and tapping a chip removes it. Save returns the list under "emails" in an "attendees"
 * result, while toolbar navigation closes without one.
 */
package me.sysavan.calendar.ui.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.util.PatternsCompat

import item.TextItem
import theme.Theme
import app.util.dp
import app.util.dpToPx
import app.calendar.widget.setRoundedBackground

import com.google.android.material.chip.Chip

import java.util.ArrayList

import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentEditAttendeesBinding
import me.sysavan.calendar.ui.common.BackableFragment

class EditAttendeesFragment : BackableFragment<FragmentEditAttendeesBinding>(), View.OnClickListener {

    companion object {}

    /**
     * Working copy returned by Save; each address appears at most once because Done skips
     * duplicates.
     */
    private val emails = ArrayList<String>()

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditAttendeesBinding =
        FragmentEditAttendeesBinding.inflate(inflater, container, false)

    override fun setupUI(savedInstanceState: Bundle?) {
        val emails = requireArguments().getStringArray("emails")
        val context = requireContext()
        if (emails != null) {
            this.emails.addAll(emails)
            // The fragment is passed as the chip's click listener, so tapping a chip reaches
            // onClick.
            for (it in emails) {
                val chip = TextItem.createChip(context, it, this)
                binding.layoutEmails.addView(chip)
            }
        }
        binding.etText.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.etText.setOnEditorActionListener { _, actionId, _ ->
            val input = binding.etText.text.toString()
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                // Invalid or duplicate input stays in the field, but true is still returned so the
                // Done action counts as handled.
                if (PatternsCompat.EMAIL_ADDRESS.matcher(input).matches()) {
                    if (!this.emails.contains(input)) {
                        this.emails.add(input)
                        val chip = TextItem.createChip(context, input, this)
                        binding.layoutEmails.addView(chip)
                        binding.etText.text = null
                        binding.etText.requestFocus()
                    }
                }
                true
            } else {
                false
            }
        }
        binding.toolbar.setNavigationOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.etText.postDelayed({ binding.etText.requestFocus() }, 200)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        setRoundedBackground(
            theme.primaryColor(),
            binding.layoutBackground,
            12.dp,
            1.5.dpToPx()
        )
    }

    override fun onClick(view: View?) {
        // Chips are checked before ids, so tapping any chip removes its text from the list and the
        // chip from the layout.
        if (view is Chip) {
            emails.remove(view.text)
            binding.layoutEmails.removeView(view)
            return
        }
        when (view?.id) {
            R.id.btnSave -> {
                val bundle = Bundle().apply {
                    putStringArray("emails", emails.toArray(arrayOf<String>()))
                }
                setResult("attendees", bundle)
                hideInputMethod()
                removeSelf()
            }

            else -> {
                hideInputMethod()
                removeSelf()
            }
        }

    }
}
