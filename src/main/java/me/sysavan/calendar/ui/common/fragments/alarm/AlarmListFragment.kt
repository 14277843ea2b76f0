/*
 * Lists every alarm held by the hosting AlarmActivity, entering with a shared-element bounds
 * change while the rest of the screen explodes in. setupUI postpones the enter transition until
 * the list is first about to draw, so the shared elements match rows that already exist. refresh
 * appends only the alarms past those already shown, so it relies on the host list growing only at
 * its end.
 */
package me.sysavan.calendar.ui.common.fragments.alarm

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.doOnPreDraw
import androidx.transition.ChangeBounds
import androidx.transition.Explode
import androidx.transition.TransitionSet

import app.adapter2.MultiTypeBindingAdapter
import me.sysavan.base.BaseFragment
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.data.AlarmDisplayItem
import me.sysavan.calendar.databinding.FragmentAlarmListBinding
import me.sysavan.calendar.ui.common.AlarmActivity

class AlarmListFragment : BaseFragment<AlarmActivity, FragmentAlarmListBinding>() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared views animate their bounds in step; allowing overlap lets the enter transition
        // start without waiting for the previous exit to finish.
        sharedElementEnterTransition = TransitionSet()
            .setOrdering(TransitionSet.ORDERING_TOGETHER)
            .addTransition(ChangeBounds())
        enterTransition = Explode()
        allowEnterTransitionOverlap = true
    }


    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlarmListBinding {
        return FragmentAlarmListBinding.inflate(inflater, container, false)
    }

    fun refresh() {
        // Example: with 3 models shown and 5 host alarms, subList(3, 5) appends the last two.
        val all = (hostActivity as AlarmActivity).alarms
        // only the alarms not yet shown in the list are appended
        val new = all.subList(binding.list.getModels().size, all.size)
        (binding.list.adapter as RecyclerAdapter).appendModels(new)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        interceptTouch = false
        postponeEnterTransition()
        // Rows are the host's alarms, bound as alarm rows (binder type 3).
        binding.list.setUpAdapter {
            // A click on any row ignores which alarm it holds and stops all alarms through the
            // host.
            registerViewBinder(AlarmDisplayItem::class.java, MultiTypeBindingAdapter({ _: AlarmDisplayItem -> hostActivity.stopAllAlarm() }, 3))
            setModels((hostActivity as AlarmActivity).alarms)
        }
        (binding.ivArrow.drawable as? AnimatedVectorDrawable)?.start()
        // Resumes the postponed transition once the list is laid out, just before its first frame.
        binding.list.doOnPreDraw { startPostponedEnterTransition() }
    }
}
