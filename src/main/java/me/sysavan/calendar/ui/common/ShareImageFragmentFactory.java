/*
 * Builds a ShareImageFragment whose arguments Bundle holds the path under "path" and the year and
 * month under "year" and "month", stored as given with no range check.
 */
package me.sysavan.calendar.ui.common;

import android.os.Bundle;

public final class ShareImageFragmentFactory {
    public static ShareImageFragment create(int year, int month, String path) {
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        arguments.putInt("year", year);
        arguments.putInt("month", month);
        ShareImageFragment descriptor = new ShareImageFragment();
        descriptor.setArguments(arguments);
        return descriptor;
    }
}
