/*
 * Updates the error line of the add-countdown-group dialog when the spinner selection changes. It
 * uses the group string captured at construction, together with the dialog's binding and fragment.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

import android.view.View;
import android.widget.AdapterView;

import calendar.CountdownGroupStatusRepository;

import me.sysavan.calendar.R;
import me.sysavan.calendar.databinding.DialogFragmentAddCountdownGroupBinding;

public final class GroupSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final DialogFragmentAddCountdownGroupBinding binding;
    public final AddCountdownGroupDialogFragment fragment;
    public final String group;

    public GroupSpinnerListener(String group, DialogFragmentAddCountdownGroupBinding binding, AddCountdownGroupDialogFragment fragment) {
        this.group = group;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long j) {
        // A position after the first shows group_has_item_error only when the group is non-null
        // and CountdownGroupStatusRepository finds children for it, for example position 2 with
        // one child. Otherwise the current text is left unchanged.
        if (position > 0) {
            String str = this.group;
            if (str != null && !CountdownGroupStatusRepository.INSTANCE.findChildren(str).isEmpty()) {
                binding.tvError.setText(fragment.getString(R.string.group_has_item_error));
                return;
            }
            return;
        }
        // Position 0, or any lower value, clears the error text.
        binding.tvError.setText((CharSequence)null);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
