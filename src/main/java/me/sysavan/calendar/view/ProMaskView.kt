/*
 * An overlay that covers content with trial and upgrade buttons and consumes touches, so the views
 * beneath can't be used. It hides itself at creation when the settings report a pro user.
 */
package me.sysavan.calendar.view

import calendar.AppSettings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import search.ui.ViewClickDispatcher
import me.sysavan.calendar.databinding.LayoutProMaskBinding
import me.sysavan.calendar.ui.settings.SettingsClickListener
import util.CommonUtils

class ProMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val binding = LayoutProMaskBinding.inflate(LayoutInflater.from(context), this, true)
        binding.btnTrial.setOnClickListener(
            ViewClickDispatcher(
                this,
                7
            )
        )
        binding.btnPro.setOnClickListener(SettingsClickListener(context, 1))
        // The check runs once, in init, so a later change to the pro setting does not hide an
        // existing instance.
        if (AppSettings.settings.isPro) {
            CommonUtils.gone(this)

        }
    }

    /**
     * Returning true consumes every touch that reaches the mask.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


}
