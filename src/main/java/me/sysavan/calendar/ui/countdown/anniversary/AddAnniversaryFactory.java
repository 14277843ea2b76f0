/*
 * Creates an AddAnniversaryFragment after passing a create_item_click analytics event, with
 * item_type set to anniversary, to AnalyticsDispatcher. The group and date go into the arguments
 * Bundle only when non-null. A missing value leaves its key absent rather than stored as null.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

import android.os.Bundle;

import app.analytics.AnalyticsDispatcher;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class AddAnniversaryFactory {
    public static AddAnniversaryFragment create(Long l, String str) {
        AnalyticsDispatcher.INSTANCE.applyConfig("create_item_click", MapsKt.mapOf(new Pair<>(
                "item_type", "anniversary"
        )));
        Bundle arguments = new Bundle();
        if (str != null) {
            arguments.putString("group", str);
        }
        if (l != null) {
            arguments.putLong("date", l);
        }
        AddAnniversaryFragment descriptor = new AddAnniversaryFragment();
        descriptor.setArguments(arguments);
        return descriptor;
    }
}
