/*
 * Drives MainActivity through the premium page and the screens around it, with every network
 * answer coming from the backend rule's files and its recorded orders and analytics events. Most
 * tests reach the page through openFromTheProIcon and then wait for the served price to show in
 * the list before using it. Premium features are reached as a user reaches them: a gated tap opens
 * the reward dialog, its neutral button starts a trial, and a second tap goes through. Tests read
 * and set global state directly (AppSettings.settings, ThemeManager.themeId, the default
 * EventBus), and restart and button idle the main looper afterwards so assertions see the results.
 */
package me.sysavan.calendar.ui.p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;

import app.device.DeviceInfo;
import calendar.AppSettings;
import me.sysavan.calendar.MainActivity;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.ui.common.dialog.EditTextDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;
import me.sysavan.calendar.ui.common.dialog.TrialFeatureDialogFragment;
import me.sysavan.calendar.ui.common.dialog.UpgradeDialogFragment;
import me.sysavan.calendar.ui.common.fragments.PolicyDialogFragment;
import me.sysavan.calendar.ui.event.EditEventFragment;
import me.sysavan.calendar.ui.event.EditLocationFragment;
import me.sysavan.calendar.ui.events.EventsFragment;
import me.sysavan.calendar.ui.settings.ThemesFragment;
import event.ThemeChangedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import pay.GroupStatusChangedEvent;
import pay.TabsChangedEvent;
import theme.ThemeManager;

