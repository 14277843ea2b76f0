/*
 * Shows a RecentCountdownCountDialogFragment through the child fragment manager of a small page
 * hosted in a real AppCompatActivity, so that page is the dialog's parent fragment. It types 15
 * into the dialog's field, presses the positive button and checks three results: the toast text, a
 * stored count of 10, and one onRecentCountdownUpdate call on the page. The main looper is idled
 * after showing and after clicking, because both steps leave work queued on it.
 */
package me.sysavan.calendar.ui.calendar;

import calendar.AppSettings;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import me.sysavan.calendar.R;
import me.sysavan.calendar.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The calendar card settings' "recent countdowns" count: a confirmed count is kept within 1 to 10,
 * stored, the message outside it names that range, and the card settings page is told so it shows the new count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecentCountdownCountTest {
    /**
     * Host page that only counts its ExportResultCallback calls in updates, so the test can see
     * whether the dialog notified it.
     */
    public static class CardSettingsPage extends Fragment implements ExportResultCallback {
        int updates;

        @Override
        public void onRecentCountdownUpdate() {
            updates++;
        }
    }

    private CardSettingsPage page;

    @Before
    public void showPage() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() runs onCreate, so the activity and the AlertDialog it
        // hosts are built with it.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        page = new CardSettingsPage();
        // commitNow attaches the page synchronously, so its child fragment manager is ready when
        // the test shows the dialog.
        activity.getSupportFragmentManager().beginTransaction().add(page, "cards").commitNow();
    }

    @Test
    public void countAboveTenIsStoredAsTenAndTheCardsAreTold() {
        RecentCountdownCountDialogFragment dialog = new RecentCountdownCountDialogFragment();
        dialog.show(page.getChildFragmentManager(), null);
        // Runs the queued show transaction; before this getDialog() would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();

        ((EditText) shown.findViewById(R.id.et_text)).setText("15");
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the click run, such as the toast and the page callback, before
        // the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("the message gives the range kept", "Enter a number from 1 to 10", ShadowToast.getTextOfLatestToast());
        assertEquals(10, AppSettings.settings.getRecentCountdownCount());
        assertEquals(1, page.updates);
    }
}
