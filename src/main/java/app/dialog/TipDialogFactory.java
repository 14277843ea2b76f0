package app.dialog;

import android.os.Bundle;

import me.sysavan.calendar.ui.common.dialog.TipDialogFragment;

public final class TipDialogFactory {
    public static TipDialogFragment createTipDialog(String str, String str2) {
        // The first parameter is the body text and the second is the title, which is the reverse
        // of the key order below.
        Bundle bundle = new Bundle();
        bundle.putString("title", str2);
        bundle.putString("text", str);
        TipDialogFragment tipDialogFragment = new TipDialogFragment();
        tipDialogFragment.setArguments(bundle);
        return tipDialogFragment;
    }
}
