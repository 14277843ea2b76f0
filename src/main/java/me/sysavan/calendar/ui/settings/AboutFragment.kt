/*
 * Backs the About screen: setupUI fills the version label and gives each view a listener, mostly
 * AboutClickListener instances built from this fragment and an index from 0 to 5, while the icon's
 * long press and the change log button call companion functions directly. The companion functions
 * take the fragment as receiver, so they can reach its context, view lifecycle scope and private
 * members such as checkEgg. The only state kept between calls is the tap timestamp and tap counter
 * behind the icon animation. setupUI reads binding throughout, so it needs the binding to exist
 * already.
 */
package me.sysavan.calendar.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.dialog.DialogHelper
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.R as MaterialR
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.nio.charset.Charset
import kotlinx.coroutines.launch
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentAboutBinding
import me.sysavan.calendar.ui.common.ActionActivity
import me.sysavan.calendar.ui.common.BackableFragment
import theme.DarkTheme
import theme.ThemeManager
import appinfo.AppVersion

class AboutFragment : BackableFragment<FragmentAboutBinding>(), View.OnClickListener {
    /**
     * Time of the previous icon tap in epoch milliseconds; -1 means no tap yet, so the first tap
     * always falls outside the window and resets the counter.
     */
    private var lastClickIconTime = -1L
    /**
     * Counts consecutive quick taps; the animation callback also drains it, one decrement per
     * replay.
     */
    private var clickIconTimes = 0

