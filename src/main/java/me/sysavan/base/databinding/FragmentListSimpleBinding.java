/*
 * Holds typed references to the fragment_list_simple layout: a CoordinatorLayout root with an app
 * bar, a RecyclerView, a loading bar and a toolbar. The inflate overloads build the tree and pass
 * its root to bind(), which looks the four children up in a fixed order and returns a binding only
 * when all exist, otherwise throwing with the first missing id.
 */
package me.sysavan.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import me.sysavan.base.R;
import me.sysavan.base.view.theme.ThemeToolbar;

public final class FragmentListSimpleBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ContentLoadingProgressBar loading;

    @NonNull
    public final ThemeToolbar toolbar;

    private FragmentListSimpleBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
                                      @NonNull RecyclerView list, @NonNull ContentLoadingProgressBar loading,
                                      @NonNull ThemeToolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.list = list;
        this.loading = loading;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, giving the root no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListSimpleBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately below, so the view passed to bind() is always the layout's
        // root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_list_simple, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListSimpleBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        // Lookups run in the order appbar, list, loading, toolbar; the first null one breaks out
        // to the error path.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.loading;
            ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a CoordinatorLayout.
            return new FragmentListSimpleBinding((CoordinatorLayout) rootView, appbar, list, loading,
                    toolbar);
        }
        // With appbar and list found but neither loading nor toolbar, id is R.id.loading, so only
        // that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
