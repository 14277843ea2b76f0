/*
 * A clickable text span that opens ActionActivity with the "action_show_web" action and a fixed
 * document URL in the "url" extra, chosen by the span's type.
 */
package me.sysavan.calendar.ui.common.fragments

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View

import me.sysavan.calendar.ui.common.ActionActivity

class PolicyLinkSpan(
    private val fragment: PolicyDialogFragment,
    private val type: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Type 0 opens the agreement document; any other value, negative ones included, opens the
        // privacy document.
        when (type) {
            0 -> {
                fragment.startActivity(Intent(fragment.requireContext(), ActionActivity::class.java).apply {
                    action = "action_show_web"
                    putExtra("url", "https://docs.example/calendar/agreement/cn.html")
                })
            }

            else -> {
                fragment.startActivity(Intent(fragment.requireContext(), ActionActivity::class.java).apply {
                    action = "action_show_web"
                    putExtra("url", "https://docs.example/calendar/privacy/cn.html")
                })
            }
        }
    }
}
