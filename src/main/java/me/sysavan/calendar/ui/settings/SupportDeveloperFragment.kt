/*
 * Shows the support-the-developer screen, with a toolbar back button, a rating button and a
 * popularize link. Each of these is wired to a SupportDeveloperClickListener that carries its own
 * mode number. Rating opens one of two store URIs, picked by the "channel" value in the app's
 * manifest meta-data. A failed launch is reported through ErrorReporter and logged, not thrown,
 * and so is any error while clearing the ad container on destroy.
 */
package me.sysavan.calendar.ui.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.util.dp
import app.calendar.widget.getScreenWidth
import app.calendar.widget.gone
import app.log.ErrorReporter
import me.sysavan.calendar.databinding.FragmentSupportDeveloperBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.tools.PopularizeFragment

class SupportDeveloperFragment : BackableFragment<FragmentSupportDeveloperBinding>() {

    /**
     * Reads the "channel" string from the application's manifest meta-data. Only the exact value
     * "kuan" returns true, and a missing key yields null and so false.
     */
    private fun isKuanChannel(): Boolean {
        val context = requireContext()
        val applicationInfo = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val channel = applicationInfo.metaData.getString("channel")
        return channel == "kuan"
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(SupportDeveloperClickListener(this, 0))
        binding.btnScore.setOnClickListener(SupportDeveloperClickListener(this, 1))
        binding.layoutVideo.gone()
        binding.tvPopularize.setOnClickListener(SupportDeveloperClickListener(this, 2))
        val context = requireContext()
        try {
            context.getScreenWidth()
            80.dp
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.report("ERROR", "Log", message, e, Thread.currentThread())
            Log.e("Log", message, e)
        }
    }

    private fun onBackClick(view: View) {
        removeSelf()
    }

    private fun onScoreClick(view: View) {
        toScore()
    }

    /**
     * PopularizeFragment gets an empty argument Bundle attached before it is shown.
     */
    private fun onPopularizeClick(view: View) {
        val args = Bundle()
        val dlg = PopularizeFragment()
        dlg.arguments = args
        dlg.show(activityFragmentManager)
    }

    private fun onRequireActivityClick(view: View) {
        requireActivity()
    }

    /**
     * The channel check picks one of two ACTION_VIEW intents. Both carry FLAG_ACTIVITY_NEW_TASK.
     * If no installed app can handle the URI, the exception from startActivity is reported and
     * logged instead of crashing the screen.
     */
    private fun toScore() {
        if (isKuanChannel()) {
            val uri = Uri.parse("https://coolapk.com/apk/me.sysavan.calendar")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (e: Exception) {
                val message = e.message
                ErrorReporter.report("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
            }
            return
        }
        val uri = Uri.parse("market://details?id=me.sysavan.calendar")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.report("ERROR", "Log", message, e, Thread.currentThread())
            Log.e("Log", message, e)
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSupportDeveloperBinding {
        return FragmentSupportDeveloperBinding.inflate(inflater, container, false)
    }

    /**
     * The ad container's views are removed before super.onDestroy(). Any exception thrown while
     * doing so is reported and swallowed, so the base class's destroy still runs.
     */
    override fun onDestroy() {
        try {
            binding.layoutAd.children.forEach { view ->
            }
            binding.layoutAd.removeAllViews()
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.report("ERROR", "Log", message, e, Thread.currentThread())
            Log.e("Log", message, e)
        }
        super.onDestroy()
    }

    companion object {
        // The click handlers of SupportDeveloperClickListener.
        @JvmStatic
        fun onBackClick(fragment: SupportDeveloperFragment, view: View) = fragment.onBackClick(view)

        @JvmStatic
        fun onScoreClick(fragment: SupportDeveloperFragment, view: View) = fragment.onScoreClick(view)

        @JvmStatic
        fun onPopularizeClick(fragment: SupportDeveloperFragment, view: View) = fragment.onPopularizeClick(view)
    }
}
