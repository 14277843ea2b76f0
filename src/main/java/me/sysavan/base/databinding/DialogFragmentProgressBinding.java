/*
 * Holds typed references to the progress indicator and message text of the
 * dialog_fragment_progress layout, whose root must be a FrameLayout. The inflate overloads create
 * the tree and hand its root to bind(), which looks up both children by id and returns a binding
 * or throws naming the first missing one.
 */
package me.sysavan.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import me.sysavan.base.R;
import me.sysavan.base.view.theme.ThemeTextView;

public final class DialogFragmentProgressBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CircularProgressIndicator loading;

    @NonNull
    public final ThemeTextView tvMessage;

    private DialogFragmentProgressBinding(@NonNull FrameLayout rootView,
                                          @NonNull CircularProgressIndicator loading,
                                          @NonNull ThemeTextView tvMessage) {
        this.rootView = rootView;
        this.loading = loading;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fragment_progress, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, since addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentProgressBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        // A null lookup breaks here to the error path, skipping the constructor.
        missingId: {
            id = R.id.loading;
            CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.tv_message;
            ThemeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout, even when both children
            // exist.
            return new DialogFragmentProgressBinding((FrameLayout) rootView, loading, tvMessage);
        }
        // If loading is found but tv_message is not, id holds R.id.tv_message and the message
        // names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
