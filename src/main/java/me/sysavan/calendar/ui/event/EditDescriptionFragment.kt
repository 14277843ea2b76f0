/*
 * Editor for an event's free-text description. The starting text comes from the "text" argument,
 * and Save returns the current text under "text" in a "description" result and closes. Toolbar
 * navigation and system back close without a result. Back is taken by a callback registered in
 * onCreate, and the undo and redo buttons forward to the text field's context-menu actions.
 */
package me.sysavan.calendar.ui.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback

import theme.Theme

import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentEditDescriptionBinding

class EditDescriptionFragment : BaseFragment<MainActivity, FragmentEditDescriptionBinding>(),
    View.OnClickListener {

    companion object {
    }

    /**
     * Enabled from the start, so it takes back presses, while progress and cancel events go to the
     * fragment's own onBackProgressed and onBackCancelled.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackCancelled() {
            this@EditDescriptionFragment.onBackCancelled()
        }

        override fun handleOnBackPressed() {
            hideInputMethod()
            removeSelf()
        }

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
            this@EditDescriptionFragment.onBackProgressed(backEvent)
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditDescriptionBinding =
        FragmentEditDescriptionBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the lifecycle owner, so the dispatcher drops this callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.btnSave.setOnClickListener(this)
        binding.toolbar.setNavigationOnClickListener(this)
        val text = requireArguments().getString("text")
        binding.etText.setText(text)
        // The caret goes to the end of the loaded text, and the field gets focus after a 200 ms
        // delay.
        binding.etText.setSelection(binding.etText.length())
        binding.etText.postDelayed({ binding.etText.requestFocus() }, 200)
        binding.ibUndo.setOnClickListener(this)
        binding.ibRedo.setOnClickListener(this)
    }

    override fun onLayoutChanged(statusBar: Int, inputMethod: Int, navigationBar: Int) {
        super.onLayoutChanged(statusBar, inputMethod, navigationBar)
        // Bottom padding equals the input method height, so the content stays above the keyboard.
        binding.layoutContent.setPadding(0, 0, 0, inputMethod)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSave -> {
                val text = binding.etText.text.toString()
                val bundle = Bundle().apply {
                    putString("text", text)
                }
                setResult("description", bundle)
                hideInputMethod()
                removeSelf()
            }

            R.id.ibUndo -> {
                binding.etText.onTextContextMenuItem(android.R.id.undo)
            }

            R.id.ibRedo -> {
                binding.etText.onTextContextMenuItem(android.R.id.redo)
            }

            else -> {
                hideInputMethod()
                removeSelf()
            }
        }

    }
}
