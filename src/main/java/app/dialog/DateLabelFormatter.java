package app.dialog;

import java.util.Map;

import picker.LabelProvider;
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.MonthDateSelectDialogFragment;

/**
 * Formats picker labels from one shared map. Kind 0 uses lunar formatting; every other kind uses
 * month-date formatting.
 */
public final class DateLabelFormatter implements LabelProvider {
    public final int kind;
    public final Map labelMap;

    public DateLabelFormatter(Map map, int i) {
        this.kind = i;
        this.labelMap = map;
    }

    @Override // picker.LabelProvider
    public final String formatLabel(int i) {
        switch (this.kind) {
            case 0:
                // The map and the picker value are passed straight through; nothing is cached
                // here.
                return LunarSelectDialogFragment.formatLabel(this.labelMap, i);
            default:
                return MonthDateSelectDialogFragment.formatLabel(this.labelMap, i);
        }
    }
}
