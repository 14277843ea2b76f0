/*
 * When the confirm view is clicked, reads the hour and minute from a MaterialTimePicker and
 * resumes a waiting coroutine with them packed into one int.
 */
package app.dialog;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import kotlin.coroutines.Continuation;

public final class TimePickerClickListener implements View.OnClickListener {
    /**
     * Resumed with the packed time on each click.
     */
    public final Continuation continuation;
    public final MaterialTimePicker picker;

    public TimePickerClickListener(Continuation safeContinuation, MaterialTimePicker materialTimePicker) {
        this.continuation = safeContinuation;
        this.picker = materialTimePicker;
    }

    /**
     * Leading zeros disappear in the packed value: 14:05 gives 1405, but 0:07 gives just 7. Decode
     * with value / 100 for the hour and value % 100 for the minute.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Time is passed on as HHMM
        this.continuation.resumeWith(Integer.valueOf((this.picker.getHour() * 100) + this.picker.getMinute()));
    }
}
