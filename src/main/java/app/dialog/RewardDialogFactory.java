/*
 * Builds a RewardDialogFragment and puts the given string into its arguments under the key
 * "scene".
 */
package app.dialog;

import android.os.Bundle;

import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;

public final class RewardDialogFactory {
    public static RewardDialogFragment createRewardDialog(String str) {
        Bundle bundle = new Bundle();
        // The scene string is stored unchecked, so a null or unknown value reaches the fragment's
        // arguments unchanged.
        bundle.putString("scene", str);
        RewardDialogFragment rewardDialogFragment = new RewardDialogFragment();
        rewardDialogFragment.setArguments(bundle);
        return rewardDialogFragment;
    }
}