/**
 * The premium page against the backend stand-in (its prices; activation codes are refused; payments
 * end unpaid), its minor-mode card, the "premium needed" and trial prompts that lead to it, and the
 * other screens that show what the backend holds (upgrade prompt, place search, analytics).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest extends MainScreens {
    /**
     * Each entry pairs a file name the backend serves with its body: one price row whose 18.5 the
     * tests look for, two releases of which only version 9 has the changelog "nine", and two
     * places of which only one matches the query "library".
     */
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(Map.of(
            "prices.json", "[{\"original\":38,\"price\":18.5}]",
            "upgrade.json", "[{\"version\":5,\"changelog\":\"five\",\"download\":\"d5\"},"
                    + "{\"version\":9,\"changelog\":\"nine\",\"download\":\"d9\"}]",
            "places.json", "[{\"name\":\"City Library\"},{\"name\":\"Zoo\"}]"));

    /**
     * Clicks the pro icon on the calendar screen and waits until the page's loading view is not
     * VISIBLE, so GONE and INVISIBLE both pass; callers still wait for "18.5" on their own before
     * touching the price row.
     */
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
        // The click on the hidden code entry opens an edit-text dialog; its et_text field takes
        // the code and the positive button sends it.
        EditTextDialogFragment entry = waitForFragment(EditTextDialogFragment.class);
        ((EditText) entry.getDialog().findViewById(R.id.et_text)).setText("ANY-CODE-1234");
        button(entry, DialogInterface.BUTTON_POSITIVE);
        // The refusal shows only as a toast, so the test waits for the latest toast to match the
        // not-found text, then checks that pro status stayed off.
        waitFor(() -> activity.getString(R.string.activation_code_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppSettings.settings.getIsPro());
    }

    @Test
    public void paymentAttemptsEndUnpaid() {
        // Neither the Alipay nor the WeChat app is installed: each SDK gives up, the order stays unpaid.
        PFragment page = openFromTheProIcon();
        waitFor(() -> texts(page.getBinding().list).contains("18.5"));
        int[] buttons = {R.id.btn_alipay, R.id.btn_wechat};
        // Each pass clicks one payment button on the row priced 18.5; the backend keeps one order
        // per attempt, so the count to reach is i + 1: 1 after Alipay, 2 after WeChat.
        for (int i = 0; i < buttons.length; i++) {
            row(page.getBinding().list, "18.5").findViewById(buttons[i]).performClick();
            // Copied into its own local because a lambda can capture only effectively final
            // locals, and the loop variable i changes.
            int orders = i + 1;
            // Waits both for the new order and for the progress dialog to close, so the pending
            // payment type is read only after the SDK has given up.
            waitFor(() -> backend.server.getOrders().size() == orders
                    && page.getChildFragmentManager().findFragmentByTag("progressDialog") == null);
            // A null pending type means nothing is left waiting for a payment result.
            assertEquals(null, page.getPendingPaymentType());
        }
        // Both orders the backend recorded must still be unpaid.
        for (JsonObject order : backend.server.getOrders()) assertEquals("unpaid", order.get("status").getAsString());
        // Robolectric gives null here when no toast was shown, so a failed payment must end
        // without any toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.settings.getIsPro());
    }

    @Test
    public void alipayRequestBodyIvIsMadeFromItsSeed() {
        // The Alipay request body is DESede/CBC; its IV comes from a seed (a random one when none is
        // given), and the answer is decrypted with the IV of the same seed.
        String key = "0123456789abcdefghijklmn";
        byte[] body = "{\"external_info\":\"order\"}".getBytes();
        // The same seed, "false", on both sides: decrypting must give back the plain body byte for
        // byte.
        byte[] sent = DeviceInfo.encryptDesede(key, body, "false");
        assertArrayEquals(body, DeviceInfo.decryptDesede(key, sent, "false"));
        // A different seed must give different bytes for the same key and body.
        assertFalse(Arrays.equals(sent, DeviceInfo.encryptDesede(key, body, "true")));
        // With a null seed two calls on the same input must differ, which holds only if each call
        // draws a new random IV.
        assertFalse(Arrays.equals(DeviceInfo.encryptDesede(key, body, null), DeviceInfo.encryptDesede(key, body, null)));
    }

    @Test
    public void minorModeCardLeavesMinorMode() {
        // Minor mode is set before the page opens, so the page shows its minor-mode card and no
        // price row.
        AppSettings.settings.setTeenagerMode(true);
        PFragment page = openFromTheProIcon();
        assertFalse(texts(page.getBinding().list).contains("18.5"));

        // btn_close is looked up inside the list, so it is the card's button; tapping it must turn
        // minor mode off and let the prices load.
        page.getBinding().list.findViewById(R.id.btn_close).performClick();
        waitFor(() -> texts(page.getBinding().list).contains("18.5"));
        assertFalse(AppSettings.settings.getTeenagerMode());
    }

    @Test
    public void theRainbowThemeRunsOnTrialUntilTheTrialEnds() {
        calendar().onMenuItemClick(R.id.vAppSettings);
        waitForFragment(PreferenceFragmentCompat.class).findPreference("pref_theme_color").performClick();
        RecyclerView themes = waitForFragment(ThemesFragment.class).getBinding().list;
        tap(row(themes, "Rainbow"), "Rainbow");
        // Rainbow is gated, so the first tap only opened the reward dialog; its neutral button
        // starts the trial, and the second tap on the same row then applies the theme, checked
        // through the theme id.
        button(waitForFragment(RewardDialogFragment.class), DialogInterface.BUTTON_NEUTRAL);
        tap(row(themes, "Rainbow"), "Rainbow");
        assertEquals(89, ThemeManager.themeId);

        // A day later, back in the app: the trial is listed and ended; the theme falls back and is gated again.
        AppSettings.settings.setIsAgreePrivacyPolicy(true);
        // 86,400,000 ms is one day, so the dialog's last showing is put 172,800,000 ms (two days)
        // back; the resume right after is what brings up the trial list.
        AppSettings.settings.setTrialFeatureDialogLastShowTime(System.currentTimeMillis() - 2 * 86_400_000L);
        // Pausing and resuming runs the resume path without rebuilding the activity, so the themes
        // list found earlier is still the one used below.
        controller.pause().resume();
        TrialFeatureDialogFragment trials = waitForFragment(TrialFeatureDialogFragment.class);
        assertTrue(trials.getBinding().tvTrialFeatures.getText().toString().contains(activity.getString(R.string.vip_theme_rainbow)));
        trials.getBinding().btnCloseFeatures.performClick();
        // Idling lets the close and the theme fallback finish before themeId is read.
        idle();
        assertEquals(0, ThemeManager.themeId);
        tap(row(themes, "Rainbow"), "Rainbow");
        // The positive button leads to the premium page instead, and the page keeps which prompt
        // sent the user there.
        button(waitForFragment(RewardDialogFragment.class), DialogInterface.BUTTON_POSITIVE);
        assertEquals("reward_dialog", waitForFragment(PFragment.class).getEntrySource());
    }

    @Test
    public void aTrialStartedWithTheEventsTabOpenRefreshesTabsGroupsAndThemeAtOnce() {
        // The events tab is opened first so that its screen exists while the trial starts.
        selectTab(R.id.tab_events);
        waitForFragment(EventsFragment.class);
        calendar().onMenuItemClick(R.id.vAppSettings);
        waitForFragment(PreferenceFragmentCompat.class).findPreference("pref_theme_color").performClick();
        tap(row(waitForFragment(ThemesFragment.class).getBinding().list, "Rainbow"), "Rainbow");
        Posted posted = new Posted();
        // Registered only around the neutral click, so posted.events holds just what starting the
        // trial posts; handlers with no thread mode run on the posting thread, and button() idles
        // the looper before unregistering, so posts queued on the main looper are caught too.
        EventBus.getDefault().register(posted);
        button(waitForFragment(RewardDialogFragment.class), DialogInterface.BUTTON_NEUTRAL);
        EventBus.getDefault().unregister(posted);
        // Exact set equality: a missing refresh fails, and so does a throwing subscriber, whose
        // exception class would join the set.
        assertEquals(Set.of(ThemeChangedEvent.class, TabsChangedEvent.class, GroupStatusChangedEvent.class), posted.events);
    }

    /** The refreshes the bus delivers, and the failure it reports when a subscriber throws. */
    public static class Posted {
        /**
         * A set, so an event posted twice counts once; the test checks which kinds arrive, not how
         * often.
         */
        final Set<Class<?>> events = new HashSet<>();
        @Subscribe public void on(ThemeChangedEvent e) { events.add(e.getClass()); }
        @Subscribe public void on(TabsChangedEvent e) { events.add(e.getClass()); }
        @Subscribe public void on(GroupStatusChangedEvent e) { events.add(e.getClass()); }
        /**
         * Adds the thrown exception's class rather than the wrapper's, so a failing assertion
         * names the real error.
         */
        @Subscribe public void on(SubscriberExceptionEvent e) { events.add(e.throwable.getClass()); }
    }

    @Test
    public void upgradePromptShowsTheNewestRelease() {
        // Agreed at an earlier start: this start checks for a new version.
        AppSettings.settings.setIsAgreePrivacyPolicy(true);
        // The privacy flag is stored before a full restart so the new activity starts as one whose
        // user already agreed.
        restart();
        UpgradeDialogFragment prompt = waitForFragment(UpgradeDialogFragment.class);
        // Two releases are served, 5 and 9; "nine" is version 9's changelog, so the prompt must
        // show the higher version.
        assertTrue(texts(prompt.requireView()).contains("nine"));
    }

    @Test
    public void analyticsReachTheServerOnlyAfterConsent() {
        // No consent is stored at this start, so the policy dialog is up while the premium page is
        // opened and closed behind it.
        PolicyDialogFragment policy = waitForFragment(PolicyDialogFragment.class);
        openFromTheProIcon();
        back();
        settle();
        // Nothing may have reached the server before consent, checked after settle so pending work
        // had its chance to send.
        assertTrue(backend.server.getEvents().isEmpty());

        // After confirming, both the first-open event and the page view must arrive; the wait
        // compares sets of names, so order and extra events don't matter.
        click(policy.requireView(), R.id.btn_confirm);
        openFromTheProIcon();
        waitFor(() -> backend.server.getEvents().stream().map(e -> e.get("eventName").getAsString())
                .collect(Collectors.toSet()).containsAll(Set.of("first_open", "premium_page_viewed")));
    }

    @Test
    public void placeSearchInTheEventEditorListsTheServersPlaces() {
        selectTab(R.id.tab_events);
        // fab_event is looked up in the window's decor view after fab_add, not in the main
        // fragment's view.
        click(main().requireView(), R.id.fab_add);
        click(activity.getWindow().getDecorView(), R.id.fab_event);
        EditEventFragment editor = waitForFragment(EditEventFragment.class);
        click(editor.requireView(), R.id.layerLocation);
        EditLocationFragment search = waitForFragment(EditLocationFragment.class);
        ((EditText) search.requireView().findViewById(R.id.et_text)).setText("library");
        // The query "library" matches "City Library" but not "Zoo", so the list must show only the
        // first.
        click(search.requireView(), R.id.ivSearch);
        RecyclerView places = search.getBinding().list;
        waitFor(() -> row(places, "City Library") != null);
        assertEquals(null, row(places, "Zoo"));
        tap(row(places, "City Library"), "City Library");
        click(search.requireView(), R.id.btnSave);
        // Save returns to the editor, whose view must now show the picked place.
        assertTrue(texts(editor.requireView()).contains("City Library"));
    }

    /** The user leaves the app and starts it again. */
    private void restart() {
        // Tears the old activity down in lifecycle order, then setup() builds a new MainActivity
        // through create, start and resume; controller and activity are replaced so every helper
        // works on the new one.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * The fragment's dialog must be an androidx AlertDialog or the cast fails; idling after the
     * click lets the button's work run before the caller asserts.
     */
    private static void button(DialogFragment fragment, int which) {
        ((AlertDialog) fragment.getDialog()).getButton(which).performClick();
        idle();
    }
}
