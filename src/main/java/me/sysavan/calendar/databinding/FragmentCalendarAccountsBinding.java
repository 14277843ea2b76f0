/*
 * Inflates or wraps the calendar-accounts layout and hands back its collapsing toolbar, list and
 * toolbar as final fields, so callers skip repeated view lookups. Both inflate overloads end in
 * bind, which either returns an instance with every field set or throws, so no field of a returned
 * object is null.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeCollapsingToolbarLayout;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * 日历账户列表视图的绑定类
 * 提供对折叠工具栏、账户列表和工具栏的类型安全访问
 */
public final class FragmentCalendarAccountsBinding implements ViewBinding {
    @NonNull
    private final ThemeCollapsingToolbarLayout rootView;

    @NonNull
    public final ThemeCollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ThemeToolbar toolbar;

    private FragmentCalendarAccountsBinding(@NonNull ThemeCollapsingToolbarLayout rootView,
            @NonNull ThemeCollapsingToolbarLayout collapsingToolbarLayout, @NonNull RecyclerView list,
            @NonNull ThemeToolbar toolbar) {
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
    public static FragmentCalendarAccountsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalendarAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching the view. Attaching
        // happens separately below, so attachToParent set to true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_calendar_accounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCalendarAccountsBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID into id before searching, so when a break leaves the block, id
        // names the view that was not found. findChildViewById searches only below rootView and
        // skips rootView itself, so the collapsing toolbar found here is a descendant, not the
        // root.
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
            // The root view passed in must itself be a ThemeCollapsingToolbarLayout, or this cast
            // throws ClassCastException.
            return new FragmentCalendarAccountsBinding((ThemeCollapsingToolbarLayout) rootView,
                    collapsingToolbarLayout, list, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
