/*
 * Attaches a red badge to the bottom-end of the fragment's ivPro view once layout has run, keeps
 * it in the fragment's redPoint, then unregisters itself.
 */
package me.sysavan.calendar.ui.calendar

import android.graphics.Color
import android.view.ViewTreeObserver
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import app.util.dpToPx

class BadgeLayoutListener(private val fragment: CalendarFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        BadgeDrawable.create(fragment.requireContext()).apply {
            badgeGravity = BadgeDrawable.BOTTOM_END
            backgroundColor = Color.RED
            horizontalOffset = dpToPx(10).toInt()
            verticalOffset = dpToPx(12).toInt()
            isVisible = true
            BadgeUtils.attachBadgeDrawable(this, fragment.binding.ivPro)
            fragment.redPoint = this
        }

        // Removing the listener inside its own callback means later layout passes do not attach
        // another badge; this only works if it was registered on ivPro's observer.
        fragment.binding.ivPro.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
