/*
 * Robolectric tests that drive the calendar tab of MainActivity the way a user would: tapping,
 * swiping, opening menus and dialogs, then checking the cards, the ScheduleView modes and what
 * gets drawn. start() first puts a local calendar holding one event two days back into the
 * CalendarContract provider, launches the activity, and waits until the announcement and quote
 * cards served by the backend rule show up. The fields it fills (controller, activity, calendar,
 * cards) are shared by every test and helper. AppSettings is static and some tests change it, so
 * restoreSettings() destroys the activity and then resets it. The helpers select(),
 * menu()/popup(), row()/index(), waitUntil() and shown() carry most of the interaction. The
 * drawing tests subclass Canvas and override drawText() to record where day numbers actually land.
 */
package me.sysavan.calendar.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static me.sysavan.calendar.MainScreens.findText;
import static me.sysavan.calendar.MainScreens.idle;
import static me.sysavan.calendar.MainScreens.tap;
import static org.robolectric.Shadows.shadowOf;


import almanac.AlmanacCompanion;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import animation.DateCellDrawable;
import animation.EventDrawable;
import animation.RectItem;
import calendar.AppSettings;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.shape.MaterialShapeDrawable;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import me.sysavan.calendar.MainActivity;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.StartHost;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.ui.common.ShareImageFragment;
import me.sysavan.calendar.ui.common.fragments.AddTypeSelectFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AddAnniversaryFragment;
import me.sysavan.calendar.ui.event.EditEventFragment;
import me.sysavan.calendar.ui.note.NoteDetailsFragment;
import me.sysavan.calendar.view.LuckTimeView;
import me.sysavan.scheduleview.view.ScheduleView;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The calendar tab as the user drives it (jobs 7-14): the app starts on MainActivity with an event
 * in the system calendar and the backend stand-in serving an announcement and daily quotes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CalendarTabTest {
    /**
     * The backend rule serves two JSON bodies by file name. The announcement's title and the
     * quote's content are the texts that start() and the tests look for through row().
     */
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(Map.of(
            "announcements.json", "[{\"id\": \"a1\", \"title\": \"Sync is here\", \"content\": \"Set a server.\", \"immediate\": true}]",
            "quotes.json", "[{\"id\": \"q1\", \"content\": \"Well begun is half done.\", \"author\": \"Aristotle\","
                    + " \"translation\": \"良好的开端是成功的一半。\", \"origin_img_urls\": []}]"));

    /**
     * setup() creates this controller; restoreSettings() and the dark mode test destroy it through
     * it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The CalendarFragment that setup showed. Most helpers look up views under its root.
     */
    private CalendarFragment calendar;
    /**
     * The card list under the calendar. row() and index() search only its attached children.
     */
    private RecyclerView cards;
    /**
     * This is two days before today. start() books the event on it, event() checks the mark on its
     * cell, and one test expects its day card to read "2 days ago".
     */
    private final LocalDate eventDay = LocalDate.now().minusDays(2);

    @Before
    public void start() {
        // The StartHost registration and the permission grants happen before the activity is
        // built, so the calendar can be read as soon as it starts.
        Application app = RuntimeEnvironment.getApplication();
        StartHost.register(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.USE_EXACT_ALARM);
        // This calendar row is owner-level and visible, so its events can be listed and shown.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "local");
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        // The query parameters mark the insert as a sync adapter acting for a local account.
        // CalendarContract asks for this when a calendar is created.
        Uri calendars = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "local")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        // The insert returns the new row's content Uri, and parseId takes its trailing id so the
        // event can point at this calendar.
        long calendarId = ContentUris.parseId(app.getContentResolver().insert(calendars, values));
        // The event begins at 10:00 local time on eventDay, given as epoch milliseconds.
        long begin = eventDay.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, "Dentist");
        values.put(CalendarContract.Events.DTSTART, begin);
        // 3600000 ms is one hour, so the event runs from 10:00 to 11:00.
        values.put(CalendarContract.Events.DTEND, begin + 3600000L);
        // CalendarContract requires a time zone for a timed event. The system zone matches the one
        // used to compute begin.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, ZoneId.systemDefault().getId());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

        // setup() takes the activity through create, start, resume and visible, so the calendar
        // fragment already has a view when it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        calendar = shown(CalendarFragment.class);
        cards = calendar.requireView().findViewById(R.id.list);
        // Cards from the backend arrive asynchronously. Waiting for both makes every test start
        // with the full card list.
        waitUntil(() -> row("Sync is here") != null && row("Well begun") != null);
    }

    @After
    public void restoreSettings() {
        // The activity is torn down before the settings are reset, so the resets below cannot act
        // on a live screen.
        controller.pause().stop().destroy(); // a change of Dark mode would recreate every activity left alive
        // These restore the defaults for the day info card, calendar mode and dark mode, which
        // some tests change. AppSettings is static and would otherwise carry into the next test.
        AppSettings.settings.setShowDayInfo(true);
        AppSettings.displaySettings.setCalendarMode(0);
        AppSettings.settings.setDarkMode(0);
    }

    @Test
    public void selectingADayShowsItsCardsAndAModeIsKept() {
        assertNotNull("today's sentence card", row("Well begun is half done."));
        // Taps the announcement card's "Dismiss" text. waitUntil then gives the list time to drop
        // the card.
        tap(row("Sync is here"), "Dismiss");
        waitUntil(() -> row("Sync is here") == null);
        assertNull("a closed announcement stays away", row("Sync is here"));

        // Calls the fragment's selection callback directly instead of using select(), then waits
        // for the event's card rather than for the selected day.
        calendar.onDateSelected(eventDay.getYear(), eventDay.getMonthValue(), eventDay.getDayOfMonth());
        waitUntil(() -> row("Dentist") != null);
        assertNotNull("the event's card on its day", row("Dentist"));
        // The "Week " card is the day info card. Its relative wording is checked against eventDay,
        // which lies two days back.
        assertNotNull("a past day reads as gone on the day card", findText(row("Week "), "2 days ago"));
        // Three days ahead, so the same day card should now read in the future tense.
        select(LocalDate.now().plusDays(3));
        waitUntil(() -> row("In 3 days") != null);
        assertNotNull("a coming day reads as coming on the day card", row("In 3 days"));

        menu();
        // The mode menu's entries are the children of layout_menu in the popup that menu() opened.
        ViewGroup modes = popup().getContentView().findViewById(R.id.layout_menu);
        // The second entry maps to mode 2. The test checks both the ScheduleView and the saved
        // setting, so the choice has to persist.
        modes.getChildAt(1).performClick();
        idle();
        View calendarView = calendar.requireView().findViewById(R.id.calendarView);
        assertEquals(2, ((ScheduleView) calendarView).getCurrentMode());
        assertEquals(2, AppSettings.displaySettings.getCalendarMode());
    }

    @Test
    public void theDayInfoCardOpensTheAlmanacAndTheCardCanBeHidden() {
        View dayInfo = row("Week ");
        // layout_yj inside the day info card opens the almanac.
        dayInfo.findViewById(R.id.layout_yj).performClick();
        idle();
        AlmanacFragment almanac = shown(AlmanacFragment.class);
        assertNotNull("the almanac opens from the day info card", almanac);
        // The almanac page shows the date in ISO form, which is what LocalDate.toString() yields.
        assertNotNull("today's page", findText(almanac.requireView(), LocalDate.now().toString()));
        // Only the first comma-separated item of the card's "suits" text is looked up on the
        // almanac page.
        String suits = ((TextView) dayInfo.findViewById(R.id.tv_y)).getText().toString();
        assertNotNull("what the day suits", findText(almanac.requireView(), suits.split(", ")[0]));

        menu();
        tap(popup().getContentView(), activity.getString(R.string.menu_card_settings));
        ManageCardFragment manage = shown(ManageCardFragment.class);
        assertNotNull(manage);
        // Tapping the day info entry in card settings toggles that card off. back() then returns
        // to the calendar, where the card should disappear.
        tap(manage.requireView(), activity.getString(R.string.text_day_info));
        back();
        waitUntil(() -> row("Week ") == null);
        assertNull("the hidden day info card", row("Week "));
        // The hidden state is saved to settings. restoreSettings() turns it back on.
        assertFalse(AppSettings.settings.getShowDayInfo());
    }

    @Test
    public void theScreenshotIsSavedAndSharedAndTheAddChooserOpensANewNote() {
        menu();
        tap(popup().getContentView(), activity.getString(R.string.share_screenshot));
        ShareImageFragment share = shown(ShareImageFragment.class);
        assertNotNull("the screenshot's preview", share);
        ImageView image = share.requireView().findViewById(R.id.iv_image);
        waitUntil(() -> image.getDrawable() != null);
        assertNotNull("the calendar's image", image.getDrawable());

        tap(share.requireView(), "Save");
        // Save starts ACTION_CREATE_DOCUMENT for a result. The test takes that request, registers
        // a byte stream behind a made-up document Uri, and answers with RESULT_OK so the image is
        // written into the stream.
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        Uri document = Uri.parse("content://documents/calendar.png");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(document, saved);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        idle();
        // A PNG file starts with one byte followed by the ASCII letters "PNG", so bytes 1 to 3 of
        // the written data must read "PNG".
        assertEquals("a PNG is written to the picked document", "PNG", new String(saved.toByteArray(), 1, 3));
        // Share should start an ACTION_SEND whose EXTRA_STREAM carries the image's Uri.
        tap(share.requireView(), "Share");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Leaves the preview before the add button is tried.
        back();

        // fab_add opens the chooser, and the chooser's fab_note opens an empty note.
        activity.findViewById(R.id.fab_add).performClick();
        idle();
        AddTypeSelectFragment chooser = shown(AddTypeSelectFragment.class);
        assertNotNull("the add chooser", chooser);
        chooser.requireView().findViewById(R.id.fab_note).performClick();
        idle();
        assertNotNull("a new note", shown(NoteDetailsFragment.class));
    }

    @Test
    public void eachModeShowsTheSelectedDayWithItsEvent() {
        select(eventDay);
        ScheduleView view = calendar.requireView().findViewById(R.id.calendarView);
        // Menu entry i is expected to set modes[i], so the portrait menu needs at least five
        // entries in this order.
        int[] modes = {0, 2, 3, 4, 5}; // the menu's day, week, works, holiday and vacation entries
        for (int i = 0; i < modes.length; i++) {
            menu();
            ((ViewGroup) popup().getContentView().findViewById(R.id.layout_menu)).getChildAt(i).performClick();
            // Each mode change lays the view out again. The wait lasts until the event appears,
            // either as its own drawable or as a mark on its day.
            waitUntil(() -> event(view, "Dentist"));
            assertEquals(modes[i], view.getCurrentMode());
            assertTrue("mode " + modes[i] + " shows the selected day", showsDay(view, eventDay));
            assertTrue("mode " + modes[i] + " shows the day's event", event(view, "Dentist"));
            // toBitmap() must render in every mode without returning null.
            assertNotNull(view.toBitmap());
            // Changing the mode must not clear the day's cards below the calendar.
            assertNotNull("the day's cards stay", row("Dentist"));
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land") // a tablet: a phone's landscape month has no room under its 40dp days for bars
    public void landscapeHasNoDayModeAndShowsTheMonth() {
        select(eventDay);
        ScheduleView view = calendar.requireView().findViewById(R.id.calendarView);
        waitUntil(() -> event(view, "Dentist"));
        assertTrue(view.isLandMode());
        // In landscape the view opens on mode 2, the month with event bars, in place of a day
        // mode.
        assertEquals("the month with event bars for the day mode", 2, view.getCurrentMode());
        assertTrue(showsDay(view, eventDay));
        assertTrue(event(view, "Dentist"));
        menu();
        ViewGroup modes = popup().getContentView().findViewById(R.id.layout_menu);
        // Landscape drops the day entry, so only four entries remain. Index 3 is the vacation
        // entry, which sets mode 5, as in the portrait list.
        assertEquals("week, works, holiday, vacation", 4, modes.getChildCount());
        modes.getChildAt(3).performClick();
        waitUntil(() -> view.getCurrentMode() == 5 && event(view, "Dentist"));
        assertTrue(showsDay(view, eventDay));
        assertTrue(event(view, "Dentist"));
        assertNotNull(view.toBitmap());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w891dp-h411dp-land-xhdpi")
    public void aPhoneInLandscapeShowsEveryDayNumberOfTheMonthWhole() {
        ScheduleView view = calendar.requireView().findViewById(R.id.calendarView);
        assertEquals("the month", 2, view.getCurrentMode());
        app.calendar.view.CalendarConfig page = shownPage(view);
        List<DateCellDrawable> days = page.getDays();
        // The bottom of the first weekday label marks where the weekday header ends. No day number
        // may start above it.
        float header = page.getWeekdayLabels().get(0).bounds.bottom;
        Set<Integer> whole = new HashSet<>(); // the days whose number is drawn from below the weekday names to above the view's bottom
        // The overriding Canvas is only drawn into to capture text calls. Its bitmap is never
        // read.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // baseline+ascent (the ascent is negative) gives the glyph's top and
                // baseline+descent its bottom. mapPoints applies the canvas's current matrix, so
                // both are in view coordinates at the moment of the call.
                float[] at = {x, y + paint.ascent(), x, y + paint.descent()};
                getMatrix().mapPoints(at);
                for (DateCellDrawable day : days) {
                    // A call counts for a day only if its text is the day's number, centred on the
                    // cell, with its baseline inside the cell and the glyph between the header and
                    // the view's bottom. Keys go into a set, so a number drawn twice counts once.
                    if (text.equals(String.valueOf(day.getDay())) && x == day.bounds.centerX() && day.bounds.contains(x, y)
                            && at[1] >= header && at[3] <= view.getHeight()) whole.add(day.getKey());
                }
            }
        });
        // Every cell on the shown page has to pass the check at least once for the counts to
        // match.
        assertEquals("every day of the month shows its number whole", days.size(), whole.size());
    }

    @Test
    public void theAlmanacSwipesDayByDayAndShowsItsHoursAndHeadings() {
        row("Week ").findViewById(R.id.layout_yj).performClick();
        idle();
        AlmanacFragment almanac = shown(AlmanacFragment.class);
        ViewPager2 pager = almanac.requireView().findViewById(R.id.view_pager);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pager.beginFakeDrag();
        // Dragging left by 60% of the width passes the halfway point, so the pager settles on the
        // next page, tomorrow.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        waitUntil(() -> page(pager, tomorrow) != null);
        View page = page(pager, tomorrow);
        assertNotNull("the next day's page", page);
        assertNotNull(findText(page, activity.getString(R.string.almanac_suits)));
        assertNotNull(findText(page, activity.getString(R.string.almanac_lucky_hours)));
        // The lucky hours view of the new page holds its period items.
        List<AlmanacCompanion> hours = ((LuckTimeView) page.findViewById(R.id.luck_time_view)).getItems();
        // A day splits into twelve periods of two hours each.
        assertEquals("twelve two-hour periods", 12, hours.size());
        // The first and last periods are checked by the last character of their names, and each
        // period's luck must be one of the two allowed values.
        assertTrue(hours.get(0).getGanZhi(), hours.get(0).getGanZhi().endsWith("子"));
        assertTrue(hours.get(11).getGanZhi().endsWith("亥"));
        for (AlmanacCompanion hour : hours) assertTrue(hour.getLuck(), "吉".equals(hour.getLuck()) || "凶".equals(hour.getLuck()));
        ScheduleView view = calendar.requireView().findViewById(R.id.calendarView);
        // The calendar's selected position uses the same yyyymmdd number as key(), so paging the
        // almanac also moves the calendar's selection.
        assertEquals("the calendar follows the page", key(tomorrow), view.getCalendarContext().getSelectedPosition());

        pager.beginFakeDrag();
        // A drag right by the same amount returns to the previous page, today.
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        waitUntil(() -> page(pager, LocalDate.now()) != null);
        assertNotNull("back to today's page", page(pager, LocalDate.now()));
    }

    @Test
    public void draggingACardReordersTheDayCards() {
        // index() gives -1 for a missing card, so the lower bound keeps a missing day info card
        // from passing.
        assertTrue("day info comes first", index("Week ") >= 0 && index("Week ") < index("Well begun"));
        menu();
        tap(popup().getContentView(), activity.getString(R.string.menu_card_settings));
        RecyclerView list = shown(ManageCardFragment.class).requireView().findViewById(R.id.list);
        // The rows in card settings are found by their labels. The day info row is dragged below
        // the sentence row.
        View dayInfo = MainScreens.row(list, activity.getString(R.string.text_day_info));
        View sentence = MainScreens.row(list, activity.getString(R.string.daily_sentence));
        list.requestLayout(); // back to its size on screen
        idle();
        View handle = dayInfo.findViewById(R.id.iv_drag);
        // The touch point is the centre of the drag handle. The row's top in the list is added to
        // the handle's own offset, which gives list coordinates.
        float x = handle.getX() + handle.getWidth() / 2f;
        float y = dayInfo.getY() + handle.getY() + handle.getHeight() / 2f;
        // Dragging down to the bottom of the sentence row moves the day info row past it.
        float to = sentence.getBottom();
        long time = SystemClock.uptimeMillis();
        // The gesture is built by hand: a down, moves in 10 px steps, then an up. Each move is
        // followed by 20 ms of main looper time so the drag's callbacks and animations run between
        // moves.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float at = y; at < to; at += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        idle();
        back();
        // Leaving the settings screen applies the new order to the calendar's card list.
        waitUntil(() -> index("Well begun") >= 0 && index("Well begun") < index("Week "));
        assertTrue("the sentence card now comes before the day info card", index("Well begun") < index("Week "));
    }

    @Test
    public void theAddChooserMakesAnEventANoteAndAnAnniversaryOnTheSelectedDay() {
        LocalDate day = LocalDate.now().plusDays(3);
        select(day);
        add(R.id.fab_event);
        EditEventFragment event = shown(EditEventFragment.class);
        assertNotNull("the event editor", event);
        ((EditText) event.requireView().findViewById(R.id.et_title)).setText("Checkup");
        // The editor starts a new event on the selected day, an hour after the clock's next half
        // hour: from 22:30 on, that hour runs past midnight into the next day.
        LocalDateTime start = LocalDateTime.ofInstant(event.eventBuilder.getDateStart().toInstant(), ZoneId.systemDefault());
        assertTrue("the event starts on the selected day, or just past its midnight late in the evening: " + start,
                start.toLocalDate().equals(day) || start.toLocalDate().equals(day.plusDays(1)) && start.getHour() < 2);
        // The event is saved with only its title changed from the editor's defaults.
        event.requireView().findViewById(R.id.btnSave).performClick();
        idle();

        add(R.id.fab_note);
        ((EditText) shown(NoteDetailsFragment.class).requireView().findViewById(R.id.etText)).setText("Buy flowers");
        back();
        back();

        // Two anniversaries, one solar and one lunar, both on the selected day.
        addAnniversary("Wedding", false);
        addAnniversary("Grandma", true);

        // Going to today first makes the next selection a real change, even when the event's day
        // equals the day already selected.
        select(LocalDate.now());
        select(start.toLocalDate());
        // The event's card shows on its start date, which can be the day after the selected one
        // late in the evening.
        waitUntil(() -> MainScreens.row(cards, "Checkup") != null);
        assertNotNull("the event's card", MainScreens.row(cards, "Checkup"));
        select(day);
        waitUntil(() -> MainScreens.row(cards, "Buy flowers") != null
                && MainScreens.row(cards, "Wedding") != null && MainScreens.row(cards, "Grandma") != null);
        assertNotNull("the note's card", MainScreens.row(cards, "Buy flowers"));
        assertNotNull("the anniversary's card", MainScreens.row(cards, "Wedding"));
        assertNotNull("the lunar anniversary's card", MainScreens.row(cards, "Grandma"));
    }

    @Test
    public void aDatePickedInTheJumpDialogSelectsThatDayAndItsMonth() {
        calendar.requireView().findViewById(R.id.layoutSelectMonth).performClick();
        idle();
        DateSelectDialogFragment jump = shown(DateSelectDialogFragment.class);
        // The number pickers are set directly, then confirmed. The expected selection's key is
        // 20270105.
        jump.getBinding().npYear.setValue(2027);
        jump.getBinding().npMonth.setValue(1);
        jump.getBinding().npDay.setValue(5);
        jump.getBinding().btnConfirm.performClick();
        LocalDate picked = LocalDate.of(2027, 1, 5);
        waitUntil(() -> calendar.getSelectedDay() != null && calendar.getSelectedDay().getDateInt() == key(picked));
        assertEquals(key(picked), calendar.getSelectedDay().getDateInt());
        // The month view shown must include 5 January 2027.
        assertTrue("the calendar shows January 2027", showsDay(calendar.requireView().findViewById(R.id.calendarView), picked));
    }

    @Test
    public void theJumpDialogsDigitsStandOutFromItsSheetInDarkMode() {
        // Dark mode is read when the activity starts, so the activity is destroyed, the setting
        // changed, and start() run again to relaunch it.
        controller.pause().stop().destroy();
        AppSettings.settings.setDarkMode(1);
        start();
        calendar.requireView().findViewById(R.id.layoutSelectMonth).performClick();
        idle();
        DateSelectDialogFragment jump = shown(DateSelectDialogFragment.class);
        // The sheet colour is the fill of the MaterialShapeDrawable behind the dialog's root view.
        int sheet = ((MaterialShapeDrawable) ((View) jump.requireView().getParent()).getBackground()).getFillColor().getDefaultColor();
        // 4.5:1 is the WCAG minimum contrast ratio for normal text. Both the plain digits and the
        // selected value must reach it against the sheet.
        assertTrue("the digits", ColorUtils.calculateContrast(jump.getBinding().npYear.getTextColor(), sheet) >= 4.5);
        assertTrue("the picked value", ColorUtils.calculateContrast(jump.getBinding().npYear.getSelectedTextColor(), sheet) >= 4.5);
    }

    @Test
    public void theFontSizeDialogsButtonsAndResetChangeTheCalendarsNumbers() {
        menu();
        tap(popup().getContentView(), activity.getString(R.string.menu_font_size));
        View dialog = shown(FontSizeDialogFragment.class).getBinding().getRoot();
        View numbers = dialog.findViewById(R.id.layout_date_number_size);
        // The size is read from the calendar's style, so the dialog's buttons must apply at once
        // and not only on closing.
        float before = size();
        press(numbers.findViewById(R.id.ib_increase));
        assertTrue("+ makes the numbers larger", size() > before);
        // The first minus takes the size back toward where it started and the second goes below
        // it, so the check is against the starting size.
        press(numbers.findViewById(R.id.ib_decrease));
        press(numbers.findViewById(R.id.ib_decrease));
        assertTrue("- makes them smaller", size() < before);
        press(dialog.findViewById(R.id.btn_reset));
        // Reset must return the size to the starting value within 0.01.
        assertEquals("Reset brings back the default size", before, size(), 0.01f);
    }

    private float size() {
        // Reads the day number text size from the ScheduleView's current style.
        return ((ScheduleView) calendar.requireView().findViewById(R.id.calendarView)).getCalendarContext().getStyle().getDayTextSize();
    }

    /** The month page that the calendar shows. */
    public static app.calendar.view.CalendarConfig shownPage(ScheduleView view) {
        // Stays null when no page has the layout's current index. When several match, the last one
        // wins.
        app.calendar.view.CalendarConfig page = null;
        for (app.calendar.view.CalendarConfig p : view.getLayout().getPages()) if (p.getPageIndex() == view.getLayout().getPageIndex()) page = p;
        return page;
    }

    private static void press(View view) {
        // Clicks, then idles so the click's effects are done before the next reading.
        view.performClick();
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void theMonthShowsItsFirstWeekBelowTheHeaderAndItsRowsFillTheView() {
        // The month's last day puts the selection in the last row of the month page.
        select(LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth())); // in the last row
        ScheduleView view = calendar.requireView().findViewById(R.id.calendarView);
        // In portrait at this size the view opens on mode 0.
        assertEquals("the month", 0, view.getCurrentMode());
        app.calendar.view.CalendarConfig page = shownPage(view);
        List<DateCellDrawable> days = page.getDays();
        float header = page.getWeekdayLabels().get(0).bounds.bottom;
        Map<String, Float> tops = new HashMap<>(); // the drawn top of each first-week number, by its x
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only the glyph's top is needed here, mapped into view coordinates as in the
                // landscape test.
                float[] at = {x, y + paint.ascent()};
                getMatrix().mapPoints(at);
                // The first seven cells form the first week's row.
                for (int i = 0; i < 7; i++) {
                    // Keyed by the number's text, so the seven first-week numbers must all differ,
                    // which they do as consecutive dates. merge with min keeps the highest top
                    // when a number is drawn more than once.
                    if (text.equals(String.valueOf(days.get(i).getDay())) && x == days.get(i).bounds.centerX()) tops.merge(text, at[1], Math::min);
                }
            }
        });
        assertEquals("the first week's seven numbers are drawn", 7, tops.size());
        for (Map.Entry<String, Float> top : tops.entrySet()) assertTrue("day " + top.getKey() + " below the weekday names", top.getValue() >= header);
        // The pitch is one row's height: the distance from the first cell's top to the top of the
        // cell directly below it.
        float pitch = days.get(7).bounds.top - days.get(0).bounds.top;
        // For example, with rows starting at 100 and a 250 px pitch, a last row starting at 1350
        // must give 1350 + 250 = 1600, the view's height, within 1 px.
        assertEquals("the rows reach the bottom of the view", view.getHeight(), days.get(days.size() - 1).bounds.top + pitch, 1f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFourTabIconsAreFourShapes() {
        Menu tabs = ((NavigationBarView) activity.findViewById(R.id.nav_view)).getMenu();
        Set<String> shapes = new HashSet<>();
        // Each tab icon is reduced to its pixel mask. The set keeps only distinct masks, so two
        // look-alike icons would give fewer than four.
        for (int i = 0; i < tabs.size(); i++) shapes.add(mask(tabs.getItem(i).getIcon()));
        assertEquals("calendar, events, countdown and tools look apart", 4, shapes.size());
    }

    /** The icon drawn at 24 by 24 pixels, a '#' for each pixel it covers and a '.' for each it leaves. */
    private static String mask(Drawable icon) {
        Bitmap drawn = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        // The icon is forced to 24 by 24 bounds so every mask has the same 576 characters.
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(drawn));
        StringBuilder mask = new StringBuilder();
        // p walks the pixels row by row: x is p % 24 and y is p / 24, so p = 25 is pixel (1, 1).
        // An alpha above 127 counts as covered.
        for (int p = 0; p < 24 * 24; p++) mask.append(Color.alpha(drawn.getPixel(p % 24, p / 24)) > 127 ? '#' : '.');
        return mask.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAddChooserNamesEachChoiceBesideItsButtonAndItsCloseButtonShowsAndCloses() {
        activity.findViewById(R.id.fab_add).performClick();
        idle();
        View chooser = shown(AddTypeSelectFragment.class).requireView();
        // The labels are matched by the chooser's own texts and paired with the button each one
        // should sit beside.
        Map<String, Integer> choices = Map.of("New event", R.id.fab_event, "New note", R.id.fab_note, "New anniversary", R.id.fab_anniversary);
        choices.forEach((name, button) -> {
            View label = findText(chooser, name);
            assertNotNull(name, label);
            // A label counts as beside its button when both share the same parent view.
            assertEquals(name + " beside its button", chooser.findViewById(button).getParent(), label.getParent());
        });
        ImageView close = chooser.findViewById(R.id.fab_close);
        assertNotNull("the close button has a face", close.getDrawable());
        // More than 24 covered pixels out of 576, at least a full row's worth, shows the close
        // icon actually draws a shape.
        assertTrue("the close button's shape is drawn", mask(close.getDrawable()).chars().filter(c -> c == '#').count() > 24);
        close.performClick();
        // Closing may animate, so the test waits until the fragment manager no longer holds the
        // chooser.
        waitUntil(() -> shown(AddTypeSelectFragment.class) == null);
        assertNull("the chooser closes", shown(AddTypeSelectFragment.class));
    }

    private void select(LocalDate day) {
        // Goes through the fragment's selection callback, then waits until the fragment reports
        // the same yyyymmdd key as selected.
        calendar.onDateSelected(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        waitUntil(() -> calendar.getSelectedDay() != null && calendar.getSelectedDay().getDateInt() == key(day));
    }

    private void add(int choice) {
        // Opens the chooser, then clicks one of its buttons (fab_event, fab_note or
        // fab_anniversary) by id.
        activity.findViewById(R.id.fab_add).performClick();
        idle();
        shown(AddTypeSelectFragment.class).requireView().findViewById(choice).performClick();
        idle();
    }

    private void addAnniversary(String title, boolean lunar) {
        add(R.id.fab_anniversary);
        AddAnniversaryFragment anniversary = shown(AddAnniversaryFragment.class);
        assertNotNull("the anniversary editor", anniversary);
        ((EditText) anniversary.requireView().findViewById(R.id.et_text)).setText(title);
        // Save is pressed both before and after the lunar switch is set. The anniversary variable
        // from the first lookup is reused, so both presses go to the same editor's view.
        anniversary.requireView().findViewById(R.id.btn_save).performClick();
        idle();
        ((CompoundButton) anniversary.requireView().findViewById(R.id.switch_lunar)).setChecked(lunar);
        anniversary.requireView().findViewById(R.id.btn_save).performClick();
        idle();
    }

    private static int key(LocalDate day) {
        // For example, 5 January 2027 gives 20270000 + 100 + 5 = 20270105, the same form as
        // getDateInt() and getSelectedPosition().
        return day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
    }

    /** Whether the page the view rests on holds the day. */
    private static boolean showsDay(ScheduleView view, LocalDate day) {
        for (app.calendar.view.CalendarConfig page : view.getLayout().getPages()) {
            // Only the page at the layout's current index counts. Cells on neighbouring pages do
            // not.
            if (page.getPageIndex() != view.getLayout().getPageIndex()) continue;
            for (DateCellDrawable cell : page.getDays()) if (cell.getKey() == key(day)) return true;
        }
        return false;
    }

    /** Whether the view's pages lay out an event of the title (a day mode marks the event's day). */
    private boolean event(ScheduleView view, String title) {
        // Items are checked in the map's order. An EventDrawable with the title returns true at
        // once.
        for (RectItem item : view.getLayout().getItems().values()) {
            if (item instanceof EventDrawable && ((EventDrawable) item).getEvent().getTitle().equals(title)) return true;
            // In modes 0 and 1 the mark on eventDay's cell decides the answer as soon as that cell
            // is reached, whatever the title.
            if (view.getCurrentMode() <= 1 && item instanceof DateCellDrawable && ((DateCellDrawable) item).getKey() == key(eventDay)) {
                return ((DateCellDrawable) item).getShowMark();
            }
        }
        return false;
    }

    /** The almanac page of the day, if it is the one shown. */
    private static View page(ViewPager2 pager, LocalDate day) {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
        // Gives null while the current page is not yet bound or shows a different date, which lets
        // callers wait on it.
        return holder == null || findText(holder.itemView, day.toString()) == null ? null : holder.itemView;
    }

    private int index(String text) {
        View found = row(text);
        // The position is among the list's attached children, so two results compare on-screen
        // order only.
        return found == null ? -1 : cards.indexOfChild(found);
    }


    private void back() {
        // Goes through the back dispatcher, so fragment and dialog back handlers run as they would
        // for a real back press.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private void menu() {
        // ibMore opens the popup menu that popup() then reads.
        calendar.requireView().findViewById(R.id.ibMore).performClick();
        idle();
    }

    private static PopupWindow popup() {
        // Robolectric records the most recently shown PopupWindow, which is the one menu() just
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View row(String text) {
        // No adapter yet means no cards.
        if (cards.getAdapter() == null) return null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Returns the card, the list's direct child, rather than the text view that matched.
            View found = findText(cards.getChildAt(i), text);
            if (found != null) return cards.getChildAt(i);
        }
        return null;
    }

    private void waitUntil(BooleanSupplier condition) {
        // Runs up to 100 rounds of idling the main looper and sleeping 100 ms, about ten seconds
        // in all. On timeout it returns quietly, so the callers' own asserts report the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Looks the fragment up through the activity's fragment manager, so each call sees the
        // current back stack.
        return MainScreens.find(activity.getSupportFragmentManager(), type);
    }

}
