/*
 * Wraps Material alert dialogs and date and time pickers as suspend functions: each one builds a
 * dialog, registers listeners that resume the suspended coroutine with the user's answer, and
 * shows it. createBaseBuilder supplies the themed builder for the alert-style dialogs. The
 * DialogHelper object forwards to the top-level functions so that callers have a single entry
 * point. A continuation can be resumed only once, and a second resume throws
 * IllegalStateException, so each path that ends a dialog must resume it exactly once.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import calendar.AppSettings
import app.calendar.sync.CalendarLambda
import app.log.ErrorReporter
import com.google.android.material.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.extension.addOnResumedObserver
import me.sysavan.base.extension.applyCalendarTheme
import me.sysavan.calendar.databinding.DialogDownloadBinding
import theme.DarkTheme
import theme.ThemeManager
import widget.ClickHandler
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal fun createBaseBuilder(context: Context): MaterialAlertDialogBuilder {
    val theme = ThemeManager.currentTheme
    val backgroundColor = theme.getDialogBackgroundColor()
    // The dark theme uses the app's own dialog style; every other theme falls back to the Material
    // 3 alert overlay.
    val builderStyle = if (theme is DarkTheme) {
        me.sysavan.calendar.R.style.DarkMaterialAlertDialog
    } else {
        R.style.ThemeOverlay_Material3_MaterialAlertDialog
    }

    return MaterialAlertDialogBuilder(context, builderStyle).apply {
        // background can be null, in which case no tint is applied and the style's own background
        // stays.
        background?.setTint(backgroundColor)
    }
}

internal suspend fun showAlert(context: Context, message: String): Boolean {
    return suspendCoroutine { continuation ->
        val builder = createBaseBuilder(context)

        // Short texts go in the title, longer ones in the message
        if (message.length < 35) {
            // e.g. a 20-character message becomes the title, while a message of 35 or more
            // characters goes into the body.
            builder.setTitle(message)
        } else {
            builder.setMessage(message)
        }

        // The buttons resume through ContinuationDialogClickListener ids 0 and 1, while back or an
        // outside touch resumes false directly.
        builder.setPositiveButton(me.sysavan.calendar.R.string.ok, ContinuationDialogClickListener(continuation, 0))
            .setNegativeButton(me.sysavan.calendar.R.string.cancel, ContinuationDialogClickListener(continuation, 1))
            .setOnCancelListener { continuation.resume(false) }
            .show()
    }
}

/**
 * seed preselects the date as the picker's selection in milliseconds; sortIds swaps the negative
 * button text from Cancel to Clear.
 */
internal suspend fun showDatePicker(fragment: Fragment, seed: Long, sortIds: Boolean): Long? {
    return suspendCoroutine { continuation ->
        val builder = MaterialDatePicker.Builder.datePicker()
            .setSelection(seed)
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setFirstDayOfWeek(AppSettings.getWeekStartMode())
                    .build()
            )
            .setNegativeButtonText(
                if (sortIds) me.sysavan.calendar.R.string.clear else me.sysavan.calendar.R.string.cancel
            )
        builder.applyCalendarTheme()
        val picker = builder.build()
        // Once the picker resumes, PickerLambda id 0 passes it to DatePickerHelper.setStyle.
        picker.addOnResumedObserver(PickerLambda.STYLE_PICKER)
        picker.addOnPositiveButtonClickListener(ActionLambda(continuation, 1)::invoke)
        // Whichever label the negative button shows, it resumes through ContinuationClickListener
        // id 0.
        picker.addOnNegativeButtonClickListener(ContinuationClickListener(continuation, 0))
        // Under a Clear button null clears the date, so only the Cancel variant answers a dismissal.
        if (!sortIds) picker.addOnCancelListener { continuation.resume(null) }
        // The picker is shown in the fragment's child fragment manager, so it is tied to that
        // fragment.
        picker.show(fragment.childFragmentManager, null)
    }
}

/**
 * action is called synchronously with a CalendarLambda that holds the binding, the dialog and the
 * continuation; only an exception thrown during that call is handled here.
 */
internal suspend fun showDownloadDialog(context: Context, action: (Any?) -> Any?): Boolean {
    return suspendCoroutine { continuation ->
        val builder = createBaseBuilder(context)
        val binding = DialogDownloadBinding.inflate(LayoutInflater.from(context))
        builder.setView(binding.root)
        binding.indicator.setIndicatorColor(ThemeManager.currentTheme.getPrimaryColor())
        // Not cancelable, so back or an outside touch cannot close the dialog without a result.
        builder.setCancelable(false)

        // The dialog is shown before action runs, so the progress indicator is already visible
        // when the work starts.
        val dialog = builder.show()
        try {
            action(CalendarLambda(binding, dialog, continuation, 1))
        } catch (e: Exception) {
            val tag = "Log"
            val message = e.message
            val thread = Thread.currentThread()
            // If action throws, the error is reported and logged, the dialog is closed and the
            // caller gets false.
            ErrorReporter.log(
                "ERROR",
                tag,
                message,
                e,
                thread,
            )
            Log.e(tag, message, e)
            dialog.dismiss()
            continuation.resume(false)
        }
    }
}

