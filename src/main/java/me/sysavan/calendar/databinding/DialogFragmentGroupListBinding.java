/*
 * Binds a layout with a FrameLayout root to a single RecyclerView. inflate creates the tree and
 * passes its root to bind, which returns an instance only when the RecyclerView is found and
 * throws naming its ID otherwise.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

public final class DialogFragmentGroupListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView list;

    private DialogFragmentGroupListBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentGroupListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null; it is passed to the inflater only so
        // the root gets fitting LayoutParams.
        View root = inflater.inflate(R.layout.dialog_fragment_group_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentGroupListBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break here always leaves id equal to R.id.list.
        missingId: {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException after the
            // lookup has succeeded.
            return new DialogFragmentGroupListBinding((FrameLayout) rootView, list);
        }
        // The message carries the resource name instead of the raw integer, so the missing list is
        // easy to find in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
