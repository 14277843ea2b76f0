/*
 * Runs a screen of four skip controls that share one click handler. Each click makes an overlay
 * image more opaque, the last visible control jumps to a random red spot twice before it can be
 * hidden, and the fragment removes itself once all controls are gone. Resuming posts a runnable
 * built on this fragment, and destroying the fragment saves the current year in settings.
 */
package me.sysavan.calendar.ui

import app.calendar.DateConstants
import app.device.CalendarHelper
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import h3.FoolRunnable
import kotlin.math.min
import kotlin.random.Random
import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.databinding.FragmentFoolBinding
import app.calendar.widget.gone
import calendar.AppSettings

class FFragment : BaseFragment<MainActivity, FragmentFoolBinding>() {
    private val skips = ArrayList<View>()

    private var moveCount = 0

    private val runnable = FoolRunnable(this)

    private fun onSkipClick(skip: View) {
        // hjAlpha starts at 2 and gains 20 per click, so it stops at 262 after 13 clicks; the
        // alpha caps at 0.8 from the 11th click, when 222/255 is about 0.87.
        if (hjAlpha < 255) {
            hjAlpha += 20
            binding.ivHuaji.alpha = min(hjAlpha / 255f, 0.8f)
        }

        val visibleList = skips.filter {
            it.visibility == View.VISIBLE
        }
        // With one control left, the first two clicks move it rather than hide it, whichever
        // control was clicked; the third click hides it.
        if (visibleList.size == 1 && moveCount < 2) {
            visibleList.firstOrNull()?.let {
                // The bound stays at least 100 so nextInt never gets an empty range when the root
                // has not been laid out yet.
                val x = Random.nextInt(0, binding.root.width.coerceAtLeast(100))
                val y = Random.nextInt(0, binding.root.height.coerceAtLeast(100))
                // must compute go to offset not just `x`. and `y`.
                it.translationX = x - it.left.toFloat()
                it.translationY = y - it.top.toFloat()
                ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(Color.RED))
            }
            moveCount++
            return
        }

        skip.gone()

        // 跳过所有，自杀关闭界面
        val isAllSkip = skips.all { it.visibility != View.VISIBLE }
        if (isAllSkip) {
            removeSelf()
        }
    }

    @JvmField
    var startTime = System.currentTimeMillis()

    override fun onDestroy() {
        super.onDestroy()
        // Only the year of today's date is stored.
        AppSettings.settings.foolTime = CalendarHelper.getYear(DateConstants.todayCalendar)
    }

    override fun onResume() {
        super.onResume()
        // The runnable is posted on every resume and runs after the work already queued for the
        // root.
        binding.root.post(runnable)
    }

    @JvmField
    var hjAlpha = 2

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.cpi.max = 200
        binding.ivSkip0.setOnClickListener { onSkipClick(it) }
        binding.btnSkip0.setOnClickListener { onSkipClick(it) }
        binding.btnSkip1.setOnClickListener { onSkipClick(it) }
        binding.btnSkip2.setOnClickListener { onSkipClick(it) }
        skips.add(binding.ivSkip0)
        skips.add(binding.btnSkip1)
        skips.add(binding.btnSkip2)
        skips.add(binding.btnSkip0)
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentFoolBinding {
        return FragmentFoolBinding.inflate(inflater, parent, false)
    }

    companion object
}
