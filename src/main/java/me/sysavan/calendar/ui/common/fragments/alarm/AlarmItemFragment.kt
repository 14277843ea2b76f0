/*
 * Shows the first alarm held by the hosting AlarmActivity as a single item with its formatted
 * time, its title and a running arrow animation. The title, time, arrow and slide views are
 * exposed as shared elements so that a transition to the alarm list can morph them. While the
 * fragment is not visible that list is empty, so no views are matched.
 */
package me.sysavan.calendar.ui.common.fragments.alarm

import android.annotation.SuppressLint
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import me.sysavan.base.BaseFragment
import me.sysavan.calendar.databinding.FragmentAlarmItemBinding
import me.sysavan.calendar.ui.common.AlarmActivity

class AlarmItemFragment : BaseFragment<AlarmActivity, FragmentAlarmItemBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(): AlarmItemFragment {
            val args = Bundle()
            val fragment = AlarmItemFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlarmItemBinding {
        return FragmentAlarmItemBinding.inflate(inflater, container, false)
    }

    val sharedElements: List<View>
        get() {
            return if (isVisible) {
                binding.run {
                    listOf(tvTitle, tvTime, ivArrow, tvSlide)
                }
            } else {
                emptyList()
            }
        }


    @SuppressLint("ClickableViewAccessibility")
    override fun setupUI(savedInstanceState: Bundle?) {
        interceptTouch = false
        (hostActivity as AlarmActivity).alarms.firstOrNull()?.let {
            binding.run {
                tvTime.text = it.formatTime(requireContext(), true)
                tvTitle.text = it.title
                (ivArrow.drawable as? AnimatedVectorDrawable)?.start()
            }
        }
    }
}
