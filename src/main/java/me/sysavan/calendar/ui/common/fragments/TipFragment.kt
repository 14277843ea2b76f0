/*
 * Overlay that points at an on-screen rectangle with a short hint. setupUI reads the anchor rect
 * and tip type from the arguments, picks the hint text and corner radius, and closes the overlay
 * when the user touches the rectangle. Back presses are swallowed while it is shown, so back
 * cannot dismiss the hint.
 */
package me.sysavan.calendar.ui.common.fragments

import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentTipBinding
import app.util.dp
/**
 * Shared fragment showing a tooltip adjacent to a rectangle.
 *
 * Arguments:
 * - [RECT]: The anchor rectangle ([Rect])
 * - [TYPE]: Tip content type ([String])
 */
class TipFragment : BaseFragment<MainActivity, FragmentTipBinding>() {
    /**
     * Enabled from the start. onCreate registers it with the fragment as lifecycle owner, so it
     * catches back presses only while the fragment is started and is removed when the fragment is
     * destroyed.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackCancelled() {
        }

        override fun handleOnBackPressed() {
            // Do nothing
        }

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        interceptTouch = false
        val args = this.requireArguments()
        val type = args.getString(TYPE)
        // The !! throws NullPointerException when the rect argument is missing, so callers must
        // always supply it.
        val rect = args.getParcelable<Rect>(RECT)!!
        binding.tip.rect = RectF(rect)
        // WORK_TIME_PIECE_SET and any unknown type fall to the else branch and get empty text.
        binding.tip.tip = when (type) {
            EDIT_THEME -> {
                getString(R.string.theme40)
            }

            DAY_DIFF_INPUT -> {
                getString(R.string.event_two_dates_input_numbers)
            }

            WORK_TIME_SET -> {
                getString(R.string.work_time_set_long_click_to_delete)
            }

            else -> {
                ""
            }
        }
        // Work-time tips get a pill shape, so a rect 40 px tall gives radius 20f. Every other type
        // uses 8 dp.
        binding.tip.radius = if (type == WORK_TIME_SET) (rect.height() / 2f) else 8.dp
        binding.tip.onRectTouch = {
            this.removeSelf()
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentTipBinding {
        return FragmentTipBinding.inflate(inflater, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String, rect: Rect): TipFragment = TipFragmentFactory.create(type, rect)

        /** Content type. */
        const val TYPE = "type"

        /** Anchor rectangle for positioning. */
        const val RECT = "rect"

        /** Theme editing tooltip. */
        const val EDIT_THEME = "edit_theme"

        /** Day-difference input tooltip. */
        const val DAY_DIFF_INPUT = "day_diff_input"

        /** Work-time setting tooltip. */
        const val WORK_TIME_SET = "work_time_set"

        /** Per-piece work-time setting tooltip. */
        const val WORK_TIME_PIECE_SET = "work_time_piece_set"
    }
}
