/*
 * Tells the user that premium is needed and offers an upgrade button that opens PFragment. When a
 * scene argument is present, it also offers a trial button that starts a trial for that scene.
 * Both handlers run in the companion with the fragment as receiver, so activity and
 * dismissAllowingStateLoss refer to this dialog. onResume makes the message view respond to
 * clickable spans, such as the ActionSpan that createAdRewardMessage builds, while getMessage
 * returns a plain string resource.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import app.analytics.AnalyticsDispatcher
import app.calendar.ActionSpan
import app.dialog.RewardDialogFactory
import calendar.AppSettings
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.ui.p.PFragment
import pay.ProStatusEvent
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus

class RewardDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
            .setTitle(R.string.notif)
            .setMessage(getMessage())
        // A missing arguments bundle or scene key both yield an empty string, and then no trial
        // button is added.
        val scene = arguments?.getString(SCENE) ?: ""
        if (scene.isNotEmpty()) {
            // Order: enable the trial setting, start the trial for this scene, log the event with
            // the scene name, post ProStatusEvent(true), then dismiss.
            builder.setNeutralButton(R.string.trial) { dialogInterface, which -> onStartTrialClick(scene, this, dialogInterface, which) }
        }
        builder.setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.upgrade_premium) { dialogInterface, which -> onShowPremiumClick(this, dialogInterface, which) }

        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        // Looked up once the dialog is running. A null dialog or view leaves the movement method
        // unset.
        val view = dialog?.findViewById<TextView>(android.R.id.message)
        view?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun getMessage(): CharSequence {
        return getString(R.string.need_premium)
    }

    /**
     * Highlights four referenced strings in text_reward and makes the text of
     * reference_other_calendar_app2 clickable through an ActionSpan built with this fragment and
     * 1. Each search uses only the first occurrence, and an absent string is skipped.
     */
    private fun createAdRewardMessage(): SpannableStringBuilder {
        val source = SpannableStringBuilder(getString(R.string.text_reward))

        source.highlight(R.string.reference_current_calendar_app)
        source.highlight(R.string.developer)
        source.highlight(R.string.reference_other_calendar_app)
        source.highlight(R.string.reference_other_calendar_app2)
        val linkText = getString(R.string.reference_other_calendar_app2)
        val linkStart = source.indexOf(linkText)
        if (linkStart >= 0) {
            source.setSpan(ActionSpan(this, 1), linkStart, linkStart + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return source
    }

    /**
     * Colors the first match with the current theme's primary color and makes it bold. Both spans
     * cover the same range and are exclusive at each end, so text inserted at the edges is not
     * styled.
     */
    private fun SpannableStringBuilder.highlight(resId: Int) {
        val s = getString(resId)
        val start = indexOf(s)
        if (start < 0) {
            return
        }

        val end = start + s.length
        setSpan(
            ForegroundColorSpan(ThemeManager.currentTheme.getPrimaryColor()),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    companion object {
        // The upgrade button (also DialogFragmentClickListener's).
        @JvmStatic
        fun onShowPremiumClick(fragment: RewardDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            // This local shadows the fragment parameter, so below it means the new PFragment,
            // while activity and dismissAllowingStateLoss still resolve on the receiver. With no
            // activity, nothing is shown and this call does not dismiss the dialog.
            val fragment = PFragment.newInstance("reward_dialog")
            activity?.supportFragmentManager?.let {
                fragment.show(it)
                dismissAllowingStateLoss()
            }
        }

        // The trial button (also MultiDialogClickListener's).
        @JvmStatic
        fun onStartTrialClick(scene: String, fragment: RewardDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            AppSettings.instance.setTrialFeature(true)
            TrialSet.startTrial(scene)
            AnalyticsDispatcher.applyConfig(
                "trial_feature_started", mapOf(
                    "feature" to scene,
                    "persistent" to true
                )
            )
            // Announces a true pro status to subscribers of the default EventBus.
            EventBus.getDefault().post(ProStatusEvent(true))
            dismissAllowingStateLoss()
        }


        /**
         * Argument key read in onCreateDialog to decide whether the trial button appears and which
         * scene it starts.
         */
        private const val SCENE = "scene"

        @JvmStatic
        fun createRewardDialog(scene: String?): RewardDialogFragment = RewardDialogFactory.createRewardDialog(scene)

    }
}
