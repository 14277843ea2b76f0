/*
 * Drives the Tools tab of the main activity under Robolectric: each test opens a tool from the
 * tab's list and checks its screen against the data it shows, among them edit mode with the
 * promotions from a stubbed backend, the calculators, the wooden fish counter, the period tracker,
 * the shift planner and its alarms, the car limit, work time and the full-screen clock. Before
 * each test the tab is selected and its fragment kept in tools; after each one resetTools puts
 * back the duty settings and the app's today that a test may move. The helpers read the list's
 * rows by title, tap a row and take the fragment that appears in the cover container, drag rows by
 * their handles, select days on a month calendar while drawing frames, and read the rows of any
 * list as text.
 */
package me.sysavan.calendar.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MenuItem;
import android.widget.EditText;
import app.calendar.DateConstants;
import app.device.CalendarHelper;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;
import daygrid.CalendarCell;
import daygrid.DutyDayCell;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;
import me.sysavan.base.adapter.RecyclerAdapter;
import me.sysavan.calendar.data.ColorInfo;
import me.sysavan.calendar.service.AlarmService;
import me.sysavan.calendar.ui.settings.FeedbackDialogFragment;
import me.sysavan.calendar.ui.tools.duty.AddDutyInfoDialogFragment;
import me.sysavan.calendar.ui.tools.duty.AddDutyInfoFragment;
import me.sysavan.calendar.ui.tools.duty.DutyInfoFragment;
import me.sysavan.calendar.ui.tools.duty.EditDutyDayDialogFragment;
import me.sysavan.calendar.ui.tools.duty.EditShiftFragment;
import me.sysavan.calendar.ui.common.dialog.EditTextDialogFragment;
import me.sysavan.calendar.ui.tools.menstrual.MenstrualListFragment;
import me.sysavan.calendar.view.calendar2.BaseCalendarView;
import org.json.JSONArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.calendar.sync.SortOrderStore;
import calendar.AppSettings;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.regex.Pattern;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.SortOrder;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import theme.ThemeManager;

