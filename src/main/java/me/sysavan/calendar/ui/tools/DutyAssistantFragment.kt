/*
 * Shows each duty entry as a page in a ViewPager, fed by the DutyViewModel's dutyInfos LiveData,
 * with buttons to preview the current entry, add a new one, or open a menu to close the assistant
 * or delete the current entry. beforeSetupUI asks the view model to load data. setupUI then
 * attaches the adapter before observing, and updateList picks or keeps the selected page on each
 * update. When the assistant setting is off, a lazily inflated mask covers the content until the
 * open button re-enables it.
 */
package me.sysavan.calendar.ui.tools

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.viewModels
import j5.hide
import j5.show
import app.util4.withAlpha
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.databinding.FragmentDutyAssistantBinding
import me.sysavan.calendar.databinding.LayoutDuyDisableMaskBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.adapter.DutyInfoAdapter
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.tools.viewmodel.DutyViewModel
import theme.ThemeManager
import y5.currentCalendar
import z5.ProManager
import z5.SettingsManager

class DutyAssistantFragment : BackableFragment<FragmentDutyAssistantBinding>(), View.OnClickListener,
    PopupMenu.OnMenuItemClickListener {

    private val dutyViewModel by viewModels<DutyViewModel>()

    /**
     * Stays null until showMaskView first inflates the stub, so the ViewStub is inflated only
     * once; a second inflate of a ViewStub is not allowed.
     */
    private var maskBinding: LayoutDuyDisableMaskBinding? = null

    /**
     * Reuses the existing mask binding, then either shows the mask at once or fades its alpha to 1
     * over 200 ms, making it visible as the fade starts.
     */
    private fun showMaskView(animated: Boolean) {
        if (maskBinding == null) {
            maskBinding = LayoutDuyDisableMaskBinding.bind(binding.viewStubDisable.inflate()).apply {
                root.background = GradientDrawable().apply {
                    val color = ThemeManager.get().primaryColor()
                    // The gradient runs from the theme's primary color at alpha 80 to the same
                    // color fully opaque.
                    colors = intArrayOf(color.withAlpha(80), color)
                }
                // The mask swallows all touches so the content below stays disabled
                root.setOnTouchListener { _, _ -> true }
                btnOpen.setOnClickListener(this@DutyAssistantFragment)
            }
        }
        maskBinding?.let { mask ->
            if (animated) {
                mask.layoutMask.animate().alpha(1f).setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            mask.layoutMask.show()
                        }
                    }).start()
            } else {
                mask.layoutMask.show()
            }
        }
    }

    /**
     * Assigned in setupUI before dutyInfos is observed, because updateList reads it on every
     * emission.
     */
    private lateinit var dutyInfoAdapter: DutyInfoAdapter

    /**
     * A null list is treated as empty, so the adapter is cleared rather than left stale.
     */
    private fun updateList(list: ArrayList<DutyInfo>?) {
        val dutyInfos = list ?: ArrayList()
        // An empty adapter means nothing was selected yet, marked by -1; otherwise the page shown
        // before the update is kept.
        var index = if (dutyInfoAdapter.itemCount == 0) {
            -1
        } else {
            binding.viewPager.currentItem
        }
        dutyInfoAdapter.setData(dutyInfos)
        if (index == -1) {
            // Select the item before the first upcoming one, otherwise the last item
            index = dutyInfos.indexOfFirst {
                it.startDate > currentCalendar().timeInMillis
            }
            // Example: for start dates past, past, future, indexOfFirst gives 2, so page 1 is
            // selected. If the first entry is already in the future (0) or none is (-1), the last
            // entry is chosen.
            index = if (index > 0) index - 1 else dutyInfos.lastIndex
            // For an empty list lastIndex is -1, and maxOf keeps the range at 0..0, so the page
            // becomes 0.
            binding.viewPager.currentItem = index.coerceIn(0, maxOf(0, dutyInfos.lastIndex))
        } else {
            // Keeps the current page inside the new list. Example: on page 3 of four entries, if
            // the list shrinks to three, 3 is clamped to 2.
            binding.viewPager.currentItem = index.coerceIn(0, maxOf(0, dutyInfos.lastIndex))
        }
    }

    companion object {
        fun newInstance(): DutyAssistantFragment {
            val bundle = Bundle()
            val fragment = DutyAssistantFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun beforeSetupUI(savedInstanceState: Bundle?) {
        // Loading starts before setupUI begins observing dutyInfos.
        dutyViewModel.loadData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 预览
            R.id.btn_preview -> {
                val currentItem = binding.viewPager.currentItem
                // Acts only when the current page's fragment is a DutyInfoFragment. If the entry's
                // id is null, the return leaves onClick without opening the calendar.
                dutyInfoAdapter.getFragmentAt(currentItem)?.apply {
                    if (this is DutyInfoFragment) {
                        saveData()
                        val dutyInfo = dutyViewModel.getDutyInfo(currentItem)
                        DutyCalendarFragment
                            .newInstance(false, dutyInfo.id ?: return)
                            .show(activityFragmentManager)
                    }
                }
            }
            // 更多
            R.id.iv_more -> {
                val popupMenu = PopupMenu(requireContext(), v)
                popupMenu.inflate(R.menu.menu_duty_assistant)
                popupMenu.setOnMenuItemClickListener(this)
                popupMenu.show()
            }
            // 打开
            R.id.btn_open -> {
                // Saves the enabled setting first. If the mask was never inflated, only the
                // setting changes; otherwise the mask fades out over 200 ms and is hidden when the
                // fade ends.
                SettingsManager.get().dutyAssistantEnable = true
                maskBinding?.let { maskBinding ->
                    maskBinding.layoutMask.animate()
                        .setDuration(200).alpha(0f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                maskBinding.layoutMask.hide()
                            }
                        }).start()
                }
            }
            //新建值班
            R.id.btn_new -> {
                // Creating an entry is blocked only when the view model reports needPro and the
                // user is not pro; a toast and the pro screen are shown instead.
                if (dutyViewModel.needPro && ProManager.isPro().not()) {
                    val message = getString(R.string.need_pro_message)
                    showToast(message)
                    PFragment.newInstance().show(activityFragmentManager)
                } else {
                    dutyViewModel.newCycle()
                    binding.viewPager.currentItem = dutyInfoAdapter.itemCount - 1
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            //关闭
            R.id.item_close -> {
                // Saves the disabled setting and shows the mask with the fade-in, inflating it if
                // needed.
                SettingsManager.get().dutyAssistantEnable = false
                showMaskView(true)
            }
            //删除当前
            R.id.item_delete -> {
                val currentItem = binding.viewPager.currentItem
                // The entry is looked up by the ViewPager position, so adapter positions must
                // match view model indices.
                val dutyInfo = dutyViewModel.getDutyInfo(currentItem)
                dutyViewModel.deleteDutyInfo(dutyInfo)
            }
        }
        // Every click is reported as handled, including ids that match no branch.
        return true
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.btnPreview.setOnClickListener(this)
        binding.btnNew.setOnClickListener(this)
        binding.ivMore.setOnClickListener(this)
        // On setup the mask appears without animation, so a disabled assistant is covered from the
        // first frame.
        if (SettingsManager.get().dutyAssistantEnable.not()) {
            showMaskView(false)
        }
        dutyInfoAdapter = DutyInfoAdapter(this)
        binding.viewPager.adapter = dutyInfoAdapter
        dutyViewModel.dutyInfos.observe(this, ::updateList)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentDutyAssistantBinding.inflate(inflater, container, false)


}
