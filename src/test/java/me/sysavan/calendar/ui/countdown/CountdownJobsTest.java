/*
 * Runs the app's main screens through the countdown tab: the fixed tabs and their built-in
 * holiday, festival and solar-term lists, adding, editing and deleting anniversaries, managing
 * groups, solar and lunar anniversaries in a group, milestones, and the share card as an image.
 * Expected dates come from LocalDate.now() and the Solar/Lunar calendar library, so each assertion
 * follows the day the test runs on. The page helpers switch the ViewPager2 and wait for the
 * matching child fragment's list to fill, and comingRow scrolls to the next future entry with a
 * given title. The drag and milestone tests build their own touch events from view offsets.
 */
package me.sysavan.calendar.ui.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.device.WidgetUtils;
import calendar.AppSettings;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.shawnlin.numberpicker.NumberPicker;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;
import me.sysavan.base.adapter.RecyclerAdapter;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.data.CountdownEntity;
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment;
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AddAnniversaryFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AddCountdownGroupDialogFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFragment;
import me.sysavan.calendar.ui.countdown.anniversary.EditAnniversaryFragment;
import me.sysavan.calendar.ui.countdown.anniversary.EditAnniversaryParentFragment;
import me.sysavan.calendar.ui.countdown.anniversary.GroupManageFragment;
import me.sysavan.calendar.ui.countdown.anniversary.ShareAnniversaryFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 23-27: the countdown tab, its groups, anniversaries and the built-in holiday lists. */
@RunWith(RobolectricTestRunner.class)
public class CountdownJobsTest extends MainScreens {

    /**
     * Looked up again on every call instead of being kept in a field.
     */
    private CountdownFragment countdown() {
        return shown(CountdownFragment.class);
    }

    /**
     * Tab titles in tab order; a tab with no text comes out as "null" through String.valueOf.
     */
    private List<String> tabs() {
        TabLayout tabs = countdown().requireView().findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }

    /** The list of the page at the position, once the page (of the type) has filled it. */
    private RecyclerView page(int position, Class<? extends Fragment> type) {
        // isInstance also accepts subclasses of the given type.
        return page(position, type::isInstance);
    }

    /** The list of the group's own tab, once filled. */
    private RecyclerView groupPage(String group) {
        // The group argument is compared as well, because another AnniversaryFragment page (such
        // as the first tab's) would otherwise match too; indexOf gives -1 when the group has no
        // tab.
        return page(tabs().indexOf(group), page -> page instanceof AnniversaryFragment
                && group.equals(page.requireArguments().getString("group")));
    }

    /**
     * Moves to the page without animation, then polls until a fragment matching isPage has a view
     * whose list has an adapter with at least one item; when several match, the last one wins. The
     * one-element array holds the result because the lambda can only capture effectively final
     * locals.
     */
    private RecyclerView page(int position, Predicate<Fragment> isPage) {
        ((ViewPager2) countdown().requireView().findViewById(R.id.view_pager)).setCurrentItem(position, false);
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            for (Fragment page : countdown().getChildFragmentManager().getFragments()) {
                // The view check keeps list() from calling requireView on a page that has not
                // built its view yet, which would throw.
                if (isPage.test(page) && page.getView() != null) list[0] = list(page);
            }
            // An empty list keeps the wait going, so this helper only suits pages that are
            // expected to have entries.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.list);
    }

