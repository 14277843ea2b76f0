/*
 * Sends a view click to one of two static handlers on UpgradeDialogFragment. Each handler gets the
 * stored UpgradeModel, the fragment and the view, and kind decides which handler runs.
 */
package app.dialog;

import android.view.View;

import me.sysavan.calendar.data.UpgradeModel;
import me.sysavan.calendar.ui.common.dialog.UpgradeDialogFragment;

public final class UpgradeClickListener implements View.OnClickListener {
    /**
     * 0 calls onIgnoreClick. Any other value calls onDownloadClick.
     */
    public final int kind;
    public final UpgradeModel model;
    public final UpgradeDialogFragment fragment;

    /**
     * The model comes before the fragment in the arguments, the same order the handlers take them.
     */
    public UpgradeClickListener(UpgradeModel upgradeModel, UpgradeDialogFragment upgradeDialogFragment, int i) {
        this.kind = i;
        this.model = upgradeModel;
        this.fragment = upgradeDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                UpgradeDialogFragment.onIgnoreClick(this.model, this.fragment, view);
                break;
            default:
                UpgradeDialogFragment.onDownloadClick(this.model, this.fragment, view);
                break;
        }
    }
}
