/*
 * A frame layout that hands system bar sizes to its direct children itself, instead of using the
 * platform's default inset dispatch. Children that implement WindowInsetsListener receive the four
 * bar sizes as padding values. ViewGroup children are also passed to a shared applyWindowInsets
 * helper. fitsSystemWindows is on only when CommonUtils.isSdkAtLeast30() is false.
 */
package me.sysavan.base.view.fullscreen

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import app.util3.AlipayClient
import me.sysavan.base.view.theme.ThemeFrameLayout
import util.CommonUtils
import app.ui.window.WindowInsetsListener

/**
 * 具备全面屏适配的 FrameLayout
 */
class FullscreenFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ThemeFrameLayout(context, attrs) {
    init {
        fitsSystemWindows = !CommonUtils.isSdkAtLeast30()
    }

    /**
     * Super is not called, so children get only what this loop gives them. A child that is both a
     * WindowInsetsListener and a ViewGroup receives both calls, and deeper descendants are reached
     * only through those children.
     */
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val systemBar = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        val paddingLeft = systemBar.left
        val paddingTop = systemBar.top
        val paddingRight = systemBar.right
        val paddingBottom = systemBar.bottom
        children.forEach {
            if (it is WindowInsetsListener) {
                it.onApplyWindowInsets(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
            if (it is ViewGroup) {
                AlipayClient.applyWindowInsets(it, paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
        }
        // inset() 返回新对象,这里返回的仍是未消费的 insets
        insetsCompat.inset(
            systemBar
        )
        // If the compat wrapper cannot produce a platform object, the incoming insets are returned
        // instead.
        return insetsCompat.toWindowInsets() ?: insets
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        return super.onApplyWindowInsets(insets)
    }
}
