/*
 * Builds a ConfirmDialogFragment whose arguments Bundle holds the message under "text" and an int
 * under "type".
 */
package app.dialog;

import android.os.Bundle;

import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment;

public final class ConfirmDialogFactory {
    public static ConfirmDialogFragment createConfirmDialog(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        // The type int is stored unchanged. Callers pick its meaning, and nothing here checks its
        // range.
        bundle.putInt("type", type);
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setArguments(bundle);
        return confirmDialogFragment;
    }
}
