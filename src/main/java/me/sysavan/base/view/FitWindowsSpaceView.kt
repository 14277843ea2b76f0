package me.sysavan.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.ui.window.WindowInsetsListener

/**
 * An empty view below the bottom navigation that takes the height of the bottom system bar, which
 * the full-screen layout hands on to it, so the navigation stays above that bar.
 */
class FitWindowsSpaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs), WindowInsetsListener {

    override fun onApplyWindowInsets(left: Int, top: Int, right: Int, bottom: Int) {
        val params = layoutParams ?: return
        if (params.height != bottom) {
            params.height = bottom
            layoutParams = params
        }
    }
}
