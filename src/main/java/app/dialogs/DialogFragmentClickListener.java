package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import me.sysavan.base.common.PermissionFragment;
import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment;
import me.sysavan.calendar.ui.common.dialog.PDialogFragment;
import me.sysavan.calendar.ui.common.dialog.PureOptionDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RepeatSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;
import me.sysavan.calendar.ui.common.dialog.TipDialogFragment;
import me.sysavan.calendar.ui.common.dialog.ToolProDialogFragment;
import me.sysavan.calendar.ui.countdown.anniversary.GroupListDialogFragment;
import me.sysavan.calendar.ui.events.EventsDeleteDialogFragment;
import me.sysavan.calendar.ui.settings.CustomFontDialogFragment;
import me.sysavan.calendar.ui.settings.FeedbackDialogFragment;
import me.sysavan.calendar.ui.settings.WidgetEditModeDialogFragment;
import me.sysavan.calendar.ui.tools.CommuteTimeDialogFragment;
import me.sysavan.calendar.ui.tools.UnavailableToolDialogFragment;

/**
 * Routes one dialog button callback to a static handler chosen by kind. The fragment must be the
 * type that kind casts to, or the click throws ClassCastException.
 */
public final class DialogFragmentClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public DialogFragmentClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds 0 to 13 each map to one handler. Every other value, negative ones included, falls
        // to the default branch.
        switch (kind) {
            case 0 -> PermissionFragment.onSettingConfirmClick((PermissionFragment) fragment, dialog, which);
            case 1 -> GroupListDialogFragment.onCreateGroupClick((GroupListDialogFragment) fragment, dialog, which);
            case 2 -> EventsDeleteDialogFragment.onDeleteConfirmClick((EventsDeleteDialogFragment) fragment, dialog, which);
            case 3 -> CustomFontDialogFragment.onDialogItemClick((CustomFontDialogFragment) fragment, dialog, which);
            case 4 -> FeedbackDialogFragment.onFeedbackItemClicked((FeedbackDialogFragment) fragment, dialog, which);
            case 5 -> WidgetEditModeDialogFragment.onPositiveClick((WidgetEditModeDialogFragment) fragment, dialog, which);
            case 6 -> CommuteTimeDialogFragment.applyWorkTimes((CommuteTimeDialogFragment) fragment, dialog, which);
            case 7 -> UnavailableToolDialogFragment.onNegativeButtonClick((UnavailableToolDialogFragment) fragment, dialog, which);
            case 8 -> ConfirmDialogFragment.onCancelClick((ConfirmDialogFragment) fragment, dialog, which);
            case 9 -> PDialogFragment.onBuyPremiumClick((PDialogFragment) fragment, dialog, which);
            case 10 -> PureOptionDialogFragment.onPremiumClick((PureOptionDialogFragment) fragment, dialog, which);
            case 11 -> RepeatSelectDialogFragment.onCustomRepeatSelected((RepeatSelectDialogFragment) fragment,
                    dialog, which);
            case 12 -> RewardDialogFragment.onShowPremiumClick((RewardDialogFragment) fragment, dialog, which);
            case 13 -> TipDialogFragment.onOkClick((TipDialogFragment) fragment, dialog, which);
            // Any kind outside 0 to 13 lands here, so a wrong kind fails the cast here rather than
            // being ignored.
            default -> ToolProDialogFragment.onUpgradeClick((ToolProDialogFragment) fragment, dialog, which);
        }
    }
}
