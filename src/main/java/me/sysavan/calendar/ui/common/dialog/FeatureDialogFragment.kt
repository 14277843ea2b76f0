/*
 * Shows an introduction dialog for one feature, named by the "feature" argument string. It picks
 * an image and a message for that key from a per-instance map. Confirming adds the key to
 * generalSettings.featureDialogs, writes the collection back and dismisses. Instances come from
 * newInstance or create, which both delegate to FeatureDialogFactory.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import app.dialog.FeatureDialogFactory
import android.os.Bundle
import android.view.LayoutInflater
import calendar.AppSettings
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentFeatureBinding
import theme.DarkTheme
import theme.ThemeManager

class FeatureDialogFragment : BaseDialogFragment() {

    companion object {
        // The "got it" button (also MultiDialogClickListener's).
        @JvmStatic
        fun onFeatureConfirmClick(feature: String?, fragment: FeatureDialogFragment, dialog: DialogInterface, which: Int) = with(fragment) {
            val settings = AppSettings.generalSettings
            val featureDialogs = settings.featureDialogs
            // feature cannot be null here, because onCreateDialog has already thrown for a missing
            // key before the button was set up.
            featureDialogs.add(feature!!)
            // Assigning the collection back runs the property's setter, which the add alone does
            // not do.
            settings.featureDialogs = featureDialogs
            dismissAllowingStateLoss()
        }

        @JvmStatic
        fun newInstance(feature: String): FeatureDialogFragment = FeatureDialogFactory.createFeatureDialog(feature)

        @JvmStatic
        fun create(feature: String): FeatureDialogFragment = newInstance(feature)

        const val EDIT_DUTY = "edit_duty"
        const val FEATURE_TOUCH_SELECT = "touch_select"
        const val FEATURE_WEBDAV_CALENDAR = "webdav_calendar"
        const val WORK_TIME_PIECE = "work_time_piece"

    }

    /**
     * The map is built when the fragment instance is constructed, so the dark or light drawables
     * follow the theme at that moment. Only these four keys can be shown.
     */
    private val features = mapOf(
        FEATURE_TOUCH_SELECT to Pair(
            R.drawable.ic_feature_batch_edit,
            R.string.feature_batch_edit
        ),
        FEATURE_WEBDAV_CALENDAR to Pair(
            if (ThemeManager.currentTheme is DarkTheme) R.drawable.ic_nav_webdav_dark
            else R.drawable.ic_nav_webdav,
            R.string.feature_import_from_webdav
        ),
        EDIT_DUTY to Pair(
            if (ThemeManager.currentTheme is DarkTheme) R.drawable.ic_swap_calendar_dark
            else R.drawable.ic_swap_calendar,
            R.string.feature_duty_edit
        ),
        WORK_TIME_PIECE to Pair(
            if (ThemeManager.currentTheme is DarkTheme) R.drawable.ic_nav_report_dark
            else R.drawable.ic_nav_report,
            R.string.feature_work_time_piece
        )
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val feature = requireArguments().getString("feature")
        // A missing or unknown "feature" argument fails here, before any view is inflated.
        val entry = features[feature] ?: throw IllegalArgumentException()
        val binding = DialogFragmentFeatureBinding.inflate(
            LayoutInflater.from(context),
            null, false
        )
        binding.ivImg.setImageResource(entry.first)
        binding.tvMessage.setText(entry.second)
        builder.setView(binding.root)
        builder.setPositiveButton(R.string.got_it) { dialog, which -> onFeatureConfirmClick(feature, this, dialog, which) }
        // Turning off cancel means the feature is recorded only through the button, since back
        // presses and outside taps cannot close the dialog.
        isCancelable = false
        return builder.create()
    }

}
