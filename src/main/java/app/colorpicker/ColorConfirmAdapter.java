package app.colorpicker;

import v1.l;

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
        l callbackFunction = picker.getCallbackFunction();
        if (callbackFunction != null) {
            callbackFunction.invoke(Integer.valueOf(color));
        }
    }
}
