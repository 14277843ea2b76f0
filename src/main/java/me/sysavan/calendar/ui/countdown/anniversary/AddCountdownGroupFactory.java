/*
 * Builds an AddCountdownGroupDialogFragment whose arguments Bundle holds the given string under
 * "original", even when that string is null.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

import android.os.Bundle;

public final class AddCountdownGroupFactory {
    public static AddCountdownGroupDialogFragment create(String original) {
        Bundle descriptor = new Bundle();
        descriptor.putString("original", original);
        AddCountdownGroupDialogFragment descriptor2 = new AddCountdownGroupDialogFragment();
        descriptor2.setArguments(descriptor);
        return descriptor2;
    }
}
