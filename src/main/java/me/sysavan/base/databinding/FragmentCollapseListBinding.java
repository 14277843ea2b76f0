/*
 * Holds typed references to the fragment_collapse_list layout: a collapsing toolbar root plus a
 * collapsing toolbar layout, a RecyclerView and a toolbar found by id beneath it. The inflate
 * overloads build the tree and pass its root to bind(), which returns a binding only if all three
 * children are found and throws otherwise.
 */
package me.sysavan.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.R;
import me.sysavan.base.view.theme.ThemeCollapsingToolbarLayout;
import me.sysavan.base.view.theme.ThemeToolbar;

public final class FragmentCollapseListBinding implements ViewBinding {
    /**
     * Filled from the view given to bind(); collapsingToolbarLayout has the same type but comes
     * from a lookup by id, so the two are set separately.
     */
    @NonNull
    private final ThemeCollapsingToolbarLayout rootView;

    @NonNull
    public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ThemeToolbar toolbar;

    private FragmentCollapseListBinding(@NonNull ThemeCollapsingToolbarLayout rootView,
                                        @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout,
                                        @NonNull RecyclerView list, @NonNull ThemeToolbar toolbar) {
        this.rootView = rootView;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.list = list;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ThemeCollapsingToolbarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCollapseListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCollapseListBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params here; attaching is left to the next step so bind()
        // always gets the layout's own root.
        View root = inflater.inflate(R.layout.fragment_collapse_list, parent, false);
        // A true attachToParent needs a non-null parent, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCollapseListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        // Any lookup that returns null breaks out here, so the constructor runs only when all
        // three views exist.
        missingId: {
            id = R.id.collapsing_toolbar_layout;
            ThemeCollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ThemeCollapsingToolbarLayout.
            return new FragmentCollapseListBinding((ThemeCollapsingToolbarLayout) rootView,
                    collapsingToolbarLayout, list, toolbar);
        }
        // With collapsing_toolbar_layout and list found but no toolbar, id is R.id.toolbar and
        // that name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
