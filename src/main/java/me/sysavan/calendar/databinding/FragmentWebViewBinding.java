/*
 * Holds typed references to a LinearLayout root, an AppCompat Toolbar and a FrameLayout container.
 * inflate builds the layout and calls bind. bind finds the two children by id in that order and
 * creates the holder only when both exist; otherwise a NullPointerException names the id that is
 * missing.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import me.sysavan.calendar.R;

/**
 * fragment_web_view: a toolbar over the container that WebViewDialogFragment adds its WebView to.
 */
public final class FragmentWebViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout layoutParent;

    private FragmentWebViewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout layoutParent) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.layoutParent = layoutParent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; attachToParent is handled by addView, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebViewBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block means a lookup failed, and id still holds that view's id.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.layout_parent;
            FrameLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
            if (layoutParent == null) {
                break missingId;
            }

            // The root cast runs only after both lookups succeed.
            return new FragmentWebViewBinding((LinearLayout) rootView, toolbar, layoutParent);
        }
        // The message carries the resource name, not the raw int, of the first id not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
