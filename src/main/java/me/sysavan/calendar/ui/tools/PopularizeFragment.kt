/*
 * Shows a list of promotion entries with a toolbar switch, and opens the target of an entry.
 * setupUI wires the toolbar, registers a binder for PopularizeData rows on the list, and starts
 * loading through PopularizeLoader while a spinner shows. doAction handles an entry: id 3 takes
 * the Alipay path, and any other id tries the entry's data as a deep link, then its url, then
 * shows a toast. The toolbar toggle writes AppSettings.settings.showPopularize and posts
 * PopularizeChangedEvent on the default EventBus.
 */
package me.sysavan.calendar.ui.tools

import org.greenrobot.eventbus.EventBus
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.adapter2.MultiTypeBindingAdapter
import app.analytics.AnalyticsDispatcher
import calendar.AppSettings
import calendar.DispatchFunction
import kotlinx.coroutines.launch
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.PopularizeData
import me.sysavan.calendar.databinding.FragmentPopularizeBinding
import me.sysavan.calendar.ui.common.BackableFragment
import pay.PopularizeChangedEvent
import util.CommonUtils.reportEvent
import theme.Theme

class PopularizeFragment : BackableFragment<FragmentPopularizeBinding>() {
    internal val ids = setOf(1, 2, 3, 4)

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // Keeps the loading spinner in the current theme's primary colour.
        binding.loading.setIndicatorColor(theme.primaryColor)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPopularizeBinding {
        return FragmentPopularizeBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { removeSelf() }
        binding.toolbar.inflateMenu(R.menu.share_menu)
        // The share item starts checked when the setting is on, and apply hands that same item on
        // to let, so the listener below writes each new state onto it.
        binding.toolbar.menu.findItem(R.id.action_share).apply {
            isChecked = AppSettings.settings.showPopularize
            isChecked
        }.let {
            // Every menu click goes to togglePopularize, which takes the next state from the
            // clicked item.
            binding.toolbar.setOnMenuItemClickListener { item -> togglePopularize(it, item) }
        }

        binding.list.setUpDefaultAdapter()
        binding.list.registerViewBinder2(
            PopularizeData::class.java,
            MultiTypeBindingAdapter(DispatchFunction(this, 25), 20)
        )

        loadData()
    }

    fun doAction(data: PopularizeData) {
        when (data.id) {
            // Alipay entries copy their code to the clipboard before opening Alipay
            3 -> doActionForAliPay(data)
            else -> {
                // Deep link first, then url: an entry with blank data but a url still opens the
                // url, and the toast appears only when both attempts return false.
                if (!startForDeeplink(data)) {
                    if (!startForLink(data)) {
                        showToast(getString(R.string.unknown_top_action))
                    }
                }
            }
        }
    }

    private fun doActionForAliPay(data: PopularizeData) {
        val label = "calendar"
        val clipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(label, data.data)
        clipboardManager.setPrimaryClip(clipData)
        showToast(getString(R.string.copied_to_clipboard_paste_when_pay))

        // If no app handles this scheme, startActivity throws and the failure is only logged, but
        // the copied code stays on the clipboard.
        val url = "alipayqr://platformapi/startapp"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadData() {
        lifecycleScope.launch {
            // The spinner is shown before loading starts, and nothing in this method hides it.
            binding.loading.show()
            PopularizeLoader(this@PopularizeFragment).load()
        }
    }

    private fun startForDeeplink(data: PopularizeData): Boolean {
        // Returns true only when data is non-blank and an activity started. Null data, blank data
        // or a launch exception return false, so doAction can try the url.
        if (data.data?.takeIf { !it.isBlank() } != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(data.data)
            try {
                startActivity(intent)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    private fun startForLink(data: PopularizeData): Boolean {
        // Same contract as startForDeeplink but on url, and a false result sends doAction to the
        // toast.
        if (data.url?.takeIf { !it.isBlank() } != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(data.url)
            try {
                startActivity(intent)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun onNavigationClick(fragment: PopularizeFragment, view: View) = fragment.removeSelf()

        private fun togglePopularize(it: MenuItem, item: MenuItem): Boolean {
            // Example: a checked item gives false, which is saved to the setting and posted as
            // PopularizeChangedEvent but not reported, since only switching on sends the analytics
            // event. Returning true marks the click as handled.
            val nextCheckedState = !item.isChecked
            it.isChecked = nextCheckedState
            AppSettings.settings.showPopularize = nextCheckedState
            EventBus.getDefault().post(PopularizeChangedEvent())
            if (nextCheckedState) {
                reportEvent("tool_id", "show_popularize", AnalyticsDispatcher, "tools")
            }
            return true
        }
    }
}
