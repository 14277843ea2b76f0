/*
 * Binds a layout with a FrameLayout root to its ThemeEditText and ThemeTextInputLayout children.
 * inflate creates the view tree and delegates to bind, which fails fast with a
 * NullPointerException naming the first missing child instead of returning a partly filled object.
 */
package me.sysavan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sysavan.base.view.theme.ThemeEditText;
import me.sysavan.base.view.theme.ThemeTextInputLayout;
import me.sysavan.calendar.R;

public final class DialogFragmentEditTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThemeEditText etText;

    @NonNull
    public final ThemeTextInputLayout layoutInput;

    private DialogFragmentEditTextBinding(@NonNull FrameLayout rootView,
            @NonNull ThemeEditText etText, @NonNull ThemeTextInputLayout layoutInput) {
        this.rootView = rootView;
        this.etText = etText;
        this.layoutInput = layoutInput;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentEditTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets parent's LayoutParams apply while the attach step stays
        // under this method's control; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_fragment_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentEditTextBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one exit for every failed lookup; reaching its end means a child
        // was missing, and id holds that child's ID because it was assigned just before the
        // lookup.
        missingId: {
            id = R.id.et_text;
            ThemeEditText etText = ViewBindings.findChildViewById(rootView, id);
            if (etText == null) {
                break missingId;
            }

            id = R.id.layout_input;
            ThemeTextInputLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
            if (layoutInput == null) {
                break missingId;
            }

            // The cast runs only after both children are found, so a missing child is reported
            // before a wrong root type can throw a ClassCastException.
            return new DialogFragmentEditTextBinding((FrameLayout) rootView, etText, layoutInput);
        }
        // Converting to the resource name makes the error readable, e.g. ending in id/layout_input
        // instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