    /**
     * Runs the toolbar's menu item as a tap would (flags 0), then calls idle() so whatever it
     * opens is in place for the caller.
     */
    private void menu(Fragment fragment, int itemId) {
        ((Toolbar) fragment.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The row of the first entry after today with the title: its date must be the expected one. */
    private View comingRow(RecyclerView list, String title, LocalDate expected) {
        List<Object> entries = ((RecyclerAdapter) list.getAdapter()).getUnmodifiableModels();
        // Today as a yyyyMMdd integer, for example 2024-03-08 gives 20240308, so an entry whose
        // start is 20241225 counts as coming; this relies on getStart().toInt() using the same
        // form.
        int today = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        for (int position = 0; position < entries.size(); position++) {
            CountdownEntity entry = (CountdownEntity) entries.get(position);
            // Every model is cast to CountdownEntity, so a list holding any other type would fail
            // here.
            if (!entry.getTitle().equals(title) || entry.getStart().toInt() <= today) continue;
            // The title is the assertion message, so a failure names the entry whose next date is
            // wrong.
            assertEquals(title, expected, LocalDate.of(entry.getStart().getYear(), entry.getStart().getMonth(), entry.getStart().getDay()));
            list.scrollToPosition(position);
            // After scrolling, the list is measured and laid out so the row's view holder exists;
            // findViewHolderForAdapterPosition gives null for positions that have not been laid
            // out.
            relayout(list);
            return list.findViewHolderForAdapterPosition(position).itemView;
        }
        // Reached when no entry with that title lies after today.
        throw new AssertionError(title + " not listed");
    }

    private String daysLeft(LocalDate date) {
        // The day count serves as both the plural quantity and the format argument; for example, a
        // date 3 days ahead selects quantity 3 and shows 3.
        int days = (int) ChronoUnit.DAYS.between(LocalDate.now(), date);
        return activity.getResources().getQuantityString(R.plurals.count_left, days, days);
    }

    @Test
    public void theTabsListHolidayPlansFestivalsAndSolarTerms() {
        selectTab(R.id.tab_countdown);
        // Four fixed tabs in this order; the holiday page at position 1 must include the national
        // holiday entry for the year.
        assertEquals(List.of("Anniversary", "Holidays", "Popular holidays", "Solar terms"), tabs());
        assertNotNull("the year's public holiday plan", row(page(1, VacationFragment.class), "国庆节"));

        LocalDate today = LocalDate.now();
        // Today's lunar date; its lunar year can be the previous Gregorian year in January and
        // February, before the lunar new year.
        Lunar lunar = Solar.fromYmd(today.getYear(), today.getMonthValue(), today.getDayOfMonth()).getLunar();
        RecyclerView festivals = page(2, PopularHolidaysFragment.class);
        LocalDate christmas = LocalDate.of(today.getYear(), 12, 25);
        // A Christmas on or before today moves to next year, because comingRow only takes entries
        // after today.
        if (!christmas.isAfter(today)) christmas = christmas.plusYears(1);
        // First day of the next lunar year; the current lunar year began on or before today, so
        // this is always after today.
        LocalDate springFestival = date(Lunar.fromYmd(lunar.getYear() + 1, 1, 1).getSolar());
        LocalDate qixi = date(Lunar.fromYmd(lunar.getYear(), 7, 7).getSolar());
        // If this lunar year's seventh-month seventh day has passed or is today, next lunar year's
        // is expected.
        if (!qixi.isAfter(today)) qixi = date(Lunar.fromYmd(lunar.getYear() + 1, 7, 7).getSolar());
        assertNotNull(findText(comingRow(festivals, "圣诞节", christmas), daysLeft(christmas)));
        assertNotNull(findText(comingRow(festivals, "春节", springFestival), daysLeft(springFestival)));
        assertNotNull(findText(comingRow(festivals, "七夕节", qixi), daysLeft(qixi)));

        LocalDate day = today.plusDays(1);
        // Walks forward from tomorrow to the first day that carries a solar term; terms come about
        // every 15 days, so the loop stops soon.
        while (Solar.fromYmd(day.getYear(), day.getMonthValue(), day.getDayOfMonth()).getLunar().getJieQi().isEmpty()) {
            day = day.plusDays(1);
        }
        String term = Solar.fromYmd(day.getYear(), day.getMonthValue(), day.getDayOfMonth()).getLunar().getJieQi();
        assertNotNull(findText(comingRow(page(3, SolarFragment.class), term, day), daysLeft(day)));
    }

    @Test
    public void anAnniversaryIsAddedOpenedEditedAndDeleted() {
        selectTab(R.id.tab_countdown);
        click(main().requireView(), R.id.fab_add);
        AddAnniversaryFragment add = shown(AddAnniversaryFragment.class);
        ((EditText) add.requireView().findViewById(R.id.et_text)).setText("Wedding");
        // Saved without a date being picked, which is why the details below must count down to
        // "Today".
        click(add.requireView(), R.id.btn_save); // the type chosen, on to the details
        ((EditText) add.requireView().findViewById(R.id.et_person)).setText("Ann and Bob");
        click(add.requireView(), R.id.btn_save);
        RecyclerView anniversaries = list(shown(AnniversaryFragment.class));
        assertNotNull("listed", row(anniversaries, "Wedding"));

        tap(row(anniversaries, "Wedding"), "Wedding");
        AnniversaryDetailsFragment details = shown(AnniversaryDetailsFragment.class);
        assertNotNull(findText(details.requireView(), "Ann and Bob"));
        assertNotNull("counted down to", findText(details.requireView().findViewById(R.id.tv_countdown), "Today"));

        menu(details, R.id.item_edit);
        EditAnniversaryParentFragment edit = shown(EditAnniversaryParentFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_person)).setText("Ann and Ben");
        click(edit.requireView(), R.id.btn_save);
        assertNotNull("the details show the edit", findText(details.requireView(), "Ann and Ben"));

        menu(details, R.id.item_delete);
        // android.R.id.button1 is the dialog's positive button, here the delete confirmation.
        shown(ConfirmDialogFragment.class).getDialog().findViewById(android.R.id.button1).performClick();
        idle();
        // Once the delete is confirmed, shown() must find no details screen left.
        assertNull(shown(AnniversaryDetailsFragment.class));
        // The list captured before the delete is reused, so the removal has to show up in that
        // same adapter.
        assertNull("the deleted one left the list", row(anniversaries, "Wedding"));
    }

    private GroupManageFragment manageGroups() {
        // The more button opens a PopupWindow, and Robolectric records the latest one so its
        // "Manage groups" entry can be tapped.
        click(countdown().requireView(), R.id.ib_more);
        PopupWindow more = shadowOf(activity.getApplication()).getLatestPopupWindow();
        tap(more.getContentView(), "Manage groups");
        return shown(GroupManageFragment.class);
    }

    /** Fills the group dialog (new, or opened on a group) with the name, a page of its own, and confirms. */
    private void nameGroup(String name) {
        AddCountdownGroupDialogFragment dialog = shown(AddCountdownGroupDialogFragment.class);
        ((EditText) dialog.getDialog().findViewById(R.id.et_text)).setText(name);
        ((Spinner) dialog.getDialog().findViewById(R.id.spinner)).setSelection(0); // a page of its own
        // Positive button; idle() then lets the dialog's result reach the manage list.
        dialog.getDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    private void addGroup(GroupManageFragment manage, String name) {
        // The "New group" row in the manage list is what opens the group dialog.
        tap(row(list(manage), "New group"), "New group");
        nameGroup(name);
    }

    @Test
    public void aNewGroupGetsATabOfItsOwn() {
        selectTab(R.id.tab_countdown);
        GroupManageFragment manage = manageGroups();
        addGroup(manage, "Family");
        assertNotNull(row(list(manage), "Family"));
        back();
        // The group's tab is appended last; back() first leaves the manage screen so tabs() reads
        // the countdown screen again.
        assertEquals("Family", tabs().get(tabs().size() - 1));
    }

    /** A finger on the row's drag handle moves it up until it lies over the other row, then lets go. */
    private void dragAbove(RecyclerView list, String text, String above) {
        View row = row(list, text);
        // The finger rises one pixel more than the gap between the two rows' tops; for example,
        // tops of 300 and 150 give a rise of 151.
        int rise = row.getTop() - row(list, above).getTop() + 1;
        View handle = row.findViewById(R.id.iv_drag);
        // Starts at the handle's centre and adds each ancestor's left and top until the list,
        // giving list coordinates; the handle must sit inside the list or the loop reaches a null
        // parent.
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        for (View v = handle; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        relayout(list);
        for (int i = 1; i <= 2; i++) {
            // Two moves to the same target point, 100 ms apart, between the down at the handle and
            // the up.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, MotionEvent.ACTION_MOVE, x, y - rise, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y - rise, 0));
        idle();
    }

    private static void relayout(RecyclerView list) {
        // Fixed exact 1080 by 1920 measure and layout, so row positions are set without waiting
        // for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aGroupIsRenamedMovedAndHiddenThatLastWithPremiumOnly() {
        selectTab(R.id.tab_countdown);
        GroupManageFragment manage = manageGroups();
        addGroup(manage, "Family");
        click(row(list(manage), "Family"), R.id.iv_edit);
        nameGroup("Kin");
        // Renaming replaces the row; the old name must be gone, not kept next to the new one.
        assertNull(row(list(manage), "Family"));
        assertNotNull(row(list(manage), "Kin"));

        // Swaps the order of the two built-in festival and solar-term groups.
        dragAbove(list(manage), "Solar terms", "Popular holidays");

        click(row(list(manage), "Holidays"), R.id.iv_visibility);
        RewardDialogFragment reward = shown(RewardDialogFragment.class);
        // While the user is not pro, the visibility toggle opens the reward dialog.
        assertNotNull("unpaid, hiding offers premium or its trial", reward);
        reward.dismiss();
        idle();
        // Once pro is set, the same toggle hides the group without any dialog.
        AppSettings.settings.setIsPro(true);
        click(row(list(manage), "Holidays"), R.id.iv_visibility);
        assertNull(shown(RewardDialogFragment.class));
        back();
        // Holidays is hidden, the drag put Solar terms before Popular holidays, and the renamed
        // group is last.
        assertEquals(List.of("Anniversary", "Solar terms", "Popular holidays", "Kin"), tabs());
    }

    /** Opens the add screen from the current tab, names the type and goes on to the details. */
    private EditAnniversaryFragment newAnniversary(String title) {
        click(main().requireView(), R.id.fab_add);
        AddAnniversaryFragment add = shown(AddAnniversaryFragment.class);
        ((EditText) add.requireView().findViewById(R.id.et_text)).setText(title);
        click(add.requireView(), R.id.btn_save);
        // Saving the first step with a title moves on to the details step, which is returned.
        return shown(EditAnniversaryFragment.class);
    }

    private static Calendar utc(LocalDate date) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear() also zeroes the time fields, so the result is midnight UTC on that date.
        calendar.clear();
        // Calendar months count from 0; for example, 2019-06-16 becomes set(2019, 5, 16).
        calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        return calendar;
    }

    private static LocalDate date(Solar solar) {
        return LocalDate.of(solar.getYear(), solar.getMonth(), solar.getDay());
    }

    private String daysToGo(long days) {
        // Zero days uses the "today" string; any other count uses the plural with the count as
        // both quantity and argument.
        return days == 0 ? activity.getString(R.string.date_is_today) : activity.getResources()
                .getQuantityString(R.plurals.days_until_today_form_without_calculate_startday, (int) days, (int) days);
    }

    /** Adds, into the Family tab, "Trip" on the first of next month a year ago and "Moon" on the first of this lunar month. */
    private RecyclerView addSolarAndLunarAnniversaries(LocalDate tripDate) {
        selectTab(R.id.tab_countdown);
        addGroup(manageGroups(), "Family");
        back();
        // Moves to the Family tab first, so the add button below works from that tab.
        groupPage("Family");

        EditAnniversaryFragment trip = newAnniversary("Trip");
        click(trip.requireView(), R.id.layout_date);
        MaterialDatePicker<?> picker = shown(MaterialDatePicker.class);
        // Switches the Material date picker's header to text input, so the date can be typed
        // instead of tapped on the calendar.
        click(picker.requireDialog().getWindow().getDecorView(), com.google.android.material.R.id.mtrl_picker_header_toggle);
        ((TextInputLayout) picker.requireDialog().findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date))
                .getEditText().setText(tripDate.format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)));
        click(picker.requireDialog().getWindow().getDecorView(), com.google.android.material.R.id.confirm_button);
        click(shown(AddAnniversaryFragment.class).requireView(), R.id.btn_save);

        EditAnniversaryFragment moon = newAnniversary("Moon");
        // The lunar switch is turned on before the date is opened, so the date row opens the lunar
        // picker instead of the Material one.
        click(moon.requireView(), R.id.switch_lunar);
        click(moon.requireView(), R.id.layout_date);
        LunarSelectDialogFragment lunar = shown(LunarSelectDialogFragment.class);
        ((NumberPicker) lunar.requireDialog().findViewById(R.id.np_day)).setValue(1); // 初一
        lunar.requireDialog().findViewById(android.R.id.button1).performClick();
        idle();
        click(shown(AddAnniversaryFragment.class).requireView(), R.id.btn_save);
        // Waits again for the Family list to fill and returns it with both entries.
        return groupPage("Family");
    }

