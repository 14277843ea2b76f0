package me.sysavan.calendar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.widget.CalendarWidgetUtils;
import calendar.AppSettings;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import me.sysavan.calendar.sync.SyncManager;
import me.sysavan.calendar.ui.MainFragment;
import me.sysavan.calendar.ui.calendar.CalendarFragment;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared setup of the tests that run the app's screens: the app starts fresh on MainActivity, as
 * from the launcher, with the calendar permissions granted (as the user would; USE_EXACT_ALARM the
 * system grants at install), and the test finds fragments and visible texts, taps views and texts
 * the way a finger would, and waits for the app's threads. Its static members also serve tests
 * without a screen: the host's calendar provider, and events put in it as another calendar app would.
 */
public abstract class MainScreens {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        register(app);
        shadowOf(app).grantPermissions(Manifest.permission.USE_EXACT_ALARM);
        resetSettings();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void close() {
        waitFor(() -> !SyncManager.INSTANCE.isSyncing());
        controller.pause().stop().destroy();
        resetSettings();
        AppSettings.settings.setDarkMode(0); // after, not before a start: a test may start in Dark mode
    }

    /**
     * The settings object lives as long as the test process: what an earlier test set (an account,
     * a paid device, a new version waiting, whose prompt comes before all others) stays in it.
     */
    private static void resetSettings() {
        AppSettings.settings.setIsPro(false);
        AppSettings.settings.setUpgradeInfo("");
        AppSettings.settings.clearWebdavPassword();
        AppSettings.settings.setLastSyncError(false);
        AppSettings.settings.setTeenagerMode(false);
        AppSettings.settings.setIsAgreePrivacyPolicy(false);
    }

    /** The host's calendar provider, with the app allowed to read and write it. */
    public static void register(Application app) {
        StartHost.register(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /** A one-hour event in a new local calendar; returns its id. */
    public static long insertEvent(Application app, String title, long begin) {
        return insertEvent(app, title, begin, null);
    }

    /** A one-hour event in a new local calendar, with a reminder reminderMinutes before it if given; returns its id. */
    public static long insertEvent(Application app, String title, long begin, Integer reminderMinutes) {
        ContentResolver resolver = app.getContentResolver();
        ContentValues calendar = new ContentValues();
        calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "local");
        calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        calendar.put(Calendars.OWNER_ACCOUNT, "local");
        long calendarId = ContentUris.parseId(resolver.insert(
                CalendarWidgetUtils.buildSyncAdapterUri(Calendars.CONTENT_URI, "local", "LOCAL"), calendar));
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, calendarId);
        event.put(Events.TITLE, title);
        event.put(Events.DTSTART, begin);
        event.put(Events.DTEND, begin + 3600000L);
        event.put(Events.EVENT_TIMEZONE, "UTC");
        event.put(Events.HAS_ALARM, reminderMinutes == null ? 0 : 1);
        long eventId = ContentUris.parseId(resolver.insert(Events.CONTENT_URI, event));
        if (reminderMinutes != null) {
            ContentValues reminder = new ContentValues();
            reminder.put(Reminders.EVENT_ID, eventId);
            reminder.put(Reminders.MINUTES, reminderMinutes);
            reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            resolver.insert(Reminders.CONTENT_URI, reminder);
        }
        return eventId;
    }

    /**
     * As in a process that a widget or a reminder started, where MainActivity has not run: AppCompat's
     * default night mode is still unset, the system is at night and the app's Dark mode is light.
     */
    public static void newProcessAtNight() throws ReflectiveOperationException {
        RuntimeEnvironment.setQualifiers("+night");
        AppSettings.settings.setDarkMode(0);
        Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        mode.setAccessible(true);
        mode.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Lets the main looper run a second on. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background work run for a quarter second of real time. */
    protected void settle() {
        for (int i = 0; i < 5; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app work (main looper and background) until the condition holds, about 50 s at most. */
    protected void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) settle();
    }

    /** Lets the main looper run in 50 ms steps (and the app's other threads work) until the condition holds; fails after a minute. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected MainFragment main() {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_TAG);
    }

    protected CalendarFragment calendar() {
        return waitForFragment(CalendarFragment.class);
    }

    protected void selectTab(int itemId) {
        main().getNavigationView().setSelectedItemId(itemId);
        idle();
    }

    /** The fragment of this type that is showing, searched through all fragment managers. */
    protected <T extends Fragment> T shown(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** The first added, not hidden fragment of this type in the manager or below it. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The first shown fragment of the class, searched through the activity's fragments and theirs, once it has its view (or dialog). */
    protected <T extends Fragment> T waitForFragment(Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size() && found.isEmpty(); i++) {
                Fragment fragment = all.get(i);
                if (type.isInstance(fragment) && fragment.isAdded()) found.add(type.cast(fragment));
                else if (fragment.isAdded()) all.addAll(fragment.getChildFragmentManager().getFragments());
            }
            if (found.isEmpty()) return false;
            if (!(found.get(0) instanceof DialogFragment)) return found.get(0).getView() != null;
            Dialog dialog = ((DialogFragment) found.get(0)).getDialog();
            return dialog != null && dialog.isShowing();
        });
        return found.get(0);
    }

    protected void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /** Taps the text as a finger would: the nearest clickable view around it gets the click. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The row of the list that shows the text, or null; the list is scrolled through on a phone screen. */
    public static View row(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        return null;
    }

    protected void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }
}
