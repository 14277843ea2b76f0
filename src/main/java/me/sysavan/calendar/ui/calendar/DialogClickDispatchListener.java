/*
 * Routes dialog button clicks to static handler methods on several dialog fragments, picking the
 * handler by an integer kind fixed at construction. The three Object slots hold whatever that
 * handler needs and are cast to its parameter types only when a click arrives. A kind paired with
 * mismatched arguments therefore fails with ClassCastException at click time rather than when the
 * listener is created. Any kind outside 0 to 4 falls through to the calendar save handler.
 */
package me.sysavan.calendar.ui.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.List;

import app.settings.CalendarPrefs;
import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.calendar.data.CalendarInfo;
import me.sysavan.calendar.data.Shortcut;
import me.sysavan.calendar.databinding.DialogFragmentDarkModeTimeBinding;
import me.sysavan.calendar.databinding.DialogFragmentEditTextBinding;
import me.sysavan.calendar.ui.common.dialog.EditTextDialogFragment;
import me.sysavan.calendar.ui.common.dialog.ReminderSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.ShortcutsDialogFragment;
import me.sysavan.calendar.ui.settings.DarkModeTimeDialogFragment;
import me.sysavan.calendar.ui.settings.calendarmanage.EditCalendarDialogFragment;

/**
 * 统一派发 DialogInterface.OnClickListener 类回调
 */
public final class DialogClickDispatchListener implements DialogInterface.OnClickListener {

    /**
     * Types of target, context and state depend on kind; for example, kind 3 expects a List, the
     * fragment itself and a boolean[], in that order.
     */
    public final Object target;
    public final Object context;
    public final Object state;
    public final int kind;

    /**
     * Stores the arguments without checking them, so a wrong combination only shows up on the
     * first click.
     */
    public DialogClickDispatchListener(Object target, Object context, Object state, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // After the casts, each handler also gets the dialog and the clicked button index
        // unchanged.
        switch (kind) {
            case 0: {
                // RecentCountdownCountDialogFragment
                RecentCountdownCountDialogFragment.onRecentCountdownConfirmClick((DialogFragmentEditTextBinding) target, (Context) context, (RecentCountdownCountDialogFragment) state, dialogInterface, which);
                break;
            }
            case 1: {
                // DarkModeTimeDialogFragment
                DarkModeTimeDialogFragment.onPositiveButtonClicked((CalendarPrefs) target, (DialogFragmentDarkModeTimeBinding) context, (DarkModeTimeDialogFragment) state, dialogInterface, which);
                break;
            }
            case 2: {
                // EditTextDialogFragment
                EditTextDialogFragment.onEditConfirmClick((DialogFragmentEditTextBinding) target, (Bundle) context, (EditTextDialogFragment) state, dialogInterface, which);
                break;
            }
            case 3: {
                // ReminderSelectDialogFragment
                ReminderSelectDialogFragment.onConfirmReminders((List) target, (ReminderSelectDialogFragment) context, (boolean[]) state, dialogInterface, which);
                break;
            }
            case 4: {
                // ShortcutsDialogFragment
                ShortcutsDialogFragment.onShortcutsConfirmed((Shortcut[]) target, (Context) context, (boolean[]) state, dialogInterface, which);
                break;
            }
            // Catches every kind not listed above, including negative values, so kind 9 also
            // reaches the calendar save handler.
            default: {
                // EditCalendarDialogFragment
                EditCalendarDialogFragment.onSaveClick((CalendarInfo) target, (ThemeEditText) context, (EditCalendarDialogFragment) state, dialogInterface, which);
                break;
            }
        }
    }
}
