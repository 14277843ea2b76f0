/*
 * Inflates or wraps the main calendar layout and exposes its sixteen views through final fields:
 * the schedule view, month picker, toolbar buttons, list, sync and loading indicators, and the
 * root. Callers either call inflate, which inflates the layout resource and then delegates to
 * bind, or call bind directly on a view they already have. bind looks up every child ID in a fixed
 * sequence and builds the object only when all of them are present. Any missing view aborts with
 * an exception naming its resource, so a returned binding never holds a null field.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import me.sysavan.base.view.theme.ThemeImageButton;
import me.sysavan.base.view.theme.ThemeImageView;
import me.sysavan.base.view.theme.ThemeLinearLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;
import me.sysavan.calendar.view.ToolbarParentLayout;
import me.sysavan.scheduleview.view.ScheduleView;

/**
 * 日历主界面视图的绑定类
 * 提供对日历视图、月份选择、工具栏和同步状态等视图的类型安全访问
 */
public final class FragmentCalendarBinding implements ViewBinding {
    /**
     * The root is kept private and reached only through getRoot, which returns it typed as
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ScheduleView calendarView;

    @NonNull
    public final ThemeImageButton ibMore;

    @NonNull
    public final ThemeImageButton ibSearch;

    @NonNull
    public final ThemeImageButton ibToday;

    @NonNull
    public final ThemeImageView ivPro;

    @NonNull
    public final ThemeImageView ivSyncError;

    /**
     * Declared as a plain View, so only the base View API is available through this field whatever
     * class the layout uses.
     */
    @NonNull
    public final View layoutCalendar;

    @NonNull
    public final ThemeLinearLayout layoutSelectMonth;

    @NonNull
    public final ToolbarParentLayout layoutToolbar;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearProgressIndicator loadingView;

    @NonNull
    public final ProgressBar pbSync;

    @NonNull
    public final ThemeToolbar toolbar;

    @NonNull
    public final ThemeTextView tvMonth;

    @NonNull
    public final ThemeTextView tvToday;

    private FragmentCalendarBinding(@NonNull RelativeLayout rootView, @NonNull ScheduleView calendarView,
            @NonNull ThemeImageButton ibMore, @NonNull ThemeImageButton ibSearch, @NonNull ThemeImageButton ibToday,
            @NonNull ThemeImageView ivPro, @NonNull ThemeImageView ivSyncError, @NonNull View layoutCalendar,
            @NonNull ThemeLinearLayout layoutSelectMonth, @NonNull ToolbarParentLayout layoutToolbar,
            @NonNull RecyclerView list, @NonNull LinearProgressIndicator loadingView, @NonNull ProgressBar pbSync,
            @NonNull ThemeToolbar toolbar, @NonNull ThemeTextView tvMonth, @NonNull ThemeTextView tvToday) {
        this.rootView = rootView;
        this.calendarView = calendarView;
        this.ibMore = ibMore;
        this.ibSearch = ibSearch;
        this.ibToday = ibToday;
        this.ivPro = ivPro;
        this.ivSyncError = ivSyncError;
        this.layoutCalendar = layoutCalendar;
        this.layoutSelectMonth = layoutSelectMonth;
        this.layoutToolbar = layoutToolbar;
        this.list = list;
        this.loadingView = loadingView;
        this.pbSync = pbSync;
        this.toolbar = toolbar;
        this.tvMonth = tvMonth;
        this.tvToday = tvToday;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the inflated root gets no layout params from a parent,
        // and the caller must attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view while parent still supplies its
        // layout params. Attaching is done by addView below, so attachToParent set to true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCalendarBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup in progress, so a break out of this block leaves it
        // naming the missing view. Lookups run in this fixed order and stop at the first miss. If
        // both ivPro and list are absent, only ivPro is reported, because the search never reaches
        // list.
        missingId: {
            id = R.id.calendarView;
            // findChildViewById searches the descendants of rootView and skips rootView itself.
            ScheduleView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }
            id = R.id.ibMore;
            ThemeImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
            if (ibMore == null) {
                break missingId;
            }
            id = R.id.ibSearch;
            ThemeImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
            if (ibSearch == null) {
                break missingId;
            }
            id = R.id.ibToday;
            ThemeImageButton ibToday = ViewBindings.findChildViewById(rootView, id);
            if (ibToday == null) {
                break missingId;
            }
            id = R.id.ivPro;
            ThemeImageView ivPro = ViewBindings.findChildViewById(rootView, id);
            if (ivPro == null) {
                break missingId;
            }
            id = R.id.ivSyncError;
            ThemeImageView ivSyncError = ViewBindings.findChildViewById(rootView, id);
            if (ivSyncError == null) {
                break missingId;
            }
            id = R.id.layout_calendar;
            View layoutCalendar = ViewBindings.findChildViewById(rootView, id);
            if (layoutCalendar == null) {
                break missingId;
            }
            id = R.id.layoutSelectMonth;
            ThemeLinearLayout layoutSelectMonth = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectMonth == null) {
                break missingId;
            }
            id = R.id.layout_toolbar;
            ToolbarParentLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbar == null) {
                break missingId;
            }
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            id = R.id.loading_view;
            LinearProgressIndicator loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.pbSync;
            ProgressBar pbSync = ViewBindings.findChildViewById(rootView, id);
            if (pbSync == null) {
                break missingId;
            }
            id = R.id.toolbar;
            ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tvMonth;
            ThemeTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }
            id = R.id.tvToday;
            ThemeTextView tvToday = ViewBindings.findChildViewById(rootView, id);
            if (tvToday == null) {
                break missingId;
            }
            // Reached only after all fifteen child lookups succeed. The cast requires the root to
            // be a RelativeLayout and throws ClassCastException otherwise.
            return new FragmentCalendarBinding((RelativeLayout) rootView, calendarView, ibMore, ibSearch, ibToday,
                    ivPro, ivSyncError, layoutCalendar, layoutSelectMonth, layoutToolbar, list, loadingView, pbSync,
                    toolbar, tvMonth, tvToday);
        }
        // getResourceName turns the numeric ID into the full name of the form package:id/entry. A
        // missing tvToday, for example, gives a message ending in id/tvToday.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
