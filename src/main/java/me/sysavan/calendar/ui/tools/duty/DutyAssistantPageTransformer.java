/*
 * Hands every ViewPager2 page transform, with the page view and its position offset, to a static
 * method on DutyAssistantFragment; the transformer keeps no state.
 */
package me.sysavan.calendar.ui.tools.duty;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class DutyAssistantPageTransformer implements ViewPager2.PageTransformer {
    public DutyAssistantPageTransformer() {
    }

    @Override
    public final void transformPage(View view, float f) {
        DutyAssistantFragment.onEditPageTransform(view, f);
    }
}
