/*
 * Builds a new LimitAssistantFragment on each call and gives it an empty argument Bundle with no
 * keys set.
 */
package me.sysavan.calendar.ui.tools;

import android.os.Bundle;

public final class LimitAssistantFragmentFactory {
    public static LimitAssistantFragment newInstance() {
        Bundle bundle = new Bundle();
        LimitAssistantFragment limitAssistantFragment = new LimitAssistantFragment();
        limitAssistantFragment.setArguments(bundle);
        return limitAssistantFragment;
    }
}
