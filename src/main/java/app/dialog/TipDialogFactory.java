/*
 * Builds a TipDialogFragment and puts title and text strings into its arguments.
 */
package app.dialog;

import android.os.Bundle;

import me.sysavan.calendar.ui.common.dialog.TipDialogFragment;

public final class TipDialogFactory {
    /**
     * The parameters come text first, then title. This is the reverse of the put order below, so
     * swapping the arguments at a call site swaps the stored values.
     */
    public static TipDialogFragment createTipDialog(String text, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);
        TipDialogFragment tipDialogFragment = new TipDialogFragment();
        tipDialogFragment.setArguments(bundle);
        return tipDialogFragment;
    }
}
