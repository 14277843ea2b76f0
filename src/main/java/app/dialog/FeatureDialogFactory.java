/*
 * Builds a FeatureDialogFragment and puts the given string into its arguments under the key
 * "feature".
 */
package app.dialog;

import android.os.Bundle;

import me.sysavan.calendar.ui.common.dialog.FeatureDialogFragment;

public final class FeatureDialogFactory {
    public static FeatureDialogFragment createFeatureDialog(String str) {
        Bundle bundle = new Bundle();
        // A null str is stored as is. This method does not check for it.
        bundle.putString("feature", str);
        FeatureDialogFragment featureDialogFragment = new FeatureDialogFragment();
        featureDialogFragment.setArguments(bundle);
        return featureDialogFragment;
    }
}
