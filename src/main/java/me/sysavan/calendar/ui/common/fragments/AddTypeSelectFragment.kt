/*
 * Shows a full-screen overlay above the main page with three choices to add: an event, a note or
 * an anniversary. setupUI blurs the main page, animates the close icon, staggers six views in, and
 * makes a touch on the root start the exit. Back, the close button and a root touch all go through
 * animateOut, which fades the root and later runs an AddTypeSelectAction with code 0, 3 or 1. The
 * event button instead passes code 2 into a calendar-permission request. The note and anniversary
 * buttons open their screens on the activity fragment manager and remove this overlay at once.
 * Every view destruction posts PaymentStateEvent.
 */
package me.sysavan.calendar.ui.common.fragments

import android.annotation.SuppressLint
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.analytics.AnalyticsDispatcher
import app.util4.ColorUtils2
import app.device.DeviceInfo
import app.calendar.widget.CalendarUtils
import me.sysavan.base.common.PermissionFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentAddTypeSelectBinding
import me.sysavan.calendar.ui.countdown.anniversary.AddAnniversaryFactory
import me.sysavan.calendar.ui.note.NoteDetailsFragment
import pay.PaymentStateEvent
import theme.DarkTheme
import theme.Theme
import theme.ThemeManager
import util.CommonUtils
import org.greenrobot.eventbus.EventBus

class AddTypeSelectFragment : PermissionFragment<MainActivity, FragmentAddTypeSelectBinding>(),
    View.OnClickListener {

    /**
     * Enabled from the start. The empty cancel and progress overrides mean a predictive back
     * gesture does nothing until it is committed.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            animateOut(AddTypeSelectAction(this@AddTypeSelectFragment, 0))
        }

        override fun handleOnBackCancelled() {
        }

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAddTypeSelectBinding {
        return FragmentAddTypeSelectBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as lifecycle owner means the callback only intercepts
        // back while the fragment is started, and it is dropped when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // PaymentStateEvent is posted every time the view is destroyed, whichever exit path was
        // taken.
        EventBus.getDefault().post(PaymentStateEvent())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupUI(savedInstanceState: Bundle?) {
        interceptTouch = false
        // Children such as the buttons receive touches first, so this listener only sees touches
        // that land outside them.
        binding.root.setOnTouchListener { view, event -> onRootTouch(this, view, event) }
        binding.fabClose.setOnClickListener(this)
        binding.fabEvent.setOnClickListener(this)
        binding.fabNote.setOnClickListener(this)
        binding.fabAnniversary.setOnClickListener(this)

        animateIn()
        // 首页模糊
        setMainPageBlur()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fab_close -> animateOut(
                AddTypeSelectAction(
                    this,
                    1
                )
            )

            R.id.fab_event -> {
                DeviceInfo.requestCalendarPermissionAndRun(
                    this,
                    getString(R.string.calendar_permission_tip),
                    AddTypeSelectAction(
                        this,
                        2
                    )
                )
            }

            R.id.fab_anniversary -> {
                // Missing "date" gives -1; requireArguments throws if the fragment was created
                // without an arguments bundle.
                val date = requireArguments().getLong("date", -1L)
                AddAnniversaryFactory.create(date, null)
                    .show(activityFragmentManager)
                // Removed at once, with no exit animation, while the anniversary screen takes
                // over.
                this.removeSelf()
            }

            R.id.fab_note -> {
                AnalyticsDispatcher.reportEvent("create_item_click", mapOf(
                    "item_type" to "note"
                ))
                val date = requireArguments().getLong("date", -1L)
                NoteDetailsFragment.createForDate(date).show(activityFragmentManager)
                this.removeSelf()
            }
        }
    }

    /**
     * Delays are integer index*50/2, so the six views start at 0, 25, 50, 75, 100 and 125 ms.
     */
    private fun animateIn() {
        // 关闭按钮使用动画
        (binding.fabClose.drawable as? AnimatedVectorDrawable)?.start()
        // 然后动画显示添加类型列表
        arrayOf(
            animateIn(binding.fabEvent),
            animateIn(binding.tvEvent),
            animateIn(binding.fabNote),
            animateIn(binding.tvLongText),
            animateIn(binding.fabAnniversary),
            animateIn(binding.tvAnniversary),
        ).forEachIndexed { index, animator ->
            animator
                .setStartDelay((index * 50 / 2).toLong())
                .start()
        }
    }

    /**
     * The action is posted 150 ms after the fade starts, matching its 150 ms duration, so the exit
     * step runs as the overlay disappears.
     */
    private fun animateOut(action: () -> Unit) {
        // 关闭按钮使用动画
        val fab = ResourcesCompat.getDrawable(resources, R.drawable.ic_close_to_add_X, null)
        binding.fabClose.setImageDrawable(fab)
        animateOut(binding.root).start()
        if (fab is AnimatedVectorDrawable) {
            fab.start()
            binding.root.postDelayed({ action() }, 150L)
        }
    }

    /**
     * Each view starts at 20% alpha and scale and 20 converted units lower. The animator is
     * returned unstarted so the caller can set its start delay first.
     */
    private fun animateIn(v: View): ViewPropertyAnimator {
        v.alpha = 0.2f
        v.scaleX = 0.2f
        v.scaleY = 0.2f
        v.translationY = CalendarUtils.toPixelsFloat(20)
        return v.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .translationY(0f)
            .setDuration(150L)
    }

    private fun animateOut(v: View): ViewPropertyAnimator {
        return v.animate().alpha(0f).setDuration(150L)
    }

    /**
     * The blur is cleared before the activity check, so the main page is unblurred even when the
     * fragment is already detached; allowing state loss lets the removal commit after state is
     * saved.
     */
    override fun removeSelf() {
        clearMainPageBlur()
        val activity = activity ?: return
        activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // On SDK 31 and later the root is tinted, with alpha 72 under DarkTheme and 30 otherwise.
        // Older versions tint layoutBackground with alpha 85 instead.
        if (CommonUtils.isSdkAtLeast31()) {
            binding.root.setBackgroundColor(ColorUtils2.withAlpha(theme.mainColor(), if (ThemeManager.currentTheme is DarkTheme) 72 else 30))
        } else {
            binding.layoutBackground.setBackgroundColor(ColorUtils2.withAlpha(theme.mainColor(), 85))
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // Shown with the fade transit.
        super.show(fragmentManager, FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }

    companion object {
        // Runs an exit action once the overlay has faded (also FragmentTask's).
        @JvmStatic
        fun invokeBlock(block: () -> Unit) = block()

        // The root's touch handler (also TouchDispatchListener's).
        @JvmStatic
        fun onRootTouch(fragment: AddTypeSelectFragment, view: View, event: MotionEvent) = with(fragment) {
            // Only ACTION_DOWN starts the exit, so a tap begins fading on touch rather than on
            // release. Returning true for every action makes the root consume the whole gesture.
            if (event.action == MotionEvent.ACTION_DOWN) {
                animateOut(AddTypeSelectAction(this, 3))
            }
            // 拦截此次事件
            true
        }
    }
}
