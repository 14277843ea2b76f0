/*
 * Lets one object act as both the number picker's value-change listener and the popup menu's
 * item-click listener for a ZodiacFragment. Each event is passed, along with the fragment, to a
 * static handler on ZodiacFragment.
 */
package me.sysavan.calendar.ui.tools;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.shawnlin.numberpicker.NumberPicker;

public final class ZodiacFragmentListener implements NumberPicker.OnValueChangeListener, PopupMenu.OnMenuItemClickListener {
    public final ZodiacFragment fragment;

    public ZodiacFragmentListener(ZodiacFragment zodiacFragment) {
        this.fragment = zodiacFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The handler's boolean is returned unchanged, so the handler decides whether the popup
        // menu treats the click as consumed.
        return ZodiacFragment.onYearMenuItemClick(this.fragment, menuItem);
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        ZodiacFragment.onZodiacPickerChanged(this.fragment, numberPicker, oldVal, newVal);
    }
}
