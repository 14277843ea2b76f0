package me.sysavan.base.extension

import android.content.Context
import android.content.res.ColorStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.datepicker.DatePickerHelper
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import me.sysavan.base.R
import theme.ThemeManager

fun createAlertDialogBuilder(context: Context): MaterialAlertDialogBuilder {
    // The overlay is chosen by dark mode. The background is then tinted with the theme's current
    // background color. If the builder has no background, the tint is skipped.
    val color = ThemeManager.currentColors().backgroundColor()
    val style =
        if (ThemeManager.isDarkMode()) R.style.ThemeOverlay_Material3_MaterialAlertDialog_Dark else R.style.ThemeOverlay_Material3_MaterialAlertDialog

    return MaterialAlertDialogBuilder(context, style).apply {
        background?.setTint(color)
    }
}

/**
 * Runs once, on the first event whose target state is at least RESUMED, and then removes itself.
 * The fill color is set through reflection on a field named "background". If that field is absent
 * or is not a MaterialShapeDrawable, the tint is skipped, but onResumed still runs.
 */
fun <T> MaterialDatePicker<T>.applyTintOnResume(onResumed: MaterialDatePicker<T>.() -> Unit): MaterialDatePicker<T> {
    this.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event.targetState.isAtLeast(Lifecycle.State.RESUMED)) {
                // 在界面恢复时应用背景颜色
                val background = this@applyTintOnResume::class.findField("background")?.get(this@applyTintOnResume)
                if (background != null && background is MaterialShapeDrawable) {
                    background.fillColor = ColorStateList.valueOf(ThemeManager.currentColors().backgroundColor())
                }
                onResumed()
                this@applyTintOnResume.lifecycle.removeObserver(this)
            }
        }
    })

    return this
}

fun <T> MaterialDatePicker.Builder<T>.withAppTheme() = apply {
    this.setTheme(ThemeManager.datePickerTheme())
}

/** Gives the picker the light or dark calendar overlay of the current theme. */
fun <T> MaterialDatePicker.Builder<T>.applyCalendarTheme() {
    setTheme(ThemeManager.datePickerTheme())
}

/** Runs [callback] with the picker once it is resumed, after its background is tinted. */
fun <T> MaterialDatePicker<T>.addOnResumedObserver(callback: (MaterialDatePicker<T>) -> Any?) {
    applyTintOnResume { callback(this) }
}

/** Styles the picker once it is resumed, as addOnResumedObserver does, and hands the picker on. */
fun <T> MaterialDatePicker<T>.applyStyle(style: (MaterialDatePicker<T>) -> Any?): MaterialDatePicker<T> =
    applyTintOnResume { style(this) }

/** Gives the picker the app's calendar colours (DatePickerHelper's style). */
fun MaterialDatePicker<*>.setUpColor() {
    DatePickerHelper.setStyle(this)
}