/** The Tools tab of MainActivity as the app shows it: the tool list and each tool's screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest extends MainScreens {
    /** The promotions of the backend's data (stubs/backend/data), with one of a kind the app does not know added. */
    private static final String PROMOTIONS = read("stubs/backend/data/popularize.json").trim().replaceFirst("]$",
            ", {\"id\": 9, \"title\": \"Unknown kind\", \"content\": \"-\", \"data\": null, \"url\": null}]");
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000; the tests add it to UTC calendars, where every
     * day has exactly this length.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Maps popularize.json to PROMOTIONS for the stub backend, so the promotions screen loads the
     * served entries plus the added unknown kind.
     */
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(Map.of("popularize.json", PROMOTIONS));

    /**
     * The tab's fragment, looked up by the tag it was added under; set anew before each test.
     */
    private ToolsFragment tools;
    /** The app's today and UTC today (DateConstants) before a test moved them. */
    private long[] appToday;

    @Before
    public void openToolsTab() {
        // selectTab switches the main screen to the tools tab; the tag lookup only succeeds once
        // that tab's fragment has been added, otherwise tools stays null and every helper below
        // fails.
        selectTab(R.id.tab_tools);
        tools = (ToolsFragment) main().getChildFragmentManager().findFragmentByTag("ToolsFragment");
    }

    /** Puts back the shared settings that later tests read. */
    @After
    public void resetTools() {
        // Restores the defaults that the shift test changes: an advance reminder of "10", which
        // that test's expected alarms treat as 10 minutes before a shift, the duty assistant off
        // and no alarm-style reminders.
        AppSettings.settings.setDutyAdvanceReminder("10");
        AppSettings.getPreferences().setDutyAssistantEnable(false);
        AppSettings.settings.setDutyAlarmReminder(false);
        // appToday is set only by the shift test; when it is set, both calendars go back to the
        // times saved before that test moved them, so later tests see the real today.
        if (appToday != null) {
            DateConstants.INSTANCE.getTodayCalendar().setTimeInMillis(appToday[0]);
            DateConstants.INSTANCE.getUtcTodayCalendar().setTimeInMillis(appToday[1]);
        }
    }

    /** The titles of the list's rows, in order. */
    private List<String> rows() {
        RecyclerView list = tools.getBinding().list;
        List<String> titles = new ArrayList<>();
        // Each row is fetched through row(i), which scrolls to it first, because a RecyclerView
        // binds views only for rows in or near view.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(((TextView) row(i).findViewById(R.id.tv_title)).getText().toString());
        return titles;
    }

    private View row(int position) {
        RecyclerView list = tools.getBinding().list;
        // The scroll is followed by idle() before the lookup so that the holder for the position
        // exists; without it findViewHolderForAdapterPosition can return null for an off-screen
        // row.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(String title) {
        // A title that isn't listed gives index -1, and the lookup for that position then fails.
        return row(rows().indexOf(title));
    }

    /** Taps the tool's row and answers the screen that opened on top of the activity. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int title, Class<T> screen) {
        // Taps the row, lets the fragment transaction run, then takes whatever fragment is in the
        // cover container.
        row(activity.getString(title)).performClick();
        idle();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.cover);
        // The cast at the end is unchecked, so this isInstance check is what makes the returned
        // type hold; the fragment must also be resumed.
        assertTrue(screen.getSimpleName() + " not shown: " + top, screen.isInstance(top) && top.isResumed());
        // isShown is false when the view or any of its parents is not visible, so a screen added
        // under a hidden container fails here.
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
        // The handle's centre in the list's own coordinates: its window position minus the list's,
        // plus half its width and height, so the DOWN lands on the handle.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        // For example, rows 0 and 1 with tops 0 and 100 give a step of 150, so the finger ends 150
        // px below where it started.
        float step = 1.5f * (row(to).getTop() - row(from).getTop()); // past the target's middle
        long time = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four MOVE events of a quarter step each, 20 ms apart, with idle() between them, so the
        // drag sees a gradual move rather than one jump.
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, y + step * i / 4, 0));
            idle();
        }
        // The UP comes at the full step, 100 ms after the DOWN, dropping the row; idle() lets the
        // reorder it causes run.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y + step, 0));
        idle();
    }

    private static String read(String path) {
        try {
            // Resolves the path against the system property root.dir, or the working directory
            // when it is unset.
            return Files.readString(Path.of(System.getProperty("root.dir", "."), path));
        } catch (IOException e) {
            // Rethrown unchecked so that the static initialiser of PROMOTIONS can call this
            // method.
            throw new UncheckedIOException(e);
        }
    }

    private static Calendar utc(long time) {
        // A UTC calendar, so the day fields read from it match the UTC day instants the tests
        // compute with DAY.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(time);
        return day;
    }

    /**
     * Selects the day on a tool's month calendar as a tap on its cell does (BaseCalendarView.scrollToPage),
     * drawing frames while the calendar scrolls to its month.
     */
    private void select(BaseCalendarView calendar, Calendar day) {
        // The day is given as a date int, as CalendarHelper.toDateInt builds it.
        calendar.scrollToPage(CalendarHelper.toDateInt(day));
        View parent = (View) calendar.getParent();
        Canvas canvas = new Canvas(Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty draws with 20 ms of main-looper time after each, 800 ms in all; the bitmap only
        // serves as something to draw into while the calendar scrolls.
        for (int i = 0; i < 40; i++) {
            parent.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        settle();
    }

    /** The shown month's cell of the day. */
    private static CalendarCell cell(BaseCalendarView calendar, Calendar day) {
        // Only the cells of the shown month are searched; a day of another month throws, so
        // callers select the day first.
        for (CalendarCell cell : calendar.getCurrentMonthDays()) if (cell.dateInt() == CalendarHelper.toDateInt(day)) return cell;
        throw new AssertionError("not shown: " + CalendarHelper.toDateInt(day));
    }

    /** The row of a list at the position, laid out on a phone screen. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measures and lays out the list at 1080 × 1920 itself, so a holder exists for the
        // position even when no window pass has laid the list out, as in dialogs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of each row of the list, one a line. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Each entry is texts() of a whole row, with that row's texts one per line.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(texts(item(list, i)));
        return rows;
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
        idle();
    }

    /** Taps the item of the last dialog's list. */
    private static void tapDialogItem(int position) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item's view is built through the adapter and the position is passed as both position
        // and id; the latest dialog has to be an AlertDialog with a list, or the cast fails.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        idle();
    }

    /** Taps the item of the popup menu that shows, by its title. */
    private static void tapMenuItem(String title) {
        // The latest popup's content is taken as a ListView whose items are MenuItems.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matched by the exact title text; if no item matches, the title itself becomes the
            // failure message.
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    private Fragment cover() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.cover);
    }

    @Test
    public void editModeHidesOnlyFunnyToolsWithoutPremiumAndShowsThePromotions() throws Exception {
        String fish = activity.getString(R.string.wooden_fish);
        String promotions = activity.getString(R.string.popularize);
        // The promotions row isn't listed before edit mode.
        assertFalse(rows().contains(promotions));

        // A long press puts the list into edit mode.
        row(activity.getString(R.string.lunar_convert)).performLongClick();
        idle();
        assertTrue(tools.isEditMode());
        // In edit mode, the lunar converter's tap opens the reward dialog, and the converter is
        // still listed after edit mode ends.
        row(activity.getString(R.string.lunar_convert)).performClick();
        idle();
        assertNotNull(shown(RewardDialogFragment.class));
        // The other two taps hide the wooden fish and show the promotions row; once edit mode
        // ends, the fish is gone and the promotions screen can be opened from the list.
        row(fish).performClick();
        row(promotions).performClick();
        // Dragging row 0 onto row 1 swaps them, so the date difference calculator was listed first
        // before the drag.
        drag(0, 1);
        assertEquals(List.of(activity.getString(R.string.lunar_convert), activity.getString(R.string.date_diff_calculator)),
                rows().subList(0, 2));
        Map<String, Long> stored = new HashMap<>();
        // The new order is stored as sort orders of type 1 keyed by the tools' sids: lunar_convert
        // gets 0 and date_diff_calculator gets 1.
        for (SortOrder order : SortOrderStore.INSTANCE.getSortOrdersByType(1)) stored.put(order.getSid(), order.getOrder());
        assertEquals(Map.of("lunar_convert", 0L, "date_diff_calculator", 1L), stored);
        // back() leaves edit mode, and the hiding and showing done there apply to the list.
        back();

        assertFalse(tools.isEditMode());
        assertTrue(rows().contains(activity.getString(R.string.lunar_convert)));
        assertFalse(rows().contains(fish));
        PopularizeFragment page = open(R.string.popularize, PopularizeFragment.class);
        // Waits up to 100 × 50 ms, five seconds, for the promotions list to fill.
        for (int i = 0; i < 100 && page.getBinding().list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50); // the list loads on an IO thread
            idle();
        }
        String shown = String.join("", rows(page.getBinding().list));
        JSONArray served = new JSONArray(PROMOTIONS);
        // Every served title but the last, the added unknown kind, has to appear; the unknown one
        // must not.
        for (int i = 0; i < served.length() - 1; i++) {
            assertTrue(shown, shown.contains(served.getJSONObject(i).getString("title")));
        }
        assertFalse(shown, shown.contains("Unknown kind"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measured texts
    public void theCalculatorsComputeFromTheirInput() {
        DayDiffCalculateFragment diff = open(R.string.date_diff_calculator, DayDiffCalculateFragment.class);
        // Ten days after date0: the text reads one week plus three days.
        diff.getBinding().etDiff.setText("10");
        assertEquals(10L * 86_400_000L, diff.getDate1().getTimeInMillis() - diff.getDate0().getTimeInMillis());
        assertEquals(activity.getString(R.string.diff_desc_weeks, 1) + activity.getString(R.string.diff_desc_only_days, 3),
                diff.getBinding().tvDiffText.getText().toString());
        // From 15 January 2024, 54 days are 16 left in January, 29 in February (2024 is a leap
        // year) and 9 in March, which gives 9 March; one month reaches 15 February, and from there
        // 14 days to the end of February plus 9 make 23.
        diff.getDate0().setTimeInMillis(UtcDayKt.utc(2024, 1, 15));
        diff.getBinding().etDiff.setText("54"); // to 9 March: a month, then 23 days from 15 February
        assertTrue(diff.getBinding().tvDiffText.getText().toString(), diff.getBinding().tvDiffText.getText().toString()
                .endsWith(activity.getString(R.string.diff_desc_months, 1) + activity.getString(R.string.diff_desc_only_days, 23)));

        LunarConverterFragment lunar = open(R.string.lunar_convert, LunarConverterFragment.class);
        lunar.getBinding().layoutDate1.performClick();
        idle();
        LunarSelectDialogFragment select = shown(LunarSelectDialogFragment.class);
        AlertDialog dialog = (AlertDialog) select.getDialog();
        com.shawnlin.numberpicker.NumberPicker year = dialog.findViewById(R.id.np_year);
        Paint label = new Paint();
        // The year label is measured at the picker's selected text size with real font metrics,
        // which GraphicsMode NATIVE provides.
        label.setTextSize(year.getSelectedTextSize());
        String text = ((TextView) year.getChildAt(0)).getText().toString(); // the picked year's label, as "2026(丙午)"
        // The +1 allows for the measured width having a fraction while the view width is whole
        // pixels.
        assertTrue(text + " shows whole", year.getWidth() + 1 > label.measureText(text)); // to the pixel
        ((com.shawnlin.numberpicker.NumberPicker) dialog.findViewById(R.id.np_day)).setValue(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(lunar.getBinding().tvDate1.getText().toString().endsWith("初一"));
        long back = System.currentTimeMillis() - lunar.calendar.getTimeInMillis(); // this lunar month's first day
        // The converter's calendar lies at or before now and less than 30 days back, as no lunar
        // month is longer than 30 days.
        assertTrue(back >= 0 && back < 30L * 86_400_000L);

        ZodiacFragment zodiac = open(R.string.zodiac_assistant, ZodiacFragment.class);
        RecyclerView years = zodiac.getBinding().list;
        // Laid out tall, 800 × 4000, so all rows get bound; the list shows ten years.
        years.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        years.layout(0, 0, 800, 4000);
        List<String> ages = List.of(texts(years).split("\n"));
        assertEquals(ages.toString(), 10, ages.size());
        Matcher first = Pattern.compile("Born (\\d+) · age (\\d+)").matcher(ages.get(0));
        assertTrue(ages.get(0), first.matches());
        int born = Integer.parseInt(first.group(1));
        assertEquals(4, born % 12); // a year of the Rat, the picker's first sign
        // born + age − 1 equals the current year, so the age counts the birth year as one: someone
        // born 12 years before the current year shows age 13.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), born + Integer.parseInt(first.group(2)) - 1);
    }

    @Test
    public void theFishCounts() {
        WoodenFishFragment fish = open(R.string.wooden_fish, WoodenFishFragment.class);
        // Today's merit before the tap; one tap adds one to it.
        int merit = AppSettings.settings.getTodayMerit();
        fish.getBinding().ivWoodenFish.performClick();
        assertEquals(merit + 1, AppSettings.settings.getTodayMerit());
        AppSettings.settings.setLastMeritDay(AppSettings.settings.getLastMeritDay() - 1); // midnight passed with the screen open
        android.os.SystemClock.sleep(200); // past the tap gate
        fish.getBinding().ivWoodenFish.performClick();
        // With the stored merit day moved back by one, the next tap starts today's count again at
        // 1 instead of adding to the earlier day's count.
        assertEquals(1, AppSettings.settings.getTodayMerit());
    }

    @Test
    public void twoRecordedPeriodsPredictTheNextAndAreListed() throws Exception {
        MenstrualPeriodFragment tracker = open(R.string.menstrual_period, MenstrualPeriodFragment.class);
        BaseCalendarView calendar = tracker.getBinding().calendarView;
        // The predicted start is soon after today, on a day whose day before and five days after lie in its month.
        long predicted = DateConstants.INSTANCE.getUtcTodayCalendar().getTimeInMillis() + DAY;
        while (utc(predicted).get(Calendar.DATE) < 2 || utc(predicted).get(Calendar.DATE) > 23) predicted += DAY;
        // first lies 56 days, two 28-day cycles, before predicted, so the rule checked below puts
        // the next start back on predicted; predicted itself is kept between the 2nd and the 23rd
        // of its month by the loop above.
        long first = predicted - 56 * DAY;
        long[] marks = {first, first + 4 * DAY, first + 28 * DAY, first + 32 * DAY}; // two periods of five days, 28 days apart
        // Even marks are starts and odd marks are ends; each goes through the edit sheet, and
        // saving closes it.
        for (int i = 0; i < marks.length; i++) {
            select(calendar, utc(marks[i]));
            tracker.getBinding().btnEdit.performClick();
            idle();
            Fragment edit = cover();
            assertTrue(String.valueOf(edit), edit instanceof EditMenstrualFragment);
            edit.requireView().findViewById(i % 2 == 0 ? R.id.ctv_menstruation_start : R.id.ctv_menstruation_end).performClick();
            edit.requireView().findViewById(R.id.btn_save).performClick();
            idle();
            assertFalse("the sheet stays after saving mark " + i, edit.isAdded());
        }
        // The editor's choices and buttons lie on a card in the theme's background colour: a tap on the card
        // beside Cancel leaves it open, a tap above the card (it sits at the bottom) closes it.
        tracker.getBinding().btnEdit.performClick();
        idle();
        Fragment edit = cover();
        View card = edit.requireView().findViewById(R.id.layout_content);
        assertNotNull(card.getBackground());
        // The card's background tint is the theme's background colour.
        assertEquals(ThemeManager.currentTheme.backgroundColor(), card.getBackgroundTintList().getDefaultColor());
        View cancel = edit.requireView().findViewById(R.id.btn_cancel);
        int[] at = new int[2];
        int[] origin = new int[2];
        cancel.getLocationInWindow(at);
        edit.requireView().getLocationInWindow(origin);
        // A DOWN at x = 10 and at Cancel's height lands on the card beside the button, and the
        // sheet stays open.
        edit.requireView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, at[1] - origin[1] + cancel.getHeight() / 2f, 0));
        idle();
        assertTrue(edit.isAdded());
        card.getLocationInWindow(at);
        // A DOWN 10 px above the card's top lands outside it and closes the sheet.
        edit.requireView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, at[1] - origin[1] - 10, 0));
        idle();
        assertFalse(edit.isAdded());

        // MenstruationMonthBuilder's rule: the next period starts a cycle (the gap of the last two starts)
        // after the last start and lasts as long as the last one.
        long next = marks[2] + (marks[2] - marks[0]);
        select(calendar, utc(next));
        // The cells change type once the reload on the IO thread has run, so this waits until the
        // start day's cell has type 2.
        waitUntil(() -> cell(calendar, utc(next)).getType() == 2); // the month loads again on an IO thread
        for (int d = -1; d <= 5; d++) {
            // Only days 0 to 4 have type 2: the last period ran from marks[2] to marks[3], 4 days
            // apart, so 5 days counting both ends; day −1 and day 5 don't have it.
            assertEquals("day " + d + " of the predicted period", d >= 0 && d <= 4, cell(calendar, utc(next + d * DAY)).getType() == 2);
        }
        // With next selected, the title names day 1 of the period.
        assertEquals(activity.getString(R.string.menstrual_day, 1), tracker.getBinding().tvSelectedTitle.getText().toString());
        assertTrue(tracker.getBinding().tvSelectedContent.getText().toString().startsWith(activity.getString(R.string.menstrual_prev_day)));
        // A reload, as a save makes, shows the predicted days from its first load on: that load builds the month
        // before the shown one first, then the shown one (the load on the IO thread comes later).
        calendar.reloadData();
        // Checked before idle(), so the type comes from what reloadData builds straight away, not
        // from the later reload on the IO thread.
        assertEquals(2, cell(calendar, utc(next)).getType());
        idle();

        tracker.getBinding().ibList.performClick();
        idle();
        // The period list also loads asynchronously, so this waits until it has rows.
        waitUntil(() -> ((MenstrualListFragment) cover()).getBinding().list.getAdapter().getItemCount() > 0);
        List<String> periods = rows(((MenstrualListFragment) cover()).getBinding().list);
        assertEquals(periods.toString(), 2, periods.size());
        for (int i = 0; i < 2; i++) { // the latest first: its length, its dates (to the end day), the days to the one before
            String[] period = periods.get(i).split("\n");
            Calendar begin = utc(marks[2 - 2 * i]);
            Calendar end = utc(marks[3 - 2 * i]);
            // Each period lasts 5 days, its start and its end 4 days apart, both counted.
            assertEquals(periods.get(i), activity.getResources().getQuantityString(R.plurals.n_day_length, 5, 5), period[0]);
            // The date line holds the start's day of month and ends with the end's day, a comma
            // and the year; the \D before the day keeps a day of 8 from matching a line that ends
            // in 18.
            assertTrue(periods.get(i), period[1].contains(begin.get(Calendar.DAY_OF_MONTH) + "")
                    && period[1].matches(".*\\D" + end.get(Calendar.DAY_OF_MONTH) + ", " + end.get(Calendar.YEAR)));
        }
    }

    @Test
    public void aTwoShiftPlanFillsTheMonthRemindsOfItsShiftsAndOneDayCanBeOverridden() throws Exception {
        // The plan starts on the app's today (DateConstants, fixed when the app starts), set here to the day 10 minutes
        // from now, as the Night shift's reminder 10 minutes before its 0:00 is past from 23:50 on; the Day shift starts
        // "in 3 minutes", but not before that day's 0:00. From 23:48 (the plan is saved seconds later) to 23:56 the test
        // waits: the Day shift would start at 0:00, and AlarmService drops the reminder the test rings 5 minutes or more early.
        for (LocalTime now = LocalTime.now(); now.isAfter(LocalTime.of(23, 48)) && now.isBefore(LocalTime.of(23, 56)); now = LocalTime.now()) Thread.sleep(1_000);
        // The plan's day is the date 10 minutes from now, so from 23:50 on it is the next day.
        LocalDate day = LocalDateTime.now().plusMinutes(10).toLocalDate();
        // Saved so that resetTools can put both calendars back.
        appToday = new long[] {DateConstants.INSTANCE.getTodayCalendar().getTimeInMillis(), DateConstants.INSTANCE.getUtcTodayCalendar().getTimeInMillis()};
        // The app's today is set to that day's local midnight, and the UTC today to the same date
        // at UTC midnight.
        DateConstants.INSTANCE.getTodayCalendar().setTimeInMillis(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        DateConstants.INSTANCE.getUtcTodayCalendar().setTimeInMillis(UtcDayKt.utc(day.getYear(), day.getMonthValue(), day.getDayOfMonth()));
        DutyAssistantFragment duty = open(R.string.duty_assistant, DutyAssistantFragment.class);
        duty.requireView().findViewById(R.id.btn_open).performClick();
        idle();
        duty.getBinding().toolbar.getMenu().performIdentifierAction(R.id.menu_alarm_duty_schedule, 0); // shift reminders ring
        idle();
        duty.getBinding().toolbar.getMenu().performIdentifierAction(R.id.menu_advance_reminder, 0);
        idle();
        tapDialogItem(0); // also at the shift's start, besides 10 minutes before
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        duty.getBinding().cardInfo.performClick(); // the day's options: edit mode
        idle();
        tapDialogItem(0);
        AddDutyInfoFragment add = shown(AddDutyInfoFragment.class);
        add.getBinding().cardBackground.performClick();
        idle();
        AddDutyInfoDialogFragment plan = shown(AddDutyInfoDialogFragment.class);
        plan.binding.spinner.setSelection(1); // a cycle of two days
        plan.binding.layoutStartDate.performClick();
        idle();
        MaterialDatePicker<?> picker = shown(MaterialDatePicker.class);
        picker.requireView().findViewById(com.google.android.material.R.id.confirm_button).performClick(); // starting today
        idle();
        ((AlertDialog) plan.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        DutyInfoFragment info = shown(DutyInfoFragment.class);
        RecyclerView grid = info.getBinding().listShift;
        item(grid, grid.getAdapter().getItemCount() - 1).performClick(); // the plan's shifts, Morning renamed Day, starting soon
        idle();
        EditShiftFragment editor = (EditShiftFragment) cover();
        RecyclerView names = editor.getBinding().list;
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24"); // the time picker on a 24-hour clock
        // soon is now plus 3 minutes, cut to the whole minute because the time picker sets only
        // hours and minutes.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 3);
        soon.set(Calendar.SECOND, 0);
        soon.set(Calendar.MILLISECOND, 0);
        // Kept no earlier than the plan day's 0:00: at 23:58, for example, the plan's day is the
        // next day and soon (0:01) is after its 0:00, while at 23:47 the plan's day is still today
        // and soon is 23:50.
        if (soon.before(DateConstants.INSTANCE.getTodayCalendar())) soon = (Calendar) DateConstants.INSTANCE.getTodayCalendar().clone();
        for (int i = 0; i < names.getAdapter().getItemCount(); i++) {
            // Only the row named duty_morning gets the new start time and a tap on its name, which
            // opens the rename dialog handled after the loop.
            if (!((TextView) item(names, i).findViewById(R.id.tv_name)).getText().toString().equals(activity.getString(R.string.duty_morning))) continue;
            item(names, i).findViewById(R.id.tv_start_time).performClick();
            idle();
            MaterialTimePicker time = shown(MaterialTimePicker.class);
            time.setHour(soon.get(Calendar.HOUR_OF_DAY));
            time.setMinute(soon.get(Calendar.MINUTE));
            time.requireView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
            idle();
            item(names, i).findViewById(R.id.tv_name).performClick();
        }
        idle();
        AlertDialog rename = (AlertDialog) shown(EditTextDialogFragment.class).getDialog();
        ((EditText) rename.findViewById(R.id.et_text)).setText("Day");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        back();

        String night = activity.getString(R.string.duty_evening);
        // The UTC today is the plan's day, the start of the two-day cycle.
        Calendar start = utc(DateConstants.INSTANCE.getUtcTodayCalendar().getTimeInMillis());
        info = shown(DutyInfoFragment.class);
        // Day is assigned to the plan's first day and, after the next day is selected, Night to
        // the second, making the cycle Day, Night.
        tapRow(info.getBinding().listShift, "Day");
        select(duty.getBinding().calendarView, utc(start.getTimeInMillis() + DAY));
        tapRow(info.getBinding().listShift, night);
        duty.getBinding().btnSave.performClick();
        settle();
        assertFalse(duty.getBinding().btnSave.isShown()); // back in view mode
        // No day is overridden yet, so every day from start alternates Day and Night.
        assertShifts(duty, start, null);
        // AlarmHelper: the shifts of today and tomorrow, at their start and 10 minutes before, but none past
        ShadowAlarmManager alarms = shadowOf(activity.getApplication().getSystemService(AlarmManager.class));
        long midnight = day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); // the Night shift starts at 0:00, local time
        waitUntil(() -> alarms.getScheduledAlarms().size() == 3);
        // Day's reminder 10 minutes before soon is already past, since soon is at most 3 minutes
        // away, which leaves three alarms.
        assertEquals(Stream.of(soon.getTimeInMillis(), midnight - 600_000, midnight).sorted().collect(Collectors.toList()), // at 23:47, two are 23:50
                alarms.getScheduledAlarms().stream().map(a -> a.triggerAtTime).sorted().collect(Collectors.toList()));

        duty.getBinding().cardInfo.performClick(); // the selected day, the plan's second, gets its own shift
        idle();
        // The second option on the selected day, the plan's second day, lets that day take its own
        // shift.
        tapDialogItem(1);
        EditDutyDayDialogFragment own = shown(EditDutyDayDialogFragment.class);
        RecyclerView shifts = ((AlertDialog) own.getDialog()).findViewById(R.id.list);
        tapRow(shifts, night);
        // After Night, then Rest is tapped, and assertShifts below expects Rest on that day.
        tapRow(shifts, activity.getString(R.string.duty_rest));
        ((AlertDialog) own.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertShifts(duty, start, utc(start.getTimeInMillis() + DAY));

        waitUntil(() -> alarms.getScheduledAlarms().size() == 1); // tomorrow rests
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // With tomorrow resting, the one alarm left is Day's start at soon.
        assertEquals(soon.getTimeInMillis(), next.triggerAtTime);
        alarms.fireAlarm(next);
        List<Intent> started = shadowOf(activity.getApplication()).getAllStartedServices();
        // The alarm's intent is recorded as a started service but the service isn't run, so the
        // test builds AlarmService from that intent and starts it by hand.
        Intent alarm = started.get(started.size() - 1);
        assertEquals(AlarmService.class.getName(), alarm.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, alarm).create().startCommand(0, 1);
        // The reminder is looked up by the id under which the service posts it.
        Notification reminder = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(19);
        assertTrue(String.valueOf(reminder), shadowOf(reminder).getContentText().toString().startsWith("Day, "));
        assertEquals(Notification.CATEGORY_ALARM, reminder.category); // rings, as the shift reminders were turned on
    }

    /**
     * The shown month's days of the two-day plan from start (Day, Night, ...), but for the overridden
     * day, which rests; and the month's statistics counting them.
     */
    private void assertShifts(DutyAssistantFragment duty, Calendar start, Calendar rest) {
        Map<String, Integer> counts = new HashMap<>();
        for (CalendarCell cell : duty.getBinding().calendarView.getCurrentMonthDays()) {
            // utc(0) with clear() leaves a UTC calendar at midnight of the cell's date; cells
            // count months from 1 and Calendar from 0, hence the −1.
            Calendar day = utc(0);
            day.clear();
            day.set(cell.getYear(), cell.getMonth() - 1, cell.getDay());
            // Whole days from start: a day 3 days after start gives 3, odd, so Night; the result
            // is unused for days before start, which expect no text.
            long days = (day.getTimeInMillis() - start.getTimeInMillis()) / DAY;
            String expected = day.before(start) ? "" : days % 2 == 0 ? "Day" : activity.getString(R.string.duty_evening);
            if (rest != null && day.equals(rest)) expected = activity.getString(R.string.duty_rest);
            assertEquals(CalendarHelper.toDateInt(day) + "", expected, ((DutyDayCell) cell).getBottomText());
            // Only the overridden day is marked as a single day.
            assertEquals(rest != null && day.equals(rest), ((DutyDayCell) cell).getHasSingleDay());
            if (!expected.isEmpty()) counts.merge(expected, 1, Integer::sum);
        }
        RecyclerView list = duty.getBinding().listInfos;
        // The statistics list has one row per shift that has days in the month, so no rows for
        // empty shifts.
        assertEquals(rows(list).toString(), counts.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < counts.size(); i++) {
            View row = item(list, i);
            String shift = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
            assertTrue(shift + " " + counts, ((TextView) row.findViewById(R.id.tv_total)).getText().toString().startsWith(counts.get(shift) + ""));
            // The count is followed by "day" for exactly one day and by "days" otherwise.
            assertEquals("days of the shift", counts.get(shift) + (counts.get(shift) == 1 ? " day" : " days"),
                    ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        }
    }

    @Test
    public void theCarLimitShowsThePlatesDayAndOffersARequestForOtherCities() {
        assertTrue("the row names the car limit: " + rows(), rows().contains("Driving restrictions"));
        LimitAssistantFragment limit = open(R.string.time_assistant, LimitAssistantFragment.class);
        limit.getBinding().layoutCity.performClick();
        idle();
        // The first city in the list, which has rules.
        tapDialogItem(0);
        limit.getBinding().layoutLicense.performClick();
        idle();
        // A plate ending in 8.
        tapMenuItem("8");
        assertEquals("8", limit.getBinding().tvLicense.getText().toString());
        // WidgetUtils.buildCarLimitData, which the daily notification shows: plates ending in 2 or 8 on Tuesdays
        List<String> days = new ArrayList<>();
        ViewGroup rules = limit.getBinding().layoutRuleItems;
        // Each rule row holds the day name as child 0 and the plates as child 1; the rows whose
        // plates mention 8 are collected.
        for (int i = 0; i < rules.getChildCount(); i++) {
            String rule = ((TextView) ((ViewGroup) rules.getChildAt(i)).getChildAt(1)).getText().toString();
            if (rule.contains("8")) days.add(((TextView) ((ViewGroup) rules.getChildAt(i)).getChildAt(0)).getText() + " " + rule);
        }
        assertEquals(1, days.size());
        // Exactly one such row, Tuesday's, which also lists 2; Calendar.TUESDAY − 1 indexes the
        // short week names, and the index reaches Tuesday when the array starts with Sunday.
        assertTrue(days.toString(), days.get(0).startsWith(activity.getResources().getStringArray(R.array.week_short_names)[Calendar.TUESDAY - 1])
                && days.get(0).contains("2"));

        limit.getBinding().layoutCity.performClick();
        idle();
        // The second item is the request for another city: the rules are hidden, and the request
        // button opens the feedback dialog.
        tapDialogItem(1);
        assertEquals(activity.getString(R.string.limit_request_city), limit.getBinding().tvCity.getText().toString());
        assertFalse(limit.getBinding().layoutRuleItems.isShown());
        limit.getBinding().btnRequest.performClick();
        idle();
        assertNotNull(shown(FeedbackDialogFragment.class));
    }

    @Test
    public void workAmountsOfThreeDaysAddUpInTheMonthAndTheStatistics() throws Exception {
        WorkTimeFragment work = open(R.string.work_time, WorkTimeFragment.class);
        work.getBinding().toolbar.getMenu().performIdentifierAction(R.id.menu_preset, 0);
        idle();
        AlertDialog preset = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) preset.findViewById(R.id.tvWorkTime)).setText("7.5");
        preset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Calendar day = utc(DateConstants.INSTANCE.getUtcTodayCalendar().getTimeInMillis());
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -1); // days 1 to 3 of last month: 8 h, 8 h and 2 h overtime, the preset
        // A null entry leaves the fields unset, so that day saves the preset.
        String[][] amounts = {{"8", "0"}, {"8", "2"}, null};
        for (String[] amount : amounts) {
            select(work.getBinding().calendarView, day);
            work.getBinding().ivEdit.performClick();
            idle();
            Dialog editor = shown(WorkTimeEditorDialogFragment.class).requireDialog();
            if (amount != null) {
                ((EditText) editor.findViewById(R.id.tv_work_time)).setText(amount[0]);
                ((EditText) editor.findViewById(R.id.tv_overtime)).setText(amount[1]);
            }
            editor.findViewById(R.id.btn_confirm).performClick();
            settle();
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        String days = activity.getResources().getQuantityString(R.plurals.day, 3, 3);
        // 8 + 8 + 2 + 7.5 makes 25.5 h in the month; the statistics update asynchronously, so the
        // test waits for that total.
        waitUntil(() -> String.join("", rows(work.getBinding().listStat)).contains("25.5h"));
        List<String> month = List.of(String.join("", rows(work.getBinding().listStat)).split("\n"));
        assertTrue(month.toString(), month.containsAll(List.of("7.5h", "25.5h", days)));

        work.getBinding().ibStat.performClick();
        idle();
        waitUntil(() -> ((WorkTimeStatisticsFragment) cover()).getBinding().list.getAdapter().getItemCount() > 0);
        List<String> statistics = List.of(String.join("", rows(((WorkTimeStatisticsFragment) cover()).getBinding().list)).split("\n"));
        // 25.5 h in all, 23.5 h of work (8 + 8 + 7.5) and 2.0 h of overtime over 3 days.
        assertTrue(statistics.toString(), statistics.containsAll(List.of("25.5h", "23.5h", "2.0h", days)));
        WorkTimeStatisticsFragment range = (WorkTimeStatisticsFragment) cover();
        range.getStartDate().set(2024, Calendar.JANUARY, 31);
        range.getEndDate().set(2024, Calendar.MARCH, 1);
        // The items are yyyyMM ints: the range from 31 January to 1 March has to give all three
        // months.
        assertEquals(List.of(202401, 202402, 202403), range.calculateData().getItemList()); // February is not skipped
    }

    @Test
    public void theWorkTimeMonthDrawsItsDayNumbersInTheThemesTextColour() {
        WorkTimeFragment work = open(R.string.work_time, WorkTimeFragment.class);
        int numbers = work.getBinding().calendarView.getNormalTextColor(); // the days' numbers, lunar texts and week names
        // A contrast of 4.5:1 is the WCAG AA minimum for normal text.
        assertTrue(ColorUtils.calculateContrast(numbers, ThemeManager.currentTheme.backgroundColor()) >= 4.5);
        // today, selected, is drawn in the white today colour on the selection circle
        assertEquals(ThemeManager.currentTheme.primaryColor(), work.getBinding().calendarView.getSelectedColor());
    }

    @Test
    public void theClockTakesTheChosenColourAndKeepsIt() {
        row(activity.getString(R.string.full_screen_clock)).performClick();
        // The tap records the intent for the clock, but the activity isn't started; the test
        // builds it from that intent.
        Intent start = shadowOf(activity).getNextStartedActivity();
        ActivityController<FullscreenClockActivity> clock = Robolectric.buildActivity(FullscreenClockActivity.class, start).setup();
        idle();
        clock.get().findViewById(R.id.iv_more).performClick();
        idle();
        tapMenuItem(activity.getString(R.string.menu_colors));
        RecyclerView colors = clock.get().findViewById(R.id.list_colors);
        // Item 1 of the colour list is taken, its colour kept for the checks.
        int chosen = ((ColorInfo) ((RecyclerAdapter) colors.getAdapter()).getItem(1)).getColor(); // the first theme's colour
        item(colors, 1).performClick();
        idle();
        assertEquals(chosen, ((TextView) clock.get().findViewById(R.id.tv_time)).getCurrentTextColor());
        clock.pause().stop().destroy();

        // A new instance built from the same intent still shows the chosen colour, so the choice
        // outlives the activity.
        clock = Robolectric.buildActivity(FullscreenClockActivity.class, start).setup();
        idle();
        assertEquals(chosen, ((TextView) clock.get().findViewById(R.id.tv_time)).getCurrentTextColor());
        clock.pause().stop().destroy();
    }

    /** The clock as drawn: its time (white unless another colour is chosen) on a background it stands out from. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theClocksTimeStandsOutFromItsBackground() {
        row(activity.getString(R.string.full_screen_clock)).performClick();
        ActivityController<FullscreenClockActivity> clock = Robolectric.buildActivity(FullscreenClockActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        View screen = clock.get().getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        // The pixel comes from the actually drawn window, which needs GraphicsMode NATIVE.
        int background = drawn.getPixel(screen.getWidth() / 2, screen.getHeight() - 1); // below the date and time
        int text = ((TextView) clock.get().findViewById(R.id.tv_time)).getCurrentTextColor();
        // The time is compared with the drawn background at the WCAG AA minimum of 4.5:1.
        assertTrue("contrast of the time", ColorUtils.calculateContrast(text, background) >= 4.5);
        clock.pause().stop().destroy();
    }
}
