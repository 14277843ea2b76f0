/*
 * A fragment whose card opens the duty creation dialog and appends each created DutyInfo to the
 * DutyViewModel it shares with its parent fragment. Non-pro users are limited. Once there are two
 * or more entries, the pro layout replaces the tip and the card opens PFragment instead of the
 * dialog. updateView runs on setup and on every premium change, so visibility and the click target
 * follow the current list and pro state.
 */
package me.sysavan.calendar.ui.tools.duty

import app.dialog.FeatureDialogFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import billing.PremiumUpdateListener
import app.calendar2.SortComparator
import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.databinding.FragmentAddDutyInfoBinding
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.tools.viewmodel.DutyViewModel
import calendar.AppSettings
import theme.Theme

class AddDutyInfoFragment : BaseFragment<MainActivity, FragmentAddDutyInfoBinding>(),
    AddDutyInfoDialogFragment.Callback, PremiumUpdateListener {

    /**
     * The view model is scoped to the parent fragment, so other children of that parent see the
     * same dutyInfos.
     */
    private val viewModel by viewModels<DutyViewModel>(ownerProducer = { requireParentFragment() })

    override fun setupUI(savedInstanceState: Bundle?) {
        updateView()
    }

    private fun updateView() {
        val dutyInfos = viewModel.dutyInfos.value ?: ArrayList()
        // For example, a non-pro user with 2 entries sees the pro layout. With 1 entry, or as a
        // pro user, the tip is shown instead.
        binding.layoutPro.isVisible = !AppSettings.isPro && dutyInfos.size >= 2
        binding.tvTip.isVisible = !binding.layoutPro.isVisible
        binding.cardBackground.setOnClickListener { onCardClicked(dutyInfos, this, it) }
    }

    override fun onDutyInfoCreated(dutyInfo: DutyInfo) {
        val dutyInfos = viewModel.dutyInfos.value ?: ArrayList()
        // The view model's list is changed in place before it is posted; a null value starts a new
        // list.
        dutyInfos.add(dutyInfo)
        if (dutyInfos.size > 1) {
            // SortComparator(21) reorders the list after the append; this is skipped when there is
            // only one entry.
            dutyInfos.sortWith(SortComparator(21))
        }
        // postValue hands the change to observers on the main thread asynchronously.
        viewModel.dutyInfos.postValue(dutyInfos)
        // The edit_duty feature dialog is shown only while that key is missing from
        // AppSettings.featureDialogs.
        if (!AppSettings.featureDialogs.contains("edit_duty")) {
            FeatureDialogFactory.createFeatureDialog("edit_duty").show(childFragmentManager, null)
        }
    }

    override fun onPUpdate(isPremium: Boolean) {
        updateView()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentAddDutyInfoBinding {
        return FragmentAddDutyInfoBinding.inflate(inflater, parent, false)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.cardBackground.updateTheme()
    }

    companion object {
        @JvmStatic
        fun newInstance(): AddDutyInfoFragment = AddDutyInfoFragment().apply { arguments = Bundle() }

        /** The card click set in updateView (also ClickHandler's). */
        @JvmStatic
        fun onCardClicked(dutyInfos: ArrayList<*>, fragment: AddDutyInfoFragment, view: View?) {
            // This uses the same threshold as the layout in updateView, checked against the list
            // that is passed in.
            if (AppSettings.isPro || dutyInfos.size < 2) {
                val dialog = AddDutyInfoDialogFragment()
                dialog.arguments = Bundle()
                // The dialog is shown on childFragmentManager so that its parentFragment is this
                // fragment, which its Callback cast requires.
                dialog.show(fragment.childFragmentManager, null)
            } else {
                PFragment.newInstance().show(fragment.activityFragmentManager)
            }
        }
    }

}
