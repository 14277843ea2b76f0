/*
 * Creates a DutyAssistantFragment whose arguments hold the given number under the key date_int.
 */
package me.sysavan.calendar.ui.tools.duty;

import android.os.Bundle;

public final class DutyAssistantFragmentFactory {
    public static DutyAssistantFragment newInstance(Integer num) {
        Bundle bundle = new Bundle();
        // With a null argument the Bundle stays empty, so the key is absent rather than set to a
        // default.
        if (num != null) {
            bundle.putInt("date_int", num.intValue());
        }
        DutyAssistantFragment dutyAssistantFragment = new DutyAssistantFragment();
        dutyAssistantFragment.setArguments(bundle);
        return dutyAssistantFragment;
    }
}
