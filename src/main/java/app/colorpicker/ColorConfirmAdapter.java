package app.colorpicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.sysavan.colorpicker.ColorPickerDialogFragment;

public final class ColorConfirmAdapter implements ColorConfirmListener {
    public final ColorPickerDialogFragment picker;

    public ColorConfirmAdapter(ColorPickerDialogFragment picker) {
        this.picker = picker;
    }

    @Override
    public final void onColorConfirm(int color) {
        // The callback is read at confirm time, so one set after construction is still used. If
        // none is set, the color is dropped.
        Function1<Integer, Unit> callbackFunction = picker.getCallbackFunction();
        if (callbackFunction != null) {
            callbackFunction.invoke(Integer.valueOf(color));
        }
    }
}
