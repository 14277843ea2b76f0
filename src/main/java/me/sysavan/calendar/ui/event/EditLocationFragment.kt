/*
 * Editor for an event's location text with a list of search suggestions. The starting text comes
 * from the "location" argument, tapping a TextItem row copies its text into the field, and Save
 * returns the field under "location" in a "location" result. A search starts from the search icon
 * or the IME search action, but only for keywords longer than one character. searchLocations runs
 * in lifecycleScope, so it is cancelled when the fragment is destroyed.
 */
package me.sysavan.calendar.ui.event

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.lifecycleScope

import binder.TextItemBinder
import app.util4.ColorUtils2
import item.TextItem
import kotlinx.coroutines.launch
import theme.Theme
import app.util.dp
import app.util.dpToPx
import app.calendar.widget.setRoundedBackground

import me.sysavan.base.extension.registerViewBinder
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentEditLocationBinding
import me.sysavan.calendar.ui.common.BackableFragment

class EditLocationFragment : BackableFragment<FragmentEditLocationBinding>(),
    View.OnClickListener {

    companion object {
        /**
         * Reads the keyword from the fragment's field rather than from the view argument, and
         * returns false even after starting a search, so the action is not consumed.
         */
        @JvmStatic
        fun handleEditorAction(fragment: EditLocationFragment, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            val keyword = fragment.binding.etText.text.toString()
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                fragment.searchLocation(keyword)
            }
            return false
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditLocationBinding =
        FragmentEditLocationBinding.inflate(inflater, container, false)

    override fun setupUI(savedInstanceState: Bundle?) {
        // The whole toolbar gets a plain click listener, so tapping it reaches onClick's else
        // branch and closes the screen.
        binding.toolbar.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.ivSearch.setOnClickListener(this)
        binding.list.setUpDefaultAdapter()
        binding.list.registerViewBinder(TextItem::class.java, TextItemBinder { item ->
            binding.etText.setText(item.text)
        })
        binding.etText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.etText.setOnEditorActionListener(EventEditorActionListener(this, 0))
        val text = requireArguments().getString("location")
        binding.etText.setText(text)
        binding.etText.setSelection(binding.etText.length())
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
        // The loading indicator uses the primary color plus a faint copy of it at alpha 50 as its
        // second color.
        binding.loading.setIndicatorColor(theme.primaryColor(), ColorUtils2.withAlpha(theme.primaryColor(), 50))
    }

    override fun onLayoutChanged(statusBar: Int, inputMethod: Int, navigationBar: Int) {
        super.onLayoutChanged(statusBar, inputMethod, navigationBar)
        // Bottom padding is the input method height plus 56.dp, so the last list rows can scroll
        // above the keyboard.
        binding.list.setPadding(0, 0, 0, inputMethod + 56.dp.toInt())
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivSearch -> {
                hideInputMethod()
                searchLocation(binding.etText.text.toString())
            }

            R.id.btnSave -> {
                val text = binding.etText.text.toString()
                val bundle = Bundle().apply {
                    putString("location", text)
                }
                setResult("location", bundle)
                hideInputMethod()
                removeSelf()
            }

            else -> {
                hideInputMethod()
                removeSelf()
            }
        }
    }

    private fun searchLocation(keyword: String) {
        // Keywords of zero or one character are ignored, so "a" starts no search but "ab" does.
        if (keyword.length > 1) {
            lifecycleScope.launch { searchLocations(keyword) }
        }
    }
}
