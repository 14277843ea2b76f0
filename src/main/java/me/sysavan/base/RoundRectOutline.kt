/*
 * Supplies a view outline shaped as a rounded rectangle over the view's full bounds, so a view
 * with clipToOutline set is clipped to corners of the given radius.
 */
package me.sysavan.base

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutline(
    private val radius: Float,
    private val mode: Int,
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            0 -> {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }

            else -> {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}
