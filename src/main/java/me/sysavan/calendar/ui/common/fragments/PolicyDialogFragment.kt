/*
 * Bottom sheet that asks the user to accept the privacy policy and user agreement. initView builds
 * the message with both titles as tappable, coloured spans and wires the two buttons. The
 * companion's handlers then either stop the process, or record consent, start analytics and crash
 * reporting, and notify the host. The host activity must implement PolicyDialogListener, because
 * both handlers reach it through callback.
 */
package me.sysavan.calendar.ui.common.fragments

import app.analytics.AnalyticsDispatcher
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calendar.AppSettings
import com.tencent.bugly.crashreport.CrashReport
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogPolicyBinding
import theme.ThemeManager

class PolicyDialogFragment : BaseBottomDialogFragment<DialogPolicyBinding>() {

    /** Implemented by the hosting activity to receive the user's choice. */
    interface Callback {
        fun onAgree()

        fun onDisagree()
    }

    private fun createAgreementClick(): ClickableSpan {
        return PolicyLinkSpan(this, 0)
    }

    private fun createPolicyClick(): ClickableSpan {
        return PolicyLinkSpan(this, 1)
    }

    /**
     * Looked up on each access rather than stored, so it follows the current activity. Throws
     * RuntimeException when the activity is missing or does not implement PolicyDialogListener.
     */
    private val callback: PolicyDialogListener
        get() {
            if (activity is PolicyDialogListener) {
                return activity as PolicyDialogListener
            }
            throw RuntimeException()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(ThemeManager.currentTheme.backgroundColor())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): DialogPolicyBinding {
        return DialogPolicyBinding.inflate(inflater, container, false)
    }


    override fun initView(binding: DialogPolicyBinding) {
        // Not cancelable, so back presses and outside taps cannot dismiss the sheet.
        this.isCancelable = false
        val appName = getString(R.string.app_name_1)
        val policy = getString(R.string.privacy_policy)
        val agreement = getString(R.string.user_agreement)
        val agreeAppName = getString(R.string.policy_content, appName, policy, agreement)
        val policyBuilder: SpannableString = SpannableString(agreeAppName)
        // indexOf finds the first place the title appears in the formatted text, and no span is
        // added if the text does not contain it. For example, in "Read A and B" with policy "A", i
        // is 5 and the span covers 5 up to 6.
        var i = policyBuilder.indexOf(policy)
        if (i >= 0) {
            policyBuilder.setSpan(
                createPolicyClick(),
                i, i + policy.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            policyBuilder.setSpan(
                ForegroundColorSpan(ThemeManager.currentTheme.primaryColor()),
                i, i + policy.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        i = policyBuilder.indexOf(agreement)
        if (i >= 0) {
            policyBuilder.setSpan(
                createAgreementClick(),
                i, i + agreement.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            policyBuilder.setSpan(
                ForegroundColorSpan(ThemeManager.currentTheme.primaryColor()),
                i, i + agreement.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        binding.tv.text = policyBuilder
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        binding.tv.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTitle.setText(R.string.policy_tips)
        binding.btnCancel.setOnClickListener(PolicyClickListener(this, 0))

        binding.btnConfirm.setOnClickListener(PolicyClickListener(this, 1))
    }

    companion object {
        // The button handlers of PolicyClickListener.
        @JvmStatic
        fun onDisagreeClicked(fragment: PolicyDialogFragment, view: View) = with(fragment) {
            android.os.Process.killProcess(android.os.Process.myPid())
            callback.onDisagree()
        }

        @JvmStatic
        fun onConfirmClicked(fragment: PolicyDialogFragment, view: View) = with(fragment) {
            // The flag is stored first. Crash reporting starts only while the flag reads true,
            // tagged with the device model.
            AppSettings.settings.isAgreePrivacyPolicy = true
            val context = requireContext()
            AnalyticsDispatcher.attachContext(context)
            if (AppSettings.settings.isAgreePrivacyPolicy) {
                val strategy = CrashReport.UserStrategy(context)
                strategy.setDeviceModel(Build.MODEL)
                CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy)
            }
            callback.onAgree()
            // dismissAllowingStateLoss also works after the activity state has been saved, where
            // dismiss would throw.
            this.dismissAllowingStateLoss()
        }
    }
}
