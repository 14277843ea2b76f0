/*
 * Binds fragment_tip: a FrameLayout root with one required TipView child, inflated unattached and
 * optionally added to the parent before bind checks it.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.TipView;

/**
 * fragment_tip: the full-screen TipView that TipFragment points at a view with.
 */
public final class FragmentTipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TipView tip;

    private FragmentTipBinding(@NonNull FrameLayout rootView, @NonNull TipView tip) {
        this.rootView = rootView;
        this.tip = tip;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to the parent only after inflating, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTipBinding bind(@NonNull View rootView) {
        // With only one lookup, a break can only mean the tip view is missing, and id then still
        // holds R.id.tip for the error.
        int id;
        missingId: {
            id = R.id.tip;
            TipView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed.
            return new FragmentTipBinding((FrameLayout) rootView, tip);
        }
        // The message of the thrown NullPointerException carries the resource name of the missing
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
