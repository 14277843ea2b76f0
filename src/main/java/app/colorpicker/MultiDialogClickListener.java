package app.colorpicker;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashSet;

import app.settings.CalendarPrefs;
import me.sysavan.calendar.data.AnniversaryOffset;
import me.sysavan.calendar.data.CalendarInfo;
import me.sysavan.calendar.databinding.DialogFragmentAllDayCustomReminderBinding;
import me.sysavan.calendar.databinding.DialogFragmentLunarSelectBinding;
import me.sysavan.calendar.databinding.DialogFragmentPresetWorkTimeBinding;
import me.sysavan.calendar.databinding.DialogFragmentTimeCustomReminderBinding;
import me.sysavan.calendar.ui.common.dialog.AccessLevelSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.AllDayCustomReminderFragment;
import me.sysavan.calendar.ui.common.dialog.AvailabilitySelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.EditTypeSelectFragment;
import me.sysavan.calendar.ui.common.dialog.FeatureDialogFragment;
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RepeatSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;
import me.sysavan.calendar.ui.common.dialog.TimeCustomReminderFragment;
import me.sysavan.calendar.ui.countdown.SelectYearDialogFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryOffsetOptionFragment;
import me.sysavan.calendar.ui.note.NoteSelectedDialogFragment;
import me.sysavan.calendar.ui.settings.calendarmanage.EditCalendarDialogFragment;
import me.sysavan.calendar.ui.tools.LimitAssistantFragment;
import me.sysavan.calendar.ui.tools.worktime.PresetWorkTimeDialogFragment;
import me.sysavan.colorpicker.ColorPickerDialogFragment;

/**
 * Routes one dialog callback to a static handler chosen by kind, passing target and payload
 * through. Their types depend on kind, and for several kinds the fragment is the payload, not the
 * target. A mismatch throws ClassCastException on click.
 */
public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public MultiDialogClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The HashSet and ArrayList casts are raw, so element types are not checked here. A wrong
        // element type fails only when the handler reads it.
        switch (kind) {
            case 0 -> ColorPickerDialogFragment.onConfirmColor((ColorPickerDialogFragment) target,
                    (ColorPickerPanel) payload, dialog, which);
            case 1 -> SelectYearDialogFragment.handleYearClick((SelectYearDialogFragment) target,
                    (int[]) payload, dialog, which);
            case 2 -> AnniversaryOffsetOptionFragment.handleOffsetClick((AnniversaryOffsetOptionFragment) target,
                    (AnniversaryOffset) payload, dialog, which);
            case 3 -> NoteSelectedDialogFragment.onConfirmSelection((NoteSelectedDialogFragment) target,
                    (HashSet) payload, dialog, which);
            // Here the roles are reversed: target is the CalendarPrefs and payload is the
            // fragment.
            case 4 -> LimitAssistantFragment.handleCityChoice((CalendarPrefs) target,
                    (LimitAssistantFragment) payload, dialog, which);
            case 5 -> AccessLevelSelectDialogFragment.onAccessLevelItemClick((AccessLevelSelectDialogFragment) target,
                    (Integer[]) payload, dialog, which);
            case 6 -> AllDayCustomReminderFragment.onReminderConfirmClick((DialogFragmentAllDayCustomReminderBinding) target,
                    (AllDayCustomReminderFragment) payload, dialog, which);
            case 7 -> AvailabilitySelectDialogFragment.onAvailabilityItemClick((AvailabilitySelectDialogFragment) target,
                    (Integer[]) payload, dialog, which);
            case 8 -> EditTypeSelectFragment.onEditTypeItemClick((EditTypeSelectFragment) target,
                    (ArrayList) payload, dialog, which);
            // The target is a String and the fragment is the payload. The same order applies to
            // kind 12.
            case 9 -> FeatureDialogFragment.onFeatureConfirmClick((String) target,
                    (FeatureDialogFragment) payload, dialog, which);
            case 10 -> LunarSelectDialogFragment.onConfirmClick((DialogFragmentLunarSelectBinding) target,
                    (LunarSelectDialogFragment) payload, dialog, which);
            case 11 -> RepeatSelectDialogFragment.onRepeatSelected((RepeatSelectDialogFragment) target,
                    (ArrayList) payload, dialog, which);
            case 12 -> RewardDialogFragment.onStartTrialClick((String) target,
                    (RewardDialogFragment) payload, dialog, which);
            case 13 -> TimeCustomReminderFragment.onConfirmClick((TimeCustomReminderFragment) target,
                    (DialogFragmentTimeCustomReminderBinding) payload, dialog, which);
            case 14 -> EditCalendarDialogFragment.onDeleteClick((CalendarInfo) target,
                    (EditCalendarDialogFragment) payload, dialog, which);
            // Any kind outside 0 to 14 lands here and must pass this fragment and binding pair.
            default -> PresetWorkTimeDialogFragment.onSaveClick((PresetWorkTimeDialogFragment) target,
                    (DialogFragmentPresetWorkTimeBinding) payload, dialog, which);
        }
    }
}
