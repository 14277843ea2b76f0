/*
 * Bottom sheet with share and save buttons that both pass the share_type argument to the parent
 * fragment's ShareSaveListener and then dismiss.
 */
package me.sysavan.calendar.ui.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.ShareSaveListener
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentShareTypeBinding

class ShareTypeDialogFragment : BaseBottomDialogFragment<DialogFragmentShareTypeBinding>(), View.OnClickListener {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): DialogFragmentShareTypeBinding {
        return DialogFragmentShareTypeBinding.inflate(inflater, container, false)
    }

    /**
     * Both buttons use this fragment as their listener, so onClick tells them apart by view id.
     * Any other id does nothing.
     */
    override fun initView(binding: DialogFragmentShareTypeBinding) {
        binding.btnShare.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The cast throws if there is no parent fragment or it is not a ShareSaveListener.
        // share_type reads as 0 when the key is absent.
        val callback = parentFragment as ShareSaveListener
        val arguments = requireArguments()
        val shareType = arguments.getInt("share_type")
        when (v?.id) {
            R.id.btn_share -> {
                callback.share(shareType)
                dismissAllowingStateLoss()
            }

            R.id.btn_save -> {
                callback.save(shareType)
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {

    }
}