    @Test
    public void aSolarAndALunarAnniversaryInAGroupCountDownToTheirNextDates() {
        LocalDate today = LocalDate.now();
        // A year ago, one month on, day 1; for example, today 2024-03-08 gives 2023-04-01, whose
        // next date 2024-04-01 is 24 days away. The first of next month is always after today.
        LocalDate tripDate = today.minusYears(1).plusMonths(1).withDayOfMonth(1);
        RecyclerView family = addSolarAndLunarAnniversaries(tripDate);

        LocalDate tripNext = tripDate.plusYears(1);
        View trip = row(family, "Trip");
        assertNotNull("listed in its group", trip);
        assertNotNull(findText(trip, daysToGo(ChronoUnit.DAYS.between(today, tripNext))));
        assertNotNull(findText(trip, WidgetUtils.formatCalendarDate(utc(tripNext))));

        Lunar now = Solar.fromYmd(today.getYear(), today.getMonthValue(), today.getDayOfMonth()).getLunar();
        // First day of the current lunar month, in the current lunar year.
        LocalDate moonDate = date(Lunar.fromYmd(now.getYear(), now.getMonth(), 1).getSolar());
        LocalDate moonNext = moonDate.equals(today) ? today
                : date(Lunar.fromYmd(now.getYear() + 1, Math.abs(now.getMonth()), 1).getSolar());
        long moonDays = ChronoUnit.DAYS.between(today, moonNext);
        View moon = row(family, "Moon");
        assertNotNull("listed in its group", moon);
        assertNotNull(findText(moon, daysToGo(moonDays)));
        // The row gives the lunar month in Chinese followed by the day-one text.
        assertNotNull(findText(moon, now.getMonthInChinese() + "月初一"));

        tap(moon, "Moon");
        AnniversaryDetailsFragment details = shown(AnniversaryDetailsFragment.class);
        // The details show the hint_today string on the day itself and the bare number on other
        // days.
        assertEquals(moonDays == 0 ? activity.getString(R.string.hint_today) : String.valueOf(moonDays),
                String.valueOf(((TextView) details.requireView().findViewById(R.id.tv_countdown)).getText()));
    }

