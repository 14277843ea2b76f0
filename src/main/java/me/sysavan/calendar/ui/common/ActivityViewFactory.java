/*
 * Inflater factory that hands every view creation request, with its tag name, context and
 * attributes, to ActionActivity.createNullView and returns its result.
 */
package me.sysavan.calendar.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public final class ActivityViewFactory implements LayoutInflater.Factory {
    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return ActionActivity.createNullView(name, context, attrs);
    }
}
