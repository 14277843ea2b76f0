/*
 * Binds the fragment_themes layout to typed fields. Both inflate overloads inflate without
 * attaching, optionally add the root to the parent, then hand the root to bind. bind looks up each
 * required child by id and either builds the binding or throws, naming the first id it could not
 * find.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import me.sysavan.calendar.R;

/**
 * fragment_themes: the theme list under a collapsing toolbar; layoutColorful is the overlay the colour reveal animates.
 */
public final class FragmentThemesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout layoutBackground;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final FrameLayout layoutColorful;

    /**
     * layoutBackground and rootView are the same FrameLayout, the layout's root, because bind
     * passes it for both.
     */
    private FragmentThemesBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutBackground, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull Toolbar toolbar, @NonNull RecyclerView list, @NonNull FrameLayout layoutColorful) {
        this.rootView = rootView;
        this.layoutBackground = layoutBackground;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.toolbar = toolbar;
        this.list = list;
        this.layoutColorful = layoutColorful;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root gets no layout params from its XML attributes.
     */
    @NonNull
    public static FragmentThemesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThemesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the root itself; with attachToParent true the
        // parent must be non-null, because the root is then added to it here.
        View root = inflater.inflate(R.layout.fragment_themes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThemesBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so after a break it names the missing view. For
        // example, if list is absent, the checks pass collapsing_toolbar_layout and toolbar, id
        // becomes R.id.list, and the message names list.
        int id;
        missingId: {
            id = R.id.collapsing_toolbar_layout;
            // findChildViewById searches the root's descendants but not the root itself, which is
            // why layoutBackground needs no lookup.
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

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

            id = R.id.layout_colorful;
            FrameLayout layoutColorful = ViewBindings.findChildViewById(rootView, id);
            if (layoutColorful == null) {
                break missingId;
            }

            // The casts require the layout's root to be a FrameLayout.
            return new FragmentThemesBinding((FrameLayout) rootView, (FrameLayout) rootView, collapsingToolbarLayout, toolbar, list, layoutColorful);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
