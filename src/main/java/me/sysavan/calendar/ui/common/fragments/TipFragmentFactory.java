/*
 * Builds a TipFragment whose arguments Bundle holds the type string under "type" and the Rect, as
 * a Parcelable, under "rect".
 */
package me.sysavan.calendar.ui.common.fragments;

import android.graphics.Rect;
import android.os.Bundle;

public final class TipFragmentFactory {
    public static TipFragment create(String type, Rect rect) {
        Bundle argument = new Bundle();
        argument.putString("type", type);
        argument.putParcelable("rect", rect);
        TipFragment descriptor = new TipFragment();
        descriptor.setArguments(argument);
        return descriptor;
    }
}
