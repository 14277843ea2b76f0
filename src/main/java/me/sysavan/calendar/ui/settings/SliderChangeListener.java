/*
 * Forwards each value change of a Material Slider to CustomBackgroundFragment.onAlphaSliderChange.
 * The four values captured at construction go along with the slider, its new value and the
 * fromUser flag.
 */
package me.sysavan.calendar.ui.settings;

import com.google.android.material.slider.Slider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import me.sysavan.calendar.databinding.IncludeCustomBackgroundBinding;

public final class SliderChangeListener implements Slider.OnChangeListener {
    public final Function0 callback;
    public final IncludeCustomBackgroundBinding binding;
    public final CustomBackgroundFragment fragment;
    public final Function1 listener;
    public final int view;

    @Override // com.google.android.material.slider.BaseOnChangeListener
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // Arguments go in a different order than the constructor takes them, and the int field
        // named view is passed as a plain int, not a View.
        CustomBackgroundFragment.onAlphaSliderChange(this.listener, this.fragment, this.binding, this.view, this.callback, slider, value, fromUser);
    }

    public SliderChangeListener(int view, IncludeCustomBackgroundBinding binding, CustomBackgroundFragment fragment, Function0 callback, Function1 listener) {
        this.listener = listener;
        this.fragment = fragment;
        this.binding = binding;
        this.view = view;
        this.callback = callback;
    }
}
