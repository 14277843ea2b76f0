/*
 * Launches MainActivity under Robolectric the way the launcher, a deep link, a notification, a
 * Quick Settings tile and a widget would, and checks what the user then sees. @Before registers
 * the start host for each test. launch() builds the activity and lets two seconds of looper time
 * pass. find() picks fragments from the activity's own manager. shown() polls hasItems() until a
 * visible list has items. answerTo() turns a dialog's coroutine callback into a slot the test
 * reads. AppSettings outlives each test, so a test that changes it puts the value back.
 */
package me.sysavan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.dialog.DialogHelper;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import calendar.AppSettings;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import me.sysavan.calendar.service.LunarTileService;
import me.sysavan.calendar.service.NotificationService;
import me.sysavan.calendar.ui.MainFragment;
import me.sysavan.calendar.ui.common.Tip14YearOldDialogFragment;
import me.sysavan.calendar.ui.common.fragments.PolicyDialogFragment;
import me.sysavan.calendar.ui.tools.DayDiffCalculateFragment;
import me.sysavan.calendar.widget.almanac.AlmanacWidget;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import theme.ThemeManager;

/** The start: CalendarApplication from the manifest, MainActivity launched as the launcher would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void host() {
        StartHost.register(RuntimeEnvironment.getApplication());
    }

    private static MainActivity launch(Intent intent) {
        // setup() runs create, start and resume. The two idle seconds let work posted during
        // start, such as dialogs and fragment transactions, take place before the caller looks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Only the top-level fragments of this manager are searched, not their children, and an added
     * but hidden fragment still matches.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Whether a visible list in the view holds items, waiting a little for background loads. */
    private static boolean shown(View view) throws InterruptedException {
        // 50 rounds of a 100 ms sleep allow about 5 s of real time. The idle after each sleep
        // delivers results that background threads posted to the main looper.
        for (int i = 0; i < 50; i++) {
            if (hasItems(view)) {
                return true;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    private static boolean hasItems(View view) {
        // isShown() is false when the view or any ancestor is hidden or detached, so lists in
        // hidden tabs don't count.
        if (!view.isShown()) {
            return false;
        }
        // A RecyclerView with an adapter is judged by the adapter's count, whether or not its rows
        // are laid out yet. One without an adapter falls through to the child search below.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasItems(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void agreeingToThePolicyShowsTheTeenagerTipAndTracksTheFirstOpen() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        PolicyDialogFragment policy = find(activity.getSupportFragmentManager(), PolicyDialogFragment.class);
        assertNotNull("the privacy dialog opens on a fresh start", policy);
        TextView agree = policy.requireDialog().findViewById(R.id.btn_confirm);
        // White on the green accent, as on the app's other filled buttons, is 2.1:1; the sheet's green word was 1.5:1.
        assertTrue("Agree's word stands out from its accent fill",
                ColorUtils.calculateContrast(agree.getCurrentTextColor(), ThemeManager.INSTANCE.getColor(ThemeManager.ACCENT, false)) >= 2);

        // The click only posts the next dialog; the idle runs it before the settings and fragments
        // are checked.
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppSettings.settings.getIsAgreePrivacyPolicy());
        Tip14YearOldDialogFragment tip = find(activity.getSupportFragmentManager(), Tip14YearOldDialogFragment.class);
        assertNotNull("agreeing leads to the teenager tip", tip);
        assertTrue(tip.requireDialog().isShowing());
        // An ssDate above zero shows that a day's first open was written.
        assertTrue("the day's first open is stored", AppSettings.colorSettings.getSsDate() > 0);
    }

    @Test
    public void eachTabShowsItsFragmentWithContent() throws InterruptedException {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_TAG);
        // tabs and tags are parallel: the fragment tag at index i belongs to the menu item at
        // index i.
        int[] tabs = {R.id.tab_calendar, R.id.tab_events, R.id.tab_countdown, R.id.tab_tools};
        String[] tags = {"CalendarFragment", "EventsFragment", "CountdownFragment", "ToolsFragment"};
        // Walks from tools back to calendar, so the calendar tab is the last one selected.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.getNavigationView().setSelectedItemId(tabs[i]);
            // One second of looper time lets the fragment transaction for the new tab complete;
            // shown() then waits in real time for the list's data.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Fragment tab = main.getChildFragmentManager().findFragmentByTag(tags[i]);
            assertNotNull(tags[i], tab);
            assertTrue(tags[i] + " is shown", tab.isVisible());
            assertTrue(tags[i] + " lists its content", shown(tab.requireView()));
        }
    }

    @Test
    public void aCrashOnAnAppThreadLeadsToTheFeedbackPromptAtTheNextStart() throws InterruptedException {
        Intent start = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The policy is marked agreed before the launch and reset to false before the assertion,
        // so the reset happens even if the assertion fails.
        AppSettings.settings.setIsAgreePrivacyPolicy(true);
        launch(start);
        // The exception reaches the process's uncaught-exception handler on that thread. join()
        // returns only after the thread ends, by which time the handler has run.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        thread.start();
        thread.join();

        // A second launch in the same process stands in for the next start.
        launch(start);
        String prompt = RuntimeEnvironment.getApplication().getString(R.string.oneClickFeedback);
        // Every dialog shown so far is searched for one still showing that contains the feedback
        // prompt.
        boolean shown = ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && MainScreens.findText(d.getWindow().getDecorView(), prompt) != null);
        AppSettings.settings.setIsAgreePrivacyPolicy(false);
        assertTrue("the next start offers feedback", shown);
    }

    @Test
    public void anAlertOrAChoiceClosedWithBackAnswersItsCaller() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        // "none" marks a slot no callback wrote, which keeps it apart from a callback that
        // answered null.
        Object[] answers = {"none", "none"};
        DialogHelper.INSTANCE.showAlert(activity, "Delete?", answerTo(answers, 0));
        // cancel() is what Back does to a dialog. The expected result is false for the alert and
        // null for the multi-choice dialog.
        ShadowDialog.getLatestDialog().cancel();
        DialogHelper.INSTANCE.showMultiChoiceDialog(activity, "Remind", new CharSequence[] {"At start"}, new boolean[1], answerTo(answers, 1));
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no, and no change", Arrays.asList(false, null), Arrays.asList(answers));
    }

    private static <T> Continuation<T> answerTo(Object[] answers, int index) {
        // The empty coroutine context has no dispatcher, so resumeWith runs on the calling thread.
        // It stores exactly the object it is given at the slot's index.
        return new Continuation<T>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                answers[index] = result;
            }
        };
    }

    @Test
    public void aDeepLinkOpensItsTool() {
        // The explicit class sends the link straight to MainActivity, so the test checks how
        // MainActivity handles the path, not how it is resolved.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("calendar://me.sysavan.calendar/date_diff_calculator"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = launch(link);
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_TAG);

        // The link both switches the bottom bar to tools and adds the calculator fragment to the
        // activity's manager.
        assertEquals(R.id.tab_tools, main.getNavigationView().getSelectedItemId());
        Fragment tool = find(activity.getSupportFragmentManager(), DayDiffCalculateFragment.class);
        assertNotNull("the link opens the date difference calculator", tool);
    }

    /**
     * The persistent calendar notification, the lunar Quick Settings tile and the almanac widget,
     * each tapped while another tab shows, bring MainActivity back on the calendar tab.
     */
    @Test
    public void theNotificationTheTileAndTheAlmanacWidgetOpenTheCalendarTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so that later intents reach this same activity through newIntent,
        // as they would in a running task.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class)).setup();
        MainFragment main = (MainFragment) controller.get().getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_TAG);
        // Starting the service once is what posts its foreground notification, which is then read
        // back.
        Notification notification = shadowOf(Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get())
                .getLastForegroundNotification();
        LunarTileService tile = Robolectric.buildService(LunarTileService.class).create().get();
        // The Quick Settings panel the tile is bound to starts the PendingIntent it is handed.
        Class<?> panel = Class.forName("android.service.quicksettings.IQSService");
        // The proxy stands in for the panel. Every call to it sends the PendingIntent it receives
        // as its second argument, which is what the tile's click passes on.
        ReflectionHelpers.setField(tile, "mService", Proxy.newProxyInstance(panel.getClassLoader(), new Class<?>[] {panel},
                (proxy, method, args) -> { ((PendingIntent) args[1]).send(); return null; }));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A widget is created with the almanac layout, and the view it would show is inflated so
        // it can be tapped.
        View almanac = widgets.getViewFor(widgets.createWidget(AlmanacWidget.class, R.layout.simple_widget_multi_almanac));

        Callable<?>[] taps = {
            () -> { notification.contentIntent.send(); return null; },
            () -> { tile.onClick(); return null; },
            () -> almanac.findViewById(R.id.week_nav_container).performClick(),
        };
        // Before each tap the tools tab is selected, so a calendar tab afterwards can only come
        // from the tap's intent.
        for (int i = 0; i < taps.length; i++) {
            main.getNavigationView().setSelectedItemId(R.id.tab_tools);
            taps[i].call();
            // Robolectric records a started activity without routing it. Handing the recorded
            // intent to newIntent delivers it to the running MainActivity, as the system does for
            // an activity already on top.
            controller.newIntent(shadowOf(app).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("tap " + i, R.id.tab_calendar, main.getNavigationView().getSelectedItemId());
        }
    }
}
