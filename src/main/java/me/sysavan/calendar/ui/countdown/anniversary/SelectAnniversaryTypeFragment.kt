/*
 * Lets the user enter a custom anniversary type or tap a birthday row, and reports the choice to
 * the parent AnniversaryTypeListener. Typed text is reported as type 0 via doAction; the birthday
 * row is reported as type 1 with the localized birthday title. On setup the field is pre-filled
 * from the "text" argument. If that argument is blank or equals the birthday title, the field
 * stays empty and the next button is hidden. The keyboard is requested after a 200 ms delay.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.colorpicker.MultiTextWatcher
import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentSelectAnniversaryTypeBinding
import me.sysavan.calendar.ui.common.ActionCallback

class SelectAnniversaryTypeFragment : BaseFragment<MainActivity, FragmentSelectAnniversaryTypeBinding>(),
    ActionCallback {

    companion object {
        /** The preset (birthday) row: reports type 1 with the localized birthday title. */
        @JvmStatic
        fun onDefaultTypeClick(fragment: SelectAnniversaryTypeFragment, view: View) {
            fragment.callback.onAnniversaryTypeSelected(1, fragment.getString(R.string.fragment_anniversary_title_type_birthday))
        }
    }

    val callback: AnniversaryTypeListener
        get() {
            // Any parent that is not an AnniversaryTypeListener, including no parent at all,
            // throws UnknownError. The fragment therefore only works as a child of such a
            // fragment.
            if (parentFragment !is AnniversaryTypeListener) {
                throw UnknownError()
            }
            return parentFragment as AnniversaryTypeListener
        }

    override fun doAction() {
        val text = binding.etText.text.toString()
        callback.onAnniversaryTypeSelected(0, text)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSelectAnniversaryTypeBinding {
        return FragmentSelectAnniversaryTypeBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // 弹出键盘
        val etText = binding.etText
        // This runs 200 ms later on the view's message queue. The identical block at the end of
        // setupUI schedules the same focus and keyboard steps a second time.
        etText.postDelayed({
            etText.isFocusable = true
            etText.isFocusableInTouchMode = true
            etText.requestFocus()
            (etText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                etText,
                InputMethodManager.SHOW_FORCED
            )
        }, 200)

        binding.etText.addTextChangedListener(MultiTextWatcher(this, 1))

        val text = requireArguments().getString("text")
        // Example: a "text" of "  " or the birthday title leaves the field empty and hides next.
        // "Wedding" is filled in, with the cursor placed after its last character.
        if (text.isNullOrBlank() || text == getString(R.string.fragment_anniversary_title_type_birthday)) {
            // 空白或生日类型时不预填，并隐藏下一步
            callback.setNextButtonVisible(false)
        } else {
            binding.etText.setText(text)
            binding.etText.setSelection(binding.etText.length())
        }
        val dispatcher = View.OnClickListener {
            callback.onAnniversaryTypeSelected(1, getString(R.string.fragment_anniversary_title_type_birthday))
        }
        binding.layoutAddBirthday.setOnClickListener(dispatcher)

        // 弹出键盘
        val etText2 = binding.etText
        etText2.postDelayed({
            etText2.isFocusable = true
            etText2.isFocusableInTouchMode = true
            etText2.requestFocus()
            (etText2.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                etText2,
                InputMethodManager.SHOW_FORCED
            )
        }, 200)
    }
}
