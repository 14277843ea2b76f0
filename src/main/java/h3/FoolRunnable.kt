package h3

import me.sysavan.calendar.ui.FFragment

/**
 * Fills the fool screen's progress ring: one step per 100 ms since the screen was created, until
 * the ring is full. While the screen is shown it runs again every 100 ms.
 */
class FoolRunnable(private val fragment: FFragment) : Runnable {

    override fun run() {
        val view = fragment.view ?: return
        val progress = fragment.binding.cpi
        val steps = ((System.currentTimeMillis() - fragment.startTime) / 100L).toInt()
        progress.progress = steps.coerceAtMost(progress.max)
        view.removeCallbacks(this)
        if (steps < progress.max && fragment.isResumed) {
            view.postDelayed(this, 100L)
        }
    }
}
