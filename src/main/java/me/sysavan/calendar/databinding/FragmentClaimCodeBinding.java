/*
 * Inflates or wraps the claim-code layout and exposes its payment, copy and retry buttons, its
 * code container, its text views and its toolbar as final fields. Both inflate overloads inflate
 * the layout resource and pass the root to bind. bind looks up ten child IDs in order and either
 * returns a fully populated object or throws on the first one it cannot find. getRoot returns the
 * root as a ThemeFrameLayout.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeButton;
import me.sysavan.base.view.theme.ThemeFrameLayout;
import me.sysavan.base.view.theme.ThemeTextView;
import me.sysavan.base.view.theme.ThemeToolbar;
import me.sysavan.calendar.R;

/**
 * 认领码视图的绑定类
 * 提供对认领码显示区域、支付按钮、操作按钮和工具栏的类型安全访问
 */
public final class FragmentClaimCodeBinding implements ViewBinding {
    @NonNull
    private final ThemeFrameLayout rootView;

    @NonNull
    public final ThemeButton btnAlipay;

    @NonNull
    public final ThemeButton btnCopyAll;

    @NonNull
    public final ThemeButton btnRetry;

    @NonNull
    public final ThemeButton btnWechat;

    @NonNull
    public final LinearLayout codesContainer;

    @NonNull
    public final LinearLayout paymentButtons;

    @NonNull
    public final ThemeToolbar toolbar;

    @NonNull
    public final ThemeTextView tvIntro;

    @NonNull
    public final ThemeTextView tvStatus;

    @NonNull
    public final ThemeTextView tvTotal;

    private FragmentClaimCodeBinding(@NonNull ThemeFrameLayout rootView, @NonNull ThemeButton btnAlipay,
            @NonNull ThemeButton btnCopyAll, @NonNull ThemeButton btnRetry, @NonNull ThemeButton btnWechat,
            @NonNull LinearLayout codesContainer, @NonNull LinearLayout paymentButtons, @NonNull ThemeToolbar toolbar,
            @NonNull ThemeTextView tvIntro, @NonNull ThemeTextView tvStatus, @NonNull ThemeTextView tvTotal) {
        this.rootView = rootView;
        this.btnAlipay = btnAlipay;
        this.btnCopyAll = btnCopyAll;
        this.btnRetry = btnRetry;
        this.btnWechat = btnWechat;
        this.codesContainer = codesContainer;
        this.paymentButtons = paymentButtons;
        this.toolbar = toolbar;
        this.tvIntro = tvIntro;
        this.tvStatus = tvStatus;
        this.tvTotal = tvTotal;
    }

    @Override
    @NonNull
    public ThemeFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentClaimCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attachment, so the caller places the
        // returned root into the hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentClaimCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches here. When attachToParent is true, the view is added to parent
        // in a separate step, which makes a null parent fail with that flag.
        View root = inflater.inflate(R.layout.fragment_claim_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentClaimCodeBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is assigned before its lookup, so after a break, id still holds the one that
        // failed. Lookups start at btnAlipay and end at tvTotal. With btnRetry and tvStatus both
        // missing, only btnRetry is reported, since the search stops there.
        missingId: {
            id = R.id.btnAlipay;
            // findChildViewById looks only among the descendants of rootView, so a matching ID on
            // the root itself is not found.
            ThemeButton btnAlipay = ViewBindings.findChildViewById(rootView, id);
            if (btnAlipay == null) {
                break missingId;
            }
            id = R.id.btnCopyAll;
            ThemeButton btnCopyAll = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyAll == null) {
                break missingId;
            }
            id = R.id.btnRetry;
            ThemeButton btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }
            id = R.id.btnWechat;
            ThemeButton btnWechat = ViewBindings.findChildViewById(rootView, id);
            if (btnWechat == null) {
                break missingId;
            }
            id = R.id.codesContainer;
            LinearLayout codesContainer = ViewBindings.findChildViewById(rootView, id);
            if (codesContainer == null) {
                break missingId;
            }
            id = R.id.paymentButtons;
            LinearLayout paymentButtons = ViewBindings.findChildViewById(rootView, id);
            if (paymentButtons == null) {
                break missingId;
            }
            id = R.id.toolbar;
            ThemeToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tvIntro;
            ThemeTextView tvIntro = ViewBindings.findChildViewById(rootView, id);
            if (tvIntro == null) {
                break missingId;
            }
            id = R.id.tvStatus;
            ThemeTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.tvTotal;
            ThemeTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }
            // Reached only when all ten lookups returned views. The cast throws ClassCastException
            // unless the root is a ThemeFrameLayout.
            return new FragmentClaimCodeBinding((ThemeFrameLayout) rootView, btnAlipay, btnCopyAll, btnRetry,
                    btnWechat, codesContainer, paymentButtons, toolbar, tvIntro, tvStatus, tvTotal);
        }
        // getResourceName maps the integer ID back to its package:id/entry name so the exception
        // says which view the layout lacks, for example one ending in id/btnRetry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
