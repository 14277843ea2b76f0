/*
 * Implements a one-argument function whose behaviour is picked by an integer id, so one class can
 * serve as the callback for many different call sites. Each instance keeps the captured value in
 * target; invoke casts target and the argument to the types that its id expects and hands them to
 * one of the private top-level helpers below. Helpers for filter, predicate and string cases
 * return a value, while the UI, channel and coroutine helpers act by side effect and make invoke
 * return Unit. Pairing an id with a target or argument of the wrong type fails with a
 * ClassCastException at the cast.
 */
package calendar

import android.app.NotificationChannel
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.media.AudioAttributes
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager

import com.google.android.material.chip.Chip

import java.util.LinkedHashMap

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import calendar.alarm.notify.AlarmKey
import app.device.dayOfMonth
import app.device.getMonthNumber
import app.device.getYear
import app.network.ProxyLambda
import app.util4.ColorUtils2 as ColorUtils
import calendar.data.DutyIcon
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AddEntity
import me.sysavan.calendar.data.AnniversaryOffset
import me.sysavan.calendar.data.Banner
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.CountdownGroup
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.DutySingleDay
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.GroupDivider
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.PopularizeData
import me.sysavan.calendar.data.ToolModel
import me.sysavan.calendar.ui.common.dialog.CalendarSelectDialogFragment
import me.sysavan.calendar.ui.common.fragments.CustomRepeatCheckListener
import me.sysavan.calendar.ui.common.fragments.CustomRepeatFragment
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFragment
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryOffsetOptionFragment
import me.sysavan.calendar.ui.countdown.anniversary.EditAnniversaryFragment
import me.sysavan.calendar.ui.countdown.anniversary.EditBirthdayFragment
import me.sysavan.calendar.ui.countdown.anniversary.GroupListDialogFragment
import me.sysavan.calendar.ui.countdown.anniversary.GroupManageFragment
import me.sysavan.calendar.ui.event.EditLocationFragment
import me.sysavan.calendar.ui.note.NoteDetailsFragment
import me.sysavan.calendar.ui.note.NoteEditor
import me.sysavan.calendar.ui.note.NoteMergeFragment
import me.sysavan.calendar.ui.note.StartDragAction
import me.sysavan.calendar.ui.tools.LunarConverterFragment
import me.sysavan.calendar.ui.tools.PopularizeFragment
import me.sysavan.calendar.ui.tools.ToolsFragment
import me.sysavan.calendar.ui.tools.duty.DutyIconsPopup
import me.sysavan.calendar.ui.tools.duty.EditShiftFragment
import me.sysavan.colorpicker.ColorPickerDialogFragment
import app.adapter2.MultiTypeBindingAdapter
import theme.ThemeManager
import calendar.adapter.CountdownGroupAdapter
import calendar.adapter.MultiItemAdapter
import calendar.adapter.MultiTypeAdapter

// One function object shared by several callbacks: [id] selects the behaviour, [target] is the captured value.
class DispatchFunction(@JvmField val target: Any?, @JvmField val id: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Wrapping a plain function gives id 3, so the function runs only for its side effect and
     * invoke hands back its argument unchanged.
     */
    constructor(function: (Any?) -> Any?) : this(function, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?): Any? {
        // Cases that compute something return straight away; every other case falls through to the
        // Unit return at the end. Any id outside 0 to 28 reaches the else branch and is treated as
        // a calendar selection.
        when (id) {
            0 -> setSound(item as NotificationChannel, target as Uri?)
            1 -> return (target as Class<*>).isInstance(item)
            2 -> {
                // Unpacks an indexed element so that an index-aware predicate fits a
                // single-argument slot; IndexedValue(2, "a") calls target(2, "a").
                val indexed = item as IndexedValue<*>
                return (target as (Int, Any?) -> Boolean).invoke(indexed.index, indexed.value)
            }
            3 -> {
                (target as (Any?) -> Any?).invoke(item)
                return item
            }
            // Resumes the suspended caller with Unit; a continuation may be resumed only once, so
            // a second call throws.
            4 -> (target as Continuation<Unit>).resumeWith(Result.success(Unit))
            5 -> return (item as DutySingleDay).online(target)
            6 -> return (item as DutySingleDay).same(target)
            7 -> return (item as MatchResult).substitute(target)
            8 -> return only(target as AlarmKey, item as AlarmKey)
            9 -> return toString(target, item)
            // Releases the lock held by the waiting code; unlocking a Mutex that is not locked
            // throws IllegalStateException.
            10 -> (target as kotlinx.coroutines.sync.Mutex).unlock()
            // Casting to Number lets the picked color arrive either boxed as an Int or as a Long.
            11 -> onColorConfirm(target as ColorPickerDialogFragment, (item as Number).toInt())
            12 -> configure(target as CustomRepeatFragment, item as Chip)
            13 -> showOffsetOption(target as AnniversaryDetailsFragment, item as AnniversaryOffset)
            // A null timestamp throws NullPointerException here rather than reaching the fragment.
            14 -> onCalendarConfirm(target as EditAnniversaryFragment, (item as Long?)!!)
            15 -> onCalendarConfirm(target as EditBirthdayFragment, (item as Long?)!!)
            16 -> onGroupSelected(target as GroupListDialogFragment, item as String?)
            17 -> onRegister(target as GroupManageFragment, item as RecyclerAdapter)
            18 -> setArg(target as Event, item as Bundle)
            19 -> insertLocation(target as EditLocationFragment, item as String?)
            20 -> applyNewEditor(target as NoteDetailsFragment, item as NoteEditor)
            21 -> onRegister(target as NoteMergeFragment, item as RecyclerAdapter)
            22 -> onAssignCalendar(item as Event, target as Ref.ObjectRef<CalendarInfo>)
            // Needs a non-null target, and its Boolean result is returned to the caller.
            23 -> return onInitTabs(target!!, item as ComponentName)
            24 -> onCalendarConfirm(target as LunarConverterFragment, (item as Long?)!!)
            25 -> onPopularizeAction(target as PopularizeFragment, item as PopularizeData)
            26 -> onToolClick(target as ToolsFragment, item as ToolModel)
            27 -> onIconClick(target as DutyIconsPopup, item as DutyIcon)
            28 -> onRegister(target as EditShiftFragment, item as RecyclerAdapter)
            else -> onCalendarSelected(target as CalendarSelectDialogFragment, item as CalendarInfo)
        }
        return Unit
    }
}

