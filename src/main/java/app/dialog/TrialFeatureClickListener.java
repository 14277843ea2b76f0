/*
 * Sends a view click to one of three static handlers on TrialFeatureDialogFragment. Each handler
 * gets the stored fragment, the stored feature set and the clicked view. kind decides which
 * handler runs.
 */
package app.dialog;

import android.view.View;

import java.util.Set;

import me.sysavan.calendar.ui.common.dialog.TrialFeatureDialogFragment;

public final class TrialFeatureClickListener implements View.OnClickListener {
    /**
     * 0 calls onDismissClick and 1 calls onOpenPremiumClick. Any other value, not just 2, calls
     * onCloseFeaturesClick.
     */
    public final int kind;
    public final TrialFeatureDialogFragment fragment;
    /**
     * This is a raw Set, handed as is to whichever handler runs.
     */
    public final Set features;

    /**
     * The kind comes last in the argument list, after the fragment and the set.
     */
    public TrialFeatureClickListener(TrialFeatureDialogFragment trialFeatureDialogFragment, Set set, int i) {
        this.kind = i;
        this.fragment = trialFeatureDialogFragment;
        this.features = set;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TrialFeatureDialogFragment.onDismissClick(this.fragment, this.features, view);
                break;
            case 1:
                TrialFeatureDialogFragment.onOpenPremiumClick(this.fragment, this.features, view);
                break;
            default:
                TrialFeatureDialogFragment.onCloseFeaturesClick(this.fragment, this.features, view);
                break;
        }
    }
}
