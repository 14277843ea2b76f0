/*
 * Builds a ColorSelectDialogFragment and puts a color key and a clearable flag into its arguments
 * Bundle.
 */
package app.dialog;

import android.os.Bundle;

import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment;

public final class ColorSelectDialogFactory {
    public static ColorSelectDialogFragment createColorSelectDialog(String colorKey, boolean clearable) {
        Bundle bundle = new Bundle();
        // The key strings "color_key" and "clearable" are the only link to code that reads the
        // arguments, so renaming one here breaks that reader.
        bundle.putString("color_key", colorKey);
        bundle.putBoolean("clearable", clearable);
        ColorSelectDialogFragment colorSelectDialogFragment = new ColorSelectDialogFragment();
        // Arguments are attached before the fragment is returned, so callers get an instance that
        // is already set up.
        colorSelectDialogFragment.setArguments(bundle);
        return colorSelectDialogFragment;
    }
}
