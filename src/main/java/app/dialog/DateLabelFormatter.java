/*
 * Formats NumberPicker values into labels by handing off to one of two static formatLabel methods.
 * kind picks the method, and the same label map goes with every value.
 */
package app.dialog;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Map;

import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.MonthDateSelectDialogFragment;

public final class DateLabelFormatter implements NumberPicker.Formatter {
    /**
     * 0 uses LunarSelectDialogFragment.formatLabel. Any other value uses
     * MonthDateSelectDialogFragment.formatLabel.
     */
    public final int kind;
    /**
     * This is a raw Map, passed unchanged with the picker value each time a label is needed.
     */
    public final Map labelMap;

    public DateLabelFormatter(Map map, int i) {
        this.kind = i;
        this.labelMap = map;
    }

    @Override // com.shawnlin.numberpicker.NumberPicker.Formatter
    public final String format(int i) {
        switch (this.kind) {
            case 0:
                return LunarSelectDialogFragment.formatLabel(this.labelMap, i);
            default:
                return MonthDateSelectDialogFragment.formatLabel(this.labelMap, i);
        }
    }
}
