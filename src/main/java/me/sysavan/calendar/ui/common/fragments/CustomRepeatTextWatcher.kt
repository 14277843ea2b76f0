/*
 * Watches the count field (kind 0) or the interval field (any other kind) of CustomRepeatFragment.
 * After every edit it runs checkNumber on that field's new text, then rebuilds the repeat rule.
 * The before and on-change hooks do nothing.
 */
package me.sysavan.calendar.ui.common.fragments

import android.text.Editable
import android.text.TextWatcher

internal class CustomRepeatTextWatcher(
    @JvmField val fragment: CustomRepeatFragment,
    @JvmField val kind: Int,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                with(fragment) { binding.etCount.checkNumber(s.toString()) }
                fragment.refreshRRule()
            }

            else -> {
                with(fragment) { binding.etInterval.checkNumber(s.toString()) }
                fragment.refreshRRule()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
