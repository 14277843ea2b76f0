package app.dialog;

import android.os.Bundle;

import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment;

public final class ConfirmDialogFactory {
    public static ConfirmDialogFragment createConfirmDialog(int i, String str) {
        // Passes the message text and an int type that the dialog reads back.
        Bundle bundle = new Bundle();
        bundle.putString("text", str);
        bundle.putInt("type", i);
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setArguments(bundle);
        return confirmDialogFragment;
    }
}
