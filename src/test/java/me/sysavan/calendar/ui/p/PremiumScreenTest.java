package me.sysavan.calendar.ui.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Map;

import com.google.gson.JsonObject;

import calendar.AppSettings;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.TrialSet;
import me.sysavan.calendar.ui.common.dialog.EditTextDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;
import me.sysavan.calendar.ui.common.dialog.TrialFeatureDialogFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The premium page against the backend stand-in (its prices; activation codes are refused), its
 * minor-mode card, and the "premium needed" and trial prompts that lead to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest extends MainScreens {
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(Map.of("prices.json", "[{\"original\":38,\"price\":18.5}]"));

    private PFragment openFromTheProIcon() {
        calendar().getBinding().ivPro.performClick();
        PFragment page = waitForFragment(PFragment.class);
        waitFor(() -> page.getBinding().loading.getVisibility() != View.VISIBLE);
        return page;
    }

    @Test
    public void pricesFromTheBackendAndAnActivationCodeIsRefused() {
        PFragment page = openFromTheProIcon();
        waitFor(() -> texts(page.getBinding().list).contains("18.5"));
        assertTrue(texts(page.getBinding().getRoot()).contains(activity.getString(R.string.claim_title)));

        // The code entry (kept hidden on the page) takes a code; the backend refuses it.
        page.getBinding().tvRecoverCode.performClick();
        EditTextDialogFragment entry = waitForFragment(EditTextDialogFragment.class);
        ((EditText) entry.getDialog().findViewById(R.id.et_text)).setText("ANY-CODE-1234");
        button(entry, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.getString(R.string.activation_code_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppSettings.settings.getIsPro());
    }

    @Test
    public void paymentAttemptsEndUnpaid() {
        // Neither the Alipay nor the WeChat app is installed: each SDK gives up, the order stays unpaid.
        PFragment page = openFromTheProIcon();
        waitFor(() -> texts(page.getBinding().list).contains("18.5"));
        int[] buttons = {R.id.btn_alipay, R.id.btn_wechat};
        for (int i = 0; i < buttons.length; i++) {
            row(page.getBinding().list, "18.5").findViewById(buttons[i]).performClick();
            int orders = i + 1;
            waitFor(() -> backend.server.getOrders().size() == orders
                    && page.getChildFragmentManager().findFragmentByTag("progressDialog") == null);
            assertEquals(null, page.getPendingPaymentType());
        }
        for (JsonObject order : backend.server.getOrders()) assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.settings.getIsPro());
    }

    @Test
    public void minorModeCardLeavesMinorMode() {
        AppSettings.settings.setTeenagerMode(true);
        PFragment page = openFromTheProIcon();
        assertFalse(texts(page.getBinding().list).contains("18.5"));

        page.getBinding().list.findViewById(R.id.btn_close).performClick();
        waitFor(() -> texts(page.getBinding().list).contains("18.5"));
        assertFalse(AppSettings.settings.getTeenagerMode());
    }

    @Test
    public void premiumNeededOffersTrialOrUpgradeAndTrialsAreListedLater() {
        calendar().onMenuItemClick(R.id.vAppSettings);
        PreferenceFragmentCompat settings = waitForFragment(PreferenceFragmentCompat.class);
        settings.findPreference("pref_custom_font").performClick();
        RewardDialogFragment prompt = waitForFragment(RewardDialogFragment.class);
        button(prompt, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(TrialSet.INSTANCE.isFeatureActive(TrialSet.CUSTOM_FONT));

        settings.findPreference("pref_custom_background").performClick();
        button(waitForFragment(RewardDialogFragment.class), DialogInterface.BUTTON_POSITIVE);
        assertEquals("reward_dialog", waitForFragment(PFragment.class).getEntrySource());

        // A day later, back in the app: the trials are listed, and can be ended.
        AppSettings.settings.setIsAgreePrivacyPolicy(true);
        AppSettings.settings.setTrialFeatureDialogLastShowTime(System.currentTimeMillis() - 2 * 86_400_000L);
        controller.pause().resume();
        TrialFeatureDialogFragment trials = waitForFragment(TrialFeatureDialogFragment.class);
        assertTrue(trials.getBinding().tvTrialFeatures.getText().toString().contains(activity.getString(R.string.vip_function_custom_font)));
        trials.getBinding().btnCloseFeatures.performClick();
        idle();
        assertFalse(TrialSet.INSTANCE.isFeatureActive(TrialSet.CUSTOM_FONT));
    }

    private static void button(DialogFragment fragment, int which) {
        ((AlertDialog) fragment.getDialog()).getButton(which).performClick();
        idle();
    }
}