/**
 * Default AudioAttributes are attached to the sound, and a null Uri leaves the channel silent.
 * Android ignores this change once the channel has been created, so it must run before the channel
 * is registered.
 */
private fun setSound(target: NotificationChannel, sound: Uri?) {
    val audioAttributes = AudioAttributes.Builder().build()
    target.setSound(sound, audioAttributes)
}

/**
 * The offset goes into the fragment arguments under "offset" so the dialog can rebuild itself.
 * Using the child fragment manager ties the dialog to the detail fragment's lifecycle.
 */
private fun showOffsetOption(target: AnniversaryDetailsFragment, offset: AnniversaryOffset) {
    AnniversaryOffsetOptionFragment().apply {
        arguments = Bundle().apply {
            putParcelable("offset", offset)
        }
    }.show(target.childFragmentManager, null)
}

/**
 * The timestamp must be written to the shared calendar first, because year, month and day are read
 * back from it into the builder before the date text is redrawn.
 */
private fun onCalendarConfirm(target: EditAnniversaryFragment, timestamp: Long) {
    target.calendar.timeInMillis = timestamp
    target.builder.year = target.calendar.getYear()
    target.builder.month = target.calendar.getMonthNumber()
    target.builder.day = target.calendar.dayOfMonth
    target.updateDateText()
}

/**
 * Same steps as the anniversary handler, applied to the birthday editor's calendar and builder.
 */
private fun onCalendarConfirm(target: EditBirthdayFragment, timestamp: Long) {
    target.calendar.timeInMillis = timestamp
    target.builder.year = target.calendar.getYear()
    target.builder.month = target.calendar.getMonthNumber()
    target.builder.day = target.calendar.dayOfMonth
    target.updateDateText()
}

/**
 * The callback gets the choice before the dialog closes. Dismissing with state loss allowed lets
 * it close even after the host has saved its state.
 */
private fun onGroupSelected(target: GroupListDialogFragment, group: String?) {
    target.callback.onGroupSelected(group)
    target.dismissAllowingStateLoss()
}

/**
 * Stable ids must be enabled before the adapter is attached to a RecyclerView, which throws if
 * they are changed after observers exist. Four item types are registered, each with its own
 * binder.
 */
private fun onRegister(target: GroupManageFragment, adapter: RecyclerAdapter) {
    adapter.setHasStableIds(true)
    adapter.registerViewBinder(CountdownGroup::class.java, CountdownGroupAdapter(target))
    adapter.registerViewBinder(GroupDivider::class.java, MultiTypeAdapter(2))
    adapter.registerViewBinder(AddEntity::class.java, MultiTypeBindingAdapter(ProxyLambda(target, 8), 2))
    adapter.registerViewBinder(
        Banner::class.java,
        MultiItemAdapter(
            target::onBannerLeftClick,
            target::onBannerRightClick,
            1
        )
    )
}

private fun setArg(event: Event, bundle: Bundle) {
    bundle.putParcelable("event", event)
}

/**
 * Fills the field with the picked location, puts the cursor at the end, focuses the field and asks
 * for the soft keyboard.
 */
