package me.sysavan.calendar.widget

import android.content.DialogInterface
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import calendar.AppSettings
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.ui.common.dialog.EditWidgetTipDialogFragment

abstract class BaseSettingDialogFragment<B : ViewBinding> : BaseBottomDialogFragment<B>() {

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = requireActivity()
        val behaviorSettings = AppSettings.behaviorSettings
        // While the tip flag is set, dismissing shows the tip dialog on the same activity.
        // Otherwise the whole task is finished and removed.
        if (behaviorSettings.widgetEditTip) {
            val bundle = Bundle()
            val fragment = EditWidgetTipDialogFragment()
            fragment.arguments = bundle
            fragment.show(activity.supportFragmentManager, null)
        } else {
            activity.finishAndRemoveTask()
        }
    }
}
