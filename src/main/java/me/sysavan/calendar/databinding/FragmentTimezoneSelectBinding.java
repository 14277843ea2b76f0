/*
 * Binds fragment_timezone_select, whose LinearLayout root holds a toolbar and a list. inflate
 * inflates unattached, optionally adds the root to the parent, and passes it to bind, which
 * requires both children.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import me.sysavan.calendar.R;

/**
 * fragment_timezone_select: a toolbar over the list of time zone ids.
 */
public final class FragmentTimezoneSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView list;

    private FragmentTimezoneSelectBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.list = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTimezoneSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTimezoneSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, since the root is added to it here after
        // inflating.
        View root = inflater.inflate(R.layout.fragment_timezone_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTimezoneSelectBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a break leaves id on the missing view; with the
        // toolbar present and list absent, the error names list.
        int id;
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout must keep that root type.
            return new FragmentTimezoneSelectBinding((LinearLayout) rootView, toolbar, list);
        }
        // getResourceName turns the int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
