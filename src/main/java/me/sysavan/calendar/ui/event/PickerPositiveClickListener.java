/*
 * Handles the positive button of a Material date picker for three screens, receiving the picker's
 * selection. Kind 0 goes to EditEventFragment.onDatePicked, 1 to ExportDurationDialogFragment and
 * any other value to DayDiffCalculateFragment.
 */
package me.sysavan.calendar.ui.event;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import me.sysavan.calendar.ui.settings.ExportDurationDialogFragment;
import me.sysavan.calendar.ui.tools.DayDiffCalculateFragment;

public final class PickerPositiveClickListener implements MaterialPickerOnPositiveButtonClickListener {
  public final int kind;
  /**
   * Single-argument Kotlin function that is passed unchanged, together with the selection, to
   * whichever static handler the kind selects.
   */
  public final kotlin.jvm.functions.Function1 callback;

  public PickerPositiveClickListener(int kind, kotlin.jvm.functions.Function1 callback) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public final void onPositiveButtonClick(Object selection) {
    switch (kind) {
      case 0:
        EditEventFragment.onDatePicked(selection, callback);
        break;
      case 1:
        ExportDurationDialogFragment.invokeCallback(selection, callback);
        break;
      default:
        DayDiffCalculateFragment.invokeCallback(selection, callback);
        break;
    }
  }
}