    @SuppressLint("SetTextI18n")
    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(this)
        // Shows the version name prefixed with v, so a name of 2.3.1 shows as v2.3.1; this
        // concatenated literal is what the SetTextI18n suppression covers.
        binding.tvAppName.text = "v${
            AppVersion.getVersionName(requireContext())
        }"
        binding.btnWebsite.setOnClickListener(AboutClickListener(this, 0))
        binding.ivIcon.setOnLongClickListener { onIconLongClick(this, it) }
        binding.btnChangeLog.setOnClickListener { onChangeLogClick(it) }
        binding.btnOpenSource.setOnClickListener(AboutClickListener(this, 1))
        binding.btnAgreement.setOnClickListener(AboutClickListener(this, 2))
        binding.btnPrivacyPolicy.setOnClickListener(AboutClickListener(this, 3))
        binding.ivIcon.setOnClickListener(AboutClickListener(this, 4))
        binding.tvBeian.setOnClickListener(AboutClickListener(this, 5))
        binding.tvBeian.visibility = View.VISIBLE
    }

    // The hidden long press on the icon: after a confirm, shares the zipped app log.
    private suspend fun backupImportCheckDialog(context: Context) {
        // Only a true result from showAlert runs the share, which is built with the same context
        // and then invoked.
        if (DialogHelper.showAlert(context, context.getString(R.string.share_log_confirm))) {
            ShareBackupSuspendLambda(context)()
        }
    }

    // Rapid taps on the icon swap in an animated drawable and replay it once per extra tap
    private fun checkEgg() {
        // A tap within 200 ms of the previous one continues the burst; taps at 0, 150, 300 and 450
        // ms leave the counter at 0, 1, 2 and 3, so the third tap swaps in the drawable and the
        // fourth starts it.
        if (System.currentTimeMillis() - lastClickIconTime < 200) {
            clickIconTimes++
            if (clickIconTimes == 2) {
                binding.ivIcon.setImageDrawable(
                    AnimatedVectorDrawableCompat.create(
                        requireContext(),
                        R.drawable.anim_settings_about_egg
                    )
                )
            } else if (clickIconTimes >= 3) {
                (binding.ivIcon.drawable as? AnimatedVectorDrawableCompat)?.let { drawable ->
                    if (!drawable.isRunning) {
                        // The callback is registered only while the drawable is idle, so taps
                        // during a run just raise the counter; each run's end replays it and
                        // decrements, and at 0 the callbacks are cleared so the next burst
                        // registers a fresh one.
                        drawable.registerAnimationCallback(
                            object : Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(endedDrawable: Drawable?) {
                                    if (clickIconTimes > 0) {
                                        drawable.start()
                                        clickIconTimes--
                                    } else {
                                        drawable.clearAnimationCallbacks()
                                    }
                                }
                            }
                        )
                        drawable.start()
                    }
                }
            }
        } else {
            // A slower tap restarts the burst; the swapped-in drawable stays on the icon.
            clickIconTimes = 0
        }
        // Updated on every tap, so the window is measured between consecutive taps, not from the
        // first tap.
        lastClickIconTime = System.currentTimeMillis()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAboutBinding {
        return FragmentAboutBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        // The toolbar navigation is the only view given this listener, so any id, null included,
        // closes the fragment.
        when (v?.id) {
            else -> removeSelf()
        }
    }

    companion object {
        // The icon's long press (also BackableLongClickListener's).
        @JvmStatic
        fun onIconLongClick(fragment: AboutFragment, view: View) = with(fragment) {
            val context = view.context
            // The view's context is captured before launch, and the coroutine lives in the view
            // lifecycle scope, so it is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch { backupImportCheckDialog(context) }
            // Returning true consumes the long press, so no click follows it.
            true
        }

        private const val WEBSITE = "https://developer.example"

        // The click handlers of AboutClickListener and SettingsClickListener2.
        @JvmStatic
        fun onWebsiteClick(fragment: AboutFragment, view: View) = with(fragment) {
            val uri = Uri.parse(WEBSITE)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        @JvmStatic
        fun onChangeLogClick(view: View) {
            // Reads the whole changelog asset with the device default charset; use closes the
            // reader even if reading throws.
            val changeLog = view.context.assets.open("changelog")
                .bufferedReader(Charset.defaultCharset())
                .use { reader -> reader.readText() }
            val themeColor = ThemeManager.currentTheme.primaryColor()
            // The dark theme uses the app's own dialog overlay
            val dialogTheme = if (ThemeManager.currentTheme is DarkTheme) {
                R.style.DarkMaterialAlertDialog
            } else {
                MaterialR.style.ThemeOverlay_Material3_MaterialAlertDialog
            }
            MaterialAlertDialogBuilder(view.context, dialogTheme)
                .apply {
                    // Tints the builder's background with the theme's primary color; if there is
                    // no background, nothing is tinted.
                    background?.setTint(themeColor)
                }
                .setTitle(R.string.settings_about_change_log)
                .setMessage(changeLog)
                .setPositiveButton(R.string.ok, null)
                .show()
        }

        @JvmStatic
        fun onOpenSourceClick(fragment: AboutFragment, view: View) = with(fragment) {
            // Shadows the fragment receiver parameter; the dialog gets an empty arguments bundle
            // and is shown on the activity's fragment manager.
            val fragment = OpenSourceFragment()
            fragment.arguments = Bundle()
            fragment.show(activityFragmentManager)
        }

        @JvmStatic
        fun onAgreementClick(fragment: AboutFragment, view: View) = with(fragment) {
            val intent = Intent(requireContext(), ActionActivity::class.java)
            // ActionActivity receives a custom action plus the page address in the url extra; the
            // privacy policy handler repeats this with another address.
            intent.action = "action_show_web"
            intent.putExtra(
                "url",
                "https://docs.example/calendar/agreement/cn.html"
            )
            startActivity(intent)
        }

        @JvmStatic
        fun onPrivacyPolicyClick(fragment: AboutFragment, view: View) = with(fragment) {
            val intent = Intent(requireContext(), ActionActivity::class.java)
            intent.action = "action_show_web"
            intent.putExtra(
                "url",
                "https://docs.example/calendar/privacy/cn.html"
            )
            startActivity(intent)
        }

        @JvmStatic
        fun onIconClick(fragment: AboutFragment, view: View) = with(fragment) {
            // Routed through the fragment receiver because checkEgg is private.
            checkEgg()
        }

        @JvmStatic
        fun onBeianClick(fragment: AboutFragment, view: View) = with(fragment) {
            val uri = Uri.parse("https://beian.miit.gov.cn")
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }
}