internal suspend fun showMultiChoiceDialog(
    context: Context,
    title: String,
    items: Array<CharSequence>,
    initialSelection: BooleanArray
): List<Int>? {
    return suspendCoroutine { continuation ->
        val builder = createBaseBuilder(context)
        builder.setTitle(title)
        // The clone keeps the caller's initialSelection unchanged; the toggle listener and the OK
        // listener share this one copy, so OK sees the final state.
        val checkedItems = initialSelection.clone()
        builder.setMultiChoiceItems(items, checkedItems, MultiChoiceListener(checkedItems))
            .setPositiveButton(me.sysavan.calendar.R.string.ok, CheckedItemsClickListener(checkedItems, continuation))
            .setNegativeButton(me.sysavan.calendar.R.string.cancel, ContinuationDialogClickListener(continuation, 4))
            .setOnCancelListener {
                // Cancelling goes through the same listener as the Cancel button, with
                // BUTTON_NEGATIVE, so both end the same way.
                ContinuationDialogClickListener(continuation, 4).onClick(it, DialogInterface.BUTTON_NEGATIVE)
            }
            .show()
    }
}

internal suspend fun showListDialog(context: Context, title: String, values: Array<CharSequence>): Int {
    return suspendCoroutine { continuation ->
        val builder = createBaseBuilder(context)
        // setItems passes the tapped item's position as which to listener id 5; Cancel and
        // cancellation both go through id 6.
        builder.setTitle(title)
            .setItems(values, ContinuationDialogClickListener(continuation, 5))
            .setNegativeButton(me.sysavan.calendar.R.string.cancel, ContinuationDialogClickListener(continuation, 6))
            .setOnCancelListener {
                ContinuationDialogClickListener(continuation, 6).onClick(it, DialogInterface.BUTTON_NEGATIVE)
            }
            .show()
    }
}

// seed is the time as hour * 100 + minute
internal suspend fun showTimePicker(fragment: Fragment, seed: Int): Int? {
    return suspendCoroutine { continuation ->
        val timeFormat = if (DateFormat.is24HourFormat(fragment.context)) {
            TimeFormat.CLOCK_24H
        } else {
            TimeFormat.CLOCK_12H
        }
        // e.g. seed 1430 gives hour 14 and minute 30, and seed 905 gives 9:05.
        val picker = MaterialTimePicker.Builder()
            .setHour(seed / 100)
            .setMinute(seed % 100)
            .setTimeFormat(timeFormat)
            .setNegativeButtonText(me.sysavan.calendar.R.string.clear)
            .build()
        // TimePickerClickListener is given the picker so that it can read the chosen hour and
        // minute.
        picker.addOnPositiveButtonClickListener(TimePickerClickListener(continuation, picker))
        picker.addOnNegativeButtonClickListener(ContinuationClickListener(continuation, 1))
        picker.addOnCancelListener { continuation.resume(null) }
        picker.show(fragment.childFragmentManager, null)
    }
}

/**
 * This callback variant does not suspend: only a positive click reaches action, through
 * ClickHandler, and Cancel or dismissal never calls it.
 */
internal fun BaseDialogFragment.showTimePickerFragment(seed: Int, action: (Int, Int) -> Unit) {
    val timeFormat = if (DateFormat.is24HourFormat(context)) {
        TimeFormat.CLOCK_24H
    } else {
        TimeFormat.CLOCK_12H
    }

    val picker = MaterialTimePicker.Builder()
        .setHour(seed / 100)
        .setMinute(seed % 100)
        .setTimeFormat(timeFormat)
        .build()
    picker.addOnPositiveButtonClickListener(ClickHandler(action, picker))
    picker.show(childFragmentManager, null)
}

/** The dialogs above, in the form callers reach them: DialogHelper.x(...). */
object DialogHelper {
    @JvmStatic fun createBaseBuilder(context: Context): MaterialAlertDialogBuilder = app.dialog.createBaseBuilder(context)

    suspend fun showAlert(context: Context, message: String): Boolean = app.dialog.showAlert(context, message)

    suspend fun showDatePicker(fragment: Fragment, seed: Long, sortIds: Boolean): Long? =
        app.dialog.showDatePicker(fragment, seed, sortIds)

    suspend fun showDownloadDialog(context: Context, action: (Any?) -> Any?): Boolean =
        app.dialog.showDownloadDialog(context, action)

    suspend fun showMultiChoiceDialog(
        context: Context,
        title: String,
        items: Array<CharSequence>,
        initialSelection: BooleanArray
    ): List<Int>? = app.dialog.showMultiChoiceDialog(context, title, items, initialSelection)

    suspend fun showListDialog(context: Context, title: String, values: Array<CharSequence>): Int =
        app.dialog.showListDialog(context, title, values)

    suspend fun showTimePicker(fragment: Fragment, seed: Int): Int? = app.dialog.showTimePicker(fragment, seed)

    @JvmStatic fun showTimePickerFragment(fragment: BaseDialogFragment, seed: Int, action: (Int, Int) -> Unit) =
        fragment.showTimePickerFragment(seed, action)
}
