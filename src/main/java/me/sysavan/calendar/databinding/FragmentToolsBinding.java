/*
 * Holds typed references to the tools screen's views: a LinearLayout root, a toolbar parent with
 * two ThemeToolbars, two ThemeImageButtons and a RecyclerView. Both inflate methods build the view
 * tree and pass it to bind. bind looks up each child by id in a fixed order and builds the holder
 * only when every one is found. The first id that is missing ends the lookup and is reported by
 * its resource name.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.view.ToolbarParentLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.calendar.R;

/**
 * Binding for R.layout.fragment_tools.
 */
public final class FragmentToolsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarParentLayout layoutToolbar;

    @NonNull
    public final ThemeToolbar toolbar;

    @NonNull
    public final ThemeToolbar toolbarAction;

    @NonNull
    public final ThemeImageButton ibMore;

    @NonNull
    public final ThemeImageButton ibSearch;

    @NonNull
    public final RecyclerView list;

    /**
     * This is reachable only through bind, which calls it after every lookup succeeded, so each
     * public field is non-null.
     */
    private FragmentToolsBinding(@NonNull LinearLayout rootView, @NonNull ToolbarParentLayout layoutToolbar, @NonNull ThemeToolbar toolbar, @NonNull ThemeToolbar toolbarAction, @NonNull ThemeImageButton ibMore, @NonNull ThemeImageButton ibSearch, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.layoutToolbar = layoutToolbar;
        this.toolbar = toolbar;
        this.toolbarAction = toolbarAction;
        this.ibMore = ibMore;
        this.ibSearch = ibSearch;
        this.list = list;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater itself. The parent only supplies layout
        // params, and attaching is done by addView below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentToolsBinding bind(@NonNull View rootView) {
        // This holds the id being looked up at each step, so after a break it names the view that
        // was not found.
        int id;
        // Any break out of this labelled block skips the constructor and falls through to the
        // exception below.
        missingId: {
            id = R.id.layout_toolbar;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself, so nested views such as the toolbars are found the same way.
            ToolbarParentLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_action;
            ThemeToolbar toolbarAction = ViewBindings.findChildViewById(rootView, id);
            if (toolbarAction == null) {
                break missingId;
            }

            id = R.id.ib_more;
            ThemeImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
            if (ibMore == null) {
                break missingId;
            }

            id = R.id.ib_search;
            ThemeImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
            if (ibSearch == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The cast is reached only after all six lookups succeed, so a root that is not a
            // LinearLayout fails here with ClassCastException.
            return new FragmentToolsBinding((LinearLayout) rootView, layoutToolbar, toolbar, toolbarAction, ibMore, ibSearch, list);
        }
        // getResourceName turns the int id into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
