package me.sysavan.calendar.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.calendar.sync.SortOrderStore;
import calendar.AppSettings;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.sysavan.calendar.MainActivity;
import me.sysavan.calendar.R;
import me.sysavan.calendar.StartHost;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.SortOrder;
import me.sysavan.calendar.ui.MainFragment;
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;
import me.sysavan.calendar.ui.tools.duty.DutyAssistantFragment;
import me.sysavan.calendar.ui.tools.fullscreenclock.FullscreenClockActivity;
import me.sysavan.calendar.ui.tools.menstrual.MenstrualPeriodFragment;
import me.sysavan.calendar.ui.tools.worktime.WorkTimeEditorDialogFragment;
import me.sysavan.calendar.ui.tools.worktime.WorkTimeFragment;
import me.sysavan.calendar.ui.tools.worktime.WorkTimeStatisticsFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Tools tab of MainActivity as the app shows it: the tool list and each tool's screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(Map.of("popularize.json",
            "[{\"id\": 4, \"title\": \"Maps\", \"content\": \"Ride discount\", \"data\": null, \"url\": \"/files/a.html\"},"
                    + "{\"id\": 9, \"title\": \"Unknown kind\", \"content\": \"-\", \"data\": null, \"url\": null}]"));

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ToolsFragment tools;

    @Before
    public void openToolsTab() {
        StartHost.register(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_TAG);
        main.getNavigationView().setSelectedItemId(R.id.tab_tools);
        idle();
        tools = (ToolsFragment) main.getChildFragmentManager().findFragmentByTag("ToolsFragment");
    }

    /** Closes the activity, so its screens leave the event bus, and puts back the shared settings that later tests read. */
    @After
    public void closeActivity() {
        controller.pause().stop().destroy();
        AppSettings.settings.setDutyAdvanceReminder("10");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The titles of the list's rows, in order. */
    private List<String> rows() {
        RecyclerView list = tools.getBinding().list;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(((TextView) row(i).findViewById(R.id.tv_title)).getText().toString());
        return titles;
    }

    private View row(int position) {
        RecyclerView list = tools.getBinding().list;
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(String title) {
        return row(rows().indexOf(title));
    }

    /** Taps the tool's row and answers the screen that opened on top of the activity. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int title, Class<T> screen) {
        row(activity.getString(title)).performClick();
        idle();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.cover);
        assertTrue(screen.getSimpleName() + " not shown: " + top, screen.isInstance(top) && top.isResumed());
        assertTrue(top.requireView().isShown());
        return (T) top;
    }

    /** Drags the row at from by its handle onto the row at to, as a finger would. */
    private void drag(int from, int to) {
        RecyclerView list = tools.getBinding().list;
        View handle = row(from).findViewById(R.id.iv_drag);
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationInWindow(origin);
        handle.getLocationInWindow(at);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        float step = 1.5f * (row(to).getTop() - row(from).getTop()); // past the target's middle
        long time = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, y + step * i / 4, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y + step, 0));
        idle();
    }

    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) if (type.isInstance(fragment)) return type.cast(fragment);
        throw new AssertionError(type.getSimpleName() + " not shown in " + manager.getFragments());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void editModeHidesOnlyFunnyToolsWithoutPremiumAndShowsThePromotions() throws Exception {
        String fish = activity.getString(R.string.wooden_fish);
        String promotions = activity.getString(R.string.popularize);
        assertFalse(rows().contains(promotions));

        row(activity.getString(R.string.lunar_convert)).performLongClick();
        idle();
        assertTrue(tools.isEditMode());
        row(activity.getString(R.string.lunar_convert)).performClick();
        idle();
        shown(tools.getChildFragmentManager(), RewardDialogFragment.class);
        row(fish).performClick();
        row(promotions).performClick();
        drag(0, 1);
        assertEquals(List.of(activity.getString(R.string.lunar_convert), activity.getString(R.string.date_diff_calculator)),
                rows().subList(0, 2));
        Map<String, Long> stored = new HashMap<>();
        for (SortOrder order : SortOrderStore.INSTANCE.getSortOrdersByType(1)) stored.put(order.getSid(), order.getOrder());
        assertEquals(Map.of("lunar_convert", 0L, "date_diff_calculator", 1L), stored);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();

        assertFalse(tools.isEditMode());
        assertTrue(rows().contains(activity.getString(R.string.lunar_convert)));
        assertFalse(rows().contains(fish));
        PopularizeFragment page = open(R.string.popularize, PopularizeFragment.class);
        for (int i = 0; i < 100 && page.getBinding().list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50); // the list loads on an IO thread
            idle();
        }
        List<String> shown = texts(page.getBinding().list);
        assertTrue(shown.toString(), shown.contains("Ride discount") && !shown.contains("Unknown kind"));
    }

    @Test
    public void theCalculatorsComputeFromTheirInput() {
        DayDiffCalculateFragment diff = open(R.string.date_diff_calculator, DayDiffCalculateFragment.class);
        diff.getBinding().etDiff.setText("10");
        assertEquals(10L * 86_400_000L, diff.getDate1().getTimeInMillis() - diff.getDate0().getTimeInMillis());
        assertEquals(activity.getString(R.string.diff_desc_weeks, 1) + activity.getString(R.string.diff_desc_only_days, 3),
                diff.getBinding().tvDiffText.getText().toString());

        LunarConverterFragment lunar = open(R.string.lunar_convert, LunarConverterFragment.class);
        lunar.getBinding().layoutDate1.performClick();
        idle();
        LunarSelectDialogFragment select = shown(lunar.getChildFragmentManager(), LunarSelectDialogFragment.class);
        AlertDialog dialog = (AlertDialog) select.getDialog();
        ((com.shawnlin.numberpicker.NumberPicker) dialog.findViewById(R.id.np_day)).setValue(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(lunar.getBinding().tvDate1.getText().toString().endsWith("初一"));
        long back = System.currentTimeMillis() - lunar.calendar.getTimeInMillis(); // this lunar month's first day
        assertTrue(back >= 0 && back < 30L * 86_400_000L);

        ZodiacFragment zodiac = open(R.string.zodiac_assistant, ZodiacFragment.class);
        RecyclerView years = zodiac.getBinding().list;
        years.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        years.layout(0, 0, 800, 4000);
        List<String> ages = texts(years);
        assertEquals(ages.toString(), 10, ages.size());
        Matcher first = Pattern.compile("Born (\\d+) · age (\\d+)").matcher(ages.get(0));
        assertTrue(ages.get(0), first.matches());
        int born = Integer.parseInt(first.group(1));
        assertEquals(4, born % 12); // a year of the Rat, the picker's first sign
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), born + Integer.parseInt(first.group(2)) - 1);
    }

    @Test
    public void theTrackersAndTheClockOpen() throws Exception {
        open(R.string.menstrual_period, MenstrualPeriodFragment.class);
        open(R.string.time_assistant, LimitAssistantFragment.class);

        DutyAssistantFragment duty = open(R.string.duty_assistant, DutyAssistantFragment.class);
        duty.requireView().findViewById(R.id.btn_open).performClick();
        duty.getBinding().toolbar.getMenu().performIdentifierAction(R.id.menu_alarm_duty_schedule, 0);
        assertTrue(AppSettings.getPreferences().getDutyAlarmReminder());
        idle();
        duty.getBinding().toolbar.getMenu().performIdentifierAction(R.id.menu_advance_reminder, 0);
        idle();
        AlertDialog minutes = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = minutes.getListView();
        options.performItemClick(options.getAdapter().getView(4, null, options), 4, 4); // 30 minutes
        minutes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("10,30", AppSettings.settings.getDutyAdvanceReminder());

        WorkTimeFragment work = open(R.string.work_time, WorkTimeFragment.class);
        work.getBinding().ivEdit.performClick();
        idle();
        shown(work.getChildFragmentManager(), WorkTimeEditorDialogFragment.class);
        work.getBinding().ibStat.performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.cover) instanceof WorkTimeStatisticsFragment);

        WoodenFishFragment fish = open(R.string.wooden_fish, WoodenFishFragment.class);
        int merit = AppSettings.settings.getTodayMerit();
        fish.getBinding().ivWoodenFish.performClick();
        assertEquals(merit + 1, AppSettings.settings.getTodayMerit());

        row(activity.getString(R.string.full_screen_clock)).performClick();
        ActivityController<FullscreenClockActivity> clock =
                Robolectric.buildActivity(FullscreenClockActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        assertTrue(clock.get().getWindow().getDecorView().isShown());
        clock.pause().stop().destroy();
    }
}
