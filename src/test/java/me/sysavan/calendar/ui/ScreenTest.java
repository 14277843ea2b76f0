package me.sysavan.calendar.ui;

import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import calendar.AppSettings;
import calendar.data.CalendarPermissions;
import me.sysavan.calendar.MainActivity;
import me.sysavan.calendar.StartHost;
import me.sysavan.calendar.sync.SyncManager;
import me.sysavan.calendar.ui.calendar.CalendarFragment;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The app as it starts (CalendarApplication, MainActivity from the launcher) for tests of its
 * screens, with what they need to find a screen, read its texts and wait for the app's threads.
 */
public abstract class ScreenTest {
    protected ActivityController<MainActivity> controller;
    protected FragmentActivity activity;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.register(app);
        Shadows.shadowOf(app).grantPermissions(CalendarPermissions.PERMISSIONS);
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

    protected CalendarFragment calendar() {
        return waitForFragment(CalendarFragment.class);
    }

    /** The first shown fragment of the class, searched through the activity's fragments and theirs. */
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

    /** The visible texts under the view, one a line. */
    protected static String texts(View view) {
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

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper run (and the app's other threads work) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
