/*
 * Runs one end-of-animation action chosen by type, casting target to the class that action needs;
 * a target of the wrong class throws ClassCastException. Type 0 clears a ViewGroup's clip and
 * fades its children in. Type 3 only clears a FrameLayout's clip, and types 1 and 2 update
 * fragment views. Any other value clears a DragLoadView's isAnimating flag.
 */
package calendar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import app.util4.ColorUtils2
import app.calendar.widget.setGone
import me.sysavan.calendar.ui.settings.ImportAndExportFragment
import me.sysavan.calendar.ui.settings.ThemesFragment
import me.sysavan.calendar.view.DragLoadView
import theme.ThemeManager

class MultiAnimatorEndListener(val target: Any, val type: Int) : AnimatorListenerAdapter() {
    @Suppress("UNCHECKED_CAST")
    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                target as ViewGroup
                target.clipBounds = null
                // Children fade from alpha 0 to 1 together, starting 100 ms after the reveal ends
                // and lasting 120 ms.
                AnimatorSet().apply {
                    playTogether(target.children.map(ViewFunction.FADE_IN).toList() as List<Animator>)
                    startDelay = 100
                    setDuration(120).start()
                }
            }
            1 -> {
                super.onAnimationEnd(animation)
                target as ImportAndExportFragment
                target.binding.scMessage.setGone()
            }
            2 -> {
                super.onAnimationEnd(animation)
                target as ThemesFragment
                val r = ThemeManager.currentTheme
                target.binding.layoutBackground
                    .setBackgroundColor(ColorUtils2.blendColor(r.primaryColor, 10, r.isDark))
            }
            3 -> {
                target as FrameLayout
                target.clipBounds = null
            }
            else -> {
                super.onAnimationEnd(animation)
                target as DragLoadView
                target.isAnimating = false
            }
        }
    }
}
