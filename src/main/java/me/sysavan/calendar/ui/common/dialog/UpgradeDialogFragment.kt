/*
 * Shows a bottom dialog offering an app update, built from the stored upgradeInfo setting.
 * initView parses that setting into an UpgradeModel and fills the title, changelog and buttons. If
 * parsing fails, it returns early and leaves the layout as inflated, with no click handlers
 * attached. Both buttons record the model's version in appVersionIgnore and dismiss the dialog.
 * The download button first opens the model's download link.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calendar.AppSettings
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.UpgradeModel
import me.sysavan.calendar.databinding.DialogFragmentUpgradeBinding
import theme.ThemeManager

class UpgradeDialogFragment : BaseBottomDialogFragment<DialogFragmentUpgradeBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentUpgradeBinding {
        return DialogFragmentUpgradeBinding.inflate(inflater, container, false)
    }

    override fun initView(binding: DialogFragmentUpgradeBinding) {
        val upgradeInfo = AppSettings.settings.upgradeInfo
        
        // 升级信息为空或解析失败时直接返回
        val model = try {
            // The !! turns a null setting into an exception, so this single catch covers both a
            // missing value and a failed parse.
            UpgradeModel(upgradeInfo!!)
        } catch (e: Exception) {
            return
        }

        binding.tvTitle.setText(R.string.version_can_be_upgraded)
        binding.tv.text = model.changeLog

        binding.btnCancel.setOnClickListener { onIgnoreClick(model, this, it) }
        binding.btnConfirm.setOnClickListener { onDownloadClick(model, this, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The theme background is applied only after the base class has finished its own view
        // setup.
        setBackgroundColor(ThemeManager.currentTheme.backgroundColor())
    }

    companion object {
        // The download button (also UpgradeClickListener's).
        @JvmStatic
        fun onDownloadClick(model: UpgradeModel, fragment: UpgradeDialogFragment, view: View) = with(fragment) {
            // With no download link, the whole handler returns: nothing is opened, no version is
            // recorded, and the dialog stays open.
            val download = model.download ?: return@with
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(download)))
            // Both buttons store the same version here, so downloading and ignoring leave
            // identical saved state.
            AppSettings.settings.appVersionIgnore = model.version
            dismissAllowingStateLoss()
        }

        // The cancel button (also UpgradeClickListener's).
        @JvmStatic
        fun onIgnoreClick(model: UpgradeModel, fragment: UpgradeDialogFragment, view: View) = with(fragment) {
            AppSettings.settings.appVersionIgnore = model.version
            dismissAllowingStateLoss()
        }
    }
}