    @Test
    public void aMilestoneBecomesAnAnniversaryAndTheDetailsShareAnImage() {
        LocalDate today = LocalDate.now();
        LocalDate tripDate = today.minusYears(1).plusMonths(1).withDayOfMonth(1);
        RecyclerView family = addSolarAndLunarAnniversaries(tripDate);
        tap(row(family, "Trip"), "Trip");
        AnniversaryDetailsFragment details = shown(AnniversaryDetailsFragment.class);
        // For the 2023-04-01 example with today 2024-03-08, this is 342 days.
        assertNotNull("the days since the start date", findText(details.requireView().findViewById(R.id.chip_group),
                ChronoUnit.DAYS.between(tripDate, today) + " days since start"));

        // The check item opens the milestone list on the details screen.
        menu(details, R.id.item_check);
        RecyclerView milestones = details.requireView().findViewById(R.id.list_milestone);
        tap(row(milestones, "100-day anniversary"), "100-day anniversary");
        // The 100-day mark comes before today, because tripDate lies between roughly 11 and 12
        // months back; in the example it is 2023-07-10, 242 days ago.
        int daysAgo = (int) ChronoUnit.DAYS.between(tripDate.plusDays(100), today);
        // The copy's title is the anniversary's title joined to the milestone's name with no
        // space.
        View copy = row(family, "Trip100-day anniversary");
        assertNotNull("the milestone is an anniversary of its own", copy);
        assertNotNull("one-off: counted from its date, not to a next one", findText(copy,
                activity.getResources().getQuantityString(R.plurals.days_from_today_form, daysAgo, daysAgo)));

        menu(details, R.id.item_share);
        View card = shown(ShareAnniversaryFragment.class).requireView();
        // Trip's next date is still to come, so the card uses the "Still" prefix.
        assertEquals("the next trip is to come", "Still", ((TextView) card.findViewById(R.id.tv_countdown_prefix)).getText().toString());
        assertEquals("Target date", ((TextView) card.findViewById(R.id.tv_start_date_prefix)).getText().toString());
        click(card, R.id.btn_share);
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String name = ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        try {
            // The stream URI's last path segment is the file's name inside the cache's share
            // folder.
            byte[] image = java.nio.file.Files.readAllBytes(new java.io.File(activity.getCacheDir(), "share/" + name).toPath());
            // ISO-8859-1 maps each byte to one char, so the first four bytes compare directly with
            // the start of the PNG signature.
            assertEquals("the shared file is a PNG image", "\u0089PNG", new String(image, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The share page and the picture it saves: the card's texts (the anniversary's colour, here indigo) stand out from the card behind them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void theShareCardReadsOnItsPageAndInTheSavedPicture() throws Exception {
        // NATIVE graphics mode makes Robolectric draw real pixels, which the contrast check reads.
        selectTab(R.id.tab_countdown);
        EditAnniversaryFragment edit = newAnniversary("Wedding");
        click(edit.requireView(), R.id.layout_event_color);
        ColorSelectDialogFragment colors = shown(ColorSelectDialogFragment.class);
        ((RecyclerView) colors.requireDialog().findViewById(R.id.list)).findViewHolderForAdapterPosition(7).itemView.performClick(); // #3F51B5
        colors.dismiss();
        click(shown(AddAnniversaryFragment.class).requireView(), R.id.btn_save);
        tap(row(list(shown(AnniversaryFragment.class)), "Wedding"), "Wedding");
        menu(shown(AnniversaryDetailsFragment.class), R.id.item_share);
        View page = shown(ShareAnniversaryFragment.class).requireView();
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole share page into an ARGB bitmap of its own size.
        page.draw(new Canvas(drawn));
        assertTextsRead(drawn, page);

        click(page, R.id.btn_save); // the picture saved into the document the user picks
        Uri document = Uri.parse("content://documents/card.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Whatever the app writes to this content URI goes into png.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, png);
        // Returns the document to the activity that was started, as if the user had picked it with
        // RESULT_OK.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(document));
        idle();
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        // Every pixel has to have full alpha in the saved file.
        assertTrue("the saved picture is opaque", Arrays.stream(pixels).allMatch(pixel -> Color.alpha(pixel) == 255));
        // The saved picture shows only the background layout, so text positions are measured from
        // that view.
        assertTextsRead(saved, page.findViewById(R.id.layout_background));
    }

    /** Each text of the card against the colour most common where it lies in the drawing of the view. */
    private static void assertTextsRead(Bitmap drawing, View view) {
        for (int id : new int[] {R.id.tv_title, R.id.tv_countdown, R.id.tv_start_date}) {
            TextView text = view.findViewById(id);
            int x = 0, y = 0;
            for (View v = text; v != view; v = (View) v.getParent()) {
                x += v.getLeft();
                y += v.getTop();
            }
            Map<Integer, Integer> counts = new HashMap<>();
            for (int i = x; i < x + text.getWidth(); i++) for (int j = y; j < y + text.getHeight(); j++) counts.merge(drawing.getPixel(i, j), 1, Integer::sum);
            // The most frequent colour inside the text's box is taken as the background, since
            // glyph pixels usually cover less of it.
            int behind = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
            // 4.5 is the WCAG minimum contrast ratio for normal text.
            assertTrue(text.getText() + " on its card", ColorUtils.calculateContrast(text.getCurrentTextColor(), behind) >= 4.5);
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen
    public void theMilestoneRowsShowAboveTheLoweredPanelAndATapOnOneMakesAnAnniversary() {
        selectTab(R.id.tab_countdown);
        EditAnniversaryFragment wedding = newAnniversary("Wedding");
        click(wedding.requireView(), R.id.layout_date);
        MaterialDatePicker<?> picker = shown(MaterialDatePicker.class);
        click(picker.requireDialog().getWindow().getDecorView(), com.google.android.material.R.id.mtrl_picker_header_toggle);
        ((TextInputLayout) picker.requireDialog().findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date))
                .getEditText().setText("03/08/2019");
        click(picker.requireDialog().getWindow().getDecorView(), com.google.android.material.R.id.confirm_button);
        click(shown(AddAnniversaryFragment.class).requireView(), R.id.btn_save);
        RecyclerView anniversaries = page(0, AnniversaryFragment.class);
        tap(row(anniversaries, "Wedding"), "Wedding");
        AnniversaryDetailsFragment details = shown(AnniversaryDetailsFragment.class);
        View panel = details.requireView().findViewById(R.id.layout_items);
        View milestones = details.requireView().findViewById(R.id.list_milestone);

        menu(details, R.id.item_check);
        View hundred = findText(milestones, "100-day anniversary");
        android.graphics.Rect onScreen = new android.graphics.Rect();
        int[] panelAt = new int[2];
        panel.getLocationOnScreen(panelAt);
        // getGlobalVisibleRect returns false when no part of the row is visible.
        org.junit.Assert.assertTrue("the row is on the screen", hundred.getGlobalVisibleRect(onScreen));
        // The visible height must equal the full height, so no part of the row is clipped.
        assertEquals("wholly", hundred.getHeight(), onScreen.height());
        // The visible bottom may not go below the panel's top on screen.
        org.junit.Assert.assertTrue("above the lowered panel", onScreen.bottom <= panelAt[1]);

        View screen = activity.getWindow().getDecorView(); // a finger on the row where it shows
        long now = SystemClock.uptimeMillis();
        // The touch goes to the window's decor view at the row's visible centre, so it reaches
        // whatever lies on top at that point.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, onScreen.exactCenterX(), onScreen.exactCenterY(), 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, onScreen.exactCenterX(), onScreen.exactCenterY(), 0));
        idle();
        View copy = row(anniversaries, "Wedding100-day anniversary");
        assertNotNull("the milestone is an anniversary of its own", copy);
        // 8 March 2019 plus 100 days: 23 left in March, 30 in April and 31 in May make 84, and 16
        // more reach 16 June.
        assertNotNull("on the 100th day", findText(copy, WidgetUtils.formatCalendarDate(utc(LocalDate.of(2019, 6, 16)))));

        // A second check closes the milestones: the panel goes back to no offset and the list is
        // hidden.
        menu(details, R.id.item_check);
        assertEquals(0f, panel.getTranslationY(), 0f);
        assertEquals(View.GONE, milestones.getVisibility());
    }

    @Test
    public void aBirthdayShowsItsZodiacAnimal() {
        selectTab(R.id.tab_countdown);
        click(main().requireView(), R.id.fab_add);
        AddAnniversaryFragment add = shown(AddAnniversaryFragment.class);
        click(add.requireView(), R.id.layout_add_birthday);
        ((EditText) add.requireView().findViewById(R.id.et_person)).setText("Ann");
        // No birth date is picked, so the birthday is taken as today.
        click(add.requireView(), R.id.btn_save);
        tap(row(list(shown(AnniversaryFragment.class)), "Ann"), "Ann");
        LocalDate today = LocalDate.now();
        // Zodiac animal of the current lunar year, which before the lunar new year is last
        // Gregorian year's animal.
        String animal = Solar.fromYmd(today.getYear(), today.getMonthValue(), today.getDayOfMonth()).getLunar().getYearShengXiao();
        assertNotNull("born today: this lunar year's animal", findText(shown(AnniversaryDetailsFragment.class).requireView(), "Year of the " + animal));
    }
}