private fun insertLocation(target: EditLocationFragment, location: String?) {
    target.binding.etText.setText(location)
    target.binding.etText.setSelection(target.binding.etText.length())
    target.binding.etText.apply {
        // A selection of -1 means the cursor was not placed, so it is moved to the end once more
        // before the field takes focus.
        if (selectionStart == -1) setSelection(length())
        requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Sets flag 128 on the fragment, then refreshes the input bar so that it reflects the flag.
 */
private fun applyNewEditor(target: NoteDetailsFragment, editor: NoteEditor) {
    target.addFlag(128)
    target.updateInputBar()
}

private fun onRegister(target: NoteMergeFragment, adapter: RecyclerAdapter) {
    adapter.setHasStableIds(true)
    adapter.registerViewBinder(Note::class.java, MultiTypeBindingAdapter(StartDragAction(target), 19))
}

private fun onAssignCalendar(
    event: Event,
    holder: Ref.ObjectRef<CalendarInfo>
) {
    // The event stores only the calendar's uniqueId, not the calendar object itself.
    event.calendarSid = holder.element.uniqueId
}

/**
 * True for every component except the one whose class name equals the target's string form, so
 * that one entry is left out.
 */
private fun onInitTabs(target: Any, predicate: ComponentName) =
    predicate.className != target.toString()

private fun onCalendarConfirm(target: LunarConverterFragment, timestamp: Long) {
    target.calendar.timeInMillis = timestamp
    target.updateDateText()
}

private fun onPopularizeAction(target: PopularizeFragment, item: PopularizeData) {
    target.doAction(item)
}

/**
 * In edit mode a tap toggles the tool; otherwise it opens the tool.
 */
private fun onToolClick(target: ToolsFragment, tool: ToolModel) = if (target.isEditMode()) {
    target.onToolToggle(tool)
} else {
    target.onToolClick(tool)
}

/**
 * Sends the chosen icon value to the callback, then closes the popup.
 */
private fun onIconClick(target: DutyIconsPopup, icon: DutyIcon) {
    target.callback(icon.icon)
    target.dismiss()
}

private fun onRegister(target: EditShiftFragment, adapter: RecyclerAdapter) = adapter.registerViewBinder(
    DutyShiftInfo::class.java,
    MultiTypeBindingAdapter(target, 13)
)

private fun onCalendarSelected(target: CalendarSelectDialogFragment, calendar: CalendarInfo) {
    target.callback.onCalendarSelected(calendar)
    target.dismissAllowingStateLoss()
}

/**
 * Tests whether this day's uniqueId is in the target set; the target must be a Set.
 */
private fun DutySingleDay.online(target: Any?) = uniqueId in target as Set<*>

private fun DutySingleDay.same(target: Any?) = id == (target as DutySingleDay).id

// Replaces group 2 with its mapped value, keeping groups 1 and 3 around it; unmapped keys keep the whole match.
private fun MatchResult.substitute(target: Any?): String {
    // Groups 1 to 3 must exist in the pattern. For groups "{", "name", "}" with name mapped to
    // "Bob", the result is "{Bob}". A mapped value that is not a String throws at the cast.
    val key = groupValues[2]
    val replacement = (target as LinkedHashMap<*, *>)[key] as String? ?: return value
    return "${groupValues[1]}$replacement${groupValues[3]}"
}

/**
 * Two alarms match when their built keys are equal, whatever their other fields are.
 */
private fun only(target: AlarmKey, alarm: AlarmKey) = target.buildKey() == alarm.buildKey()

/**
 * Prints a collection that contains itself without endless recursion. A null element gives "null".
 */
private fun toString(collection: Any?, element: Any?): Any = when {
    element === collection -> "(this Collection)"
    else -> element.toString()
}

private fun onColorConfirm(target: ColorPickerDialogFragment, result: Int) {
    target.callback.onColorConfirm(result)
    target.dismissAllowingStateLoss()
}

/**
 * The chip starts checkable and unchecked, and shows a check icon in both states: a faded main
 * color when unchecked and the full main color when checked.
 */
private fun configure(target: CustomRepeatFragment, chip: Chip) {
    chip.isCheckable = true
    chip.isChecked = false
    chip.isChipIconVisible = true
    chip.isCheckedIconVisible = true
    val color = ThemeManager.theme.mainColor()
    chip.setCheckedIconResource(R.drawable.ic_baseline_check_24)
    chip.setChipIconResource(R.drawable.ic_baseline_check_24)
    chip.chipIconTint = ColorStateList.valueOf(ColorUtils.adjustAlpha(color, 20))
    chip.chipStrokeWidth = 0f
    chip.checkedIconTint = ColorStateList.valueOf(color)
    // The size is given in raw pixels, so it does not scale with screen density or the font-size
    // setting.
    chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f)
    // The listener is attached last so the setup changes above, including unchecking, do not
    // trigger it.
    chip.setOnCheckedChangeListener(CustomRepeatCheckListener(target, 1))
}
