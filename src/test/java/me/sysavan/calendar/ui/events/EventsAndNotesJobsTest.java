/*
 * Drives the events tab end to end through the app's own screens under Robolectric: each test
 * opens the "+" chooser, fills in the event or note editor, saves, and then checks the result in
 * the agenda list, in the calendar provider or in files the app wrote. The private helpers build
 * on the tap, wait and lookup helpers inherited from MainScreens. add, createEvent and writeNote
 * reach an editor. choose and menu act on dialogs and toolbars. occurrences and rowOf read the
 * EventsFragment's item list. The agenda reloads on its own thread, so tests poll with waitUntil
 * before counting rows, and steps are idled so dialogs and fragment changes have landed before the
 * next lookup.
 */
package me.sysavan.calendar.ui.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.datepicker.MaterialDatePicker;
import io.noties.markwon.image.AsyncDrawableSpan;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.data.Event;
import me.sysavan.calendar.data.Note;
import me.sysavan.calendar.ui.common.decoration.TouchSelectDecoration;
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment;
import me.sysavan.calendar.ui.common.dialog.EditTypeSelectFragment;
import me.sysavan.calendar.ui.common.dialog.ReminderSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RepeatSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.TimeCustomReminderFragment;
import me.sysavan.calendar.ui.common.fragments.CustomRepeatFragment;
import me.sysavan.calendar.ui.event.EditEventFragment;
import me.sysavan.calendar.ui.event.EventDetailsFragment;
import me.sysavan.calendar.ui.note.NoteDetailsFragment;
import me.sysavan.calendar.ui.note.NoteImagePreviewFragment;
import me.sysavan.calendar.ui.note.NoteMergeFragment;
import me.sysavan.calendar.ui.note.NoteSelectedDialogFragment;
import me.sysavan.calendar.ui.search.SearchFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 15-22: the events tab's agenda, events and notes, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class EventsAndNotesJobsTest extends MainScreens {

    /**
     * Fetched afresh on every call rather than cached, so each lookup reads whichever
     * EventsFragment view is current after back navigation.
     */
    private RecyclerView agenda() {
        return shown(EventsFragment.class).requireView().findViewById(R.id.list);
    }

    /** Opens the "+" chooser on the events tab and picks the kind (fab_event, fab_note). */
    private void add(int kind) {
        // Selecting the events tab first puts fab_add inside main()'s view; the chooser's entries
        // are then searched in the whole window's decor view rather than in that fragment.
        selectTab(R.id.tab_events);
        click(main().requireView(), R.id.fab_add);
        click(activity.getWindow().getDecorView(), kind);
    }

    /**
     * Makes a one-off event with only a title, taking every other field from the editor's
     * defaults, and returns once the agenda has a row with that title.
     */
    private void createEvent(String title) {
        add(R.id.fab_event);
        EditEventFragment edit = shown(EditEventFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_title)).setText(title);
        click(edit.requireView(), R.id.btnSave);
        waitUntil(() -> row(agenda(), title) != null); // the agenda reloads on its own thread
    }

    /**
     * Writes a note holding the given text and returns to the events tab; there is no save button
     * here, so saving rests on leaving the editor, and no wait for the agenda row follows as it
     * does in createEvent.
     */
    private void writeNote(String text) {
        add(R.id.fab_note);
        ((EditText) shown(NoteDetailsFragment.class).requireView().findViewById(R.id.etText)).setText(text);
        back(); // leaves the editor: saved and rendered
        back(); // closes the note
    }

    /**
     * Fires the menu item by id as a tap would, without the item having to be laid out on screen;
     * flag 0 asks for no special handling, and the idle lets the screen it opens be in place for
     * the next lookup.
     */
    private void menu(Fragment fragment, int toolbarId, int itemId) {
        ((Toolbar) fragment.requireView().findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Long-presses the text as a finger would: the nearest long-clickable view around it gets it. */
    private void longPress(View root, String text) {
        View view = findText(root, text);
        while (!view.isLongClickable()) view = (View) view.getParent();
        view.performLongClick();
        idle();
    }

    /** Taps the item of a dialog's list that says the text, scrolled to as a finger would. */
    private void choose(Dialog dialog, String text) {
        ListView list = ((AlertDialog) dialog).getListView();
        int position = 0;
        while (!String.valueOf(list.getItemAtPosition(position)).equals(text)) position++;
        // A null view still fires the list's item-click listener for that position; the id
        // argument just repeats the position.
        list.performItemClick(null, position, position);
        idle();
    }

    /** The agenda's occurrences of the event with this title, earliest first. */
    private List<Event> occurrences(String title) {
        // Keeps only Event items whose title matches exactly; the fragment's list also holds notes
        // and other row kinds, and each occurrence of a repeating series is its own Event, so a
        // weekly series yields one entry per loaded week.
        List<Event> found = new ArrayList<>();
        for (Object item : shown(EventsFragment.class).getAllEvents()) {
            if (item instanceof Event && title.equals(((Event) item).getTitle())) found.add((Event) item);
        }
        return found;
    }

    /** The agenda's row that shows this item, scrolled into view on a phone screen. */
    private View rowOf(Object item) {
        RecyclerView list = agenda();
        // indexOf relies on equals, so the item must come from the current getAllEvents list;
        // otherwise position is -1.
        int position = shown(EventsFragment.class).getAllEvents().indexOf(item);
        list.scrollToPosition(position);
        // The list is measured and laid out at a 1080x1920 phone size by hand because
        // findViewHolderForAdapterPosition only finds holders for rows that are attached after
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Converts an occurrence's begin, in epoch milliseconds, to a date in the JVM's default zone,
     * so day differences count calendar dates rather than 24-hour blocks; two begins a week apart
     * give ChronoUnit.DAYS of 7.
     */
    private static LocalDate day(Event event) {
        return Instant.ofEpochMilli(event.getBegin()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Test
    public void aWeeklyEventWithAReminderShowsEachWeekAndIsEditedAndDeletedFromAnOccurrenceOn() {
        add(R.id.fab_event);
        EditEventFragment edit = shown(EditEventFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_title)).setText("Standup");
        click(edit.requireView(), R.id.layerRepeat);
        // Preset rows are matched by their visible labels, so these strings follow the app's
        // English resources.
        choose(shown(RepeatSelectDialogFragment.class).getDialog(), "Weekly");
        click(edit.requireView(), R.id.layerReminder);
        Dialog reminders = shown(ReminderSelectDialogFragment.class).getDialog();
        choose(reminders, "1 hour before");
        // The reminder dialog is closed with its positive button, android.R.id.button1, after the
        // pick.
        reminders.findViewById(android.R.id.button1).performClick();
        idle();
        click(edit.requireView(), R.id.btnSave);

        waitUntil(() -> occurrences("Standup").size() > 40); // the agenda reloads on its own thread
        List<Event> weeks = occurrences("Standup");
        // The threshold of 40 only proves that many weeks were expanded, not an exact range.
        assertTrue("a year of weeks in the agenda: " + weeks.size(), weeks.size() > 40);
        for (int i = 1; i < weeks.size(); i++) {
            // Neighbouring entries must be exactly 7 calendar days apart; a doubled occurrence
            // would show as 0 and a skipped week as 14.
            assertEquals(7, ChronoUnit.DAYS.between(day(weeks.get(i - 1)), day(weeks.get(i))));
        }
        List<Integer> minutes = new ArrayList<>();
        // Reads reminder minutes straight from the calendar provider for the event id of the first
        // occurrence, so the check covers what was stored rather than what the editor displays.
        try (Cursor cursor = activity.getContentResolver().query(Reminders.CONTENT_URI, new String[] {Reminders.MINUTES},
                Reminders.EVENT_ID + "=?", new String[] {String.valueOf(weeks.get(0).getId())}, null)) {
            while (cursor.moveToNext()) minutes.add(cursor.getInt(0));
        }
        // "1 hour before" must be stored as 60 minutes; contains lets other reminders sit
        // alongside it.
        assertTrue("reminders stored: " + minutes, minutes.contains(60));

        // The second week is chosen so the split leaves exactly one earlier occurrence with the
        // old title.
        Event second = weeks.get(1);
        tap(rowOf(second), "Standup");
        menu(shown(EventDetailsFragment.class), R.id.toolbar, R.id.edit);
        edit = shown(EditEventFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_title)).setText("Team sync");
        click(edit.requireView(), R.id.btnSave);
        // Saving an occurrence of a repeating event asks which occurrences to change; "This and
        // following events" must leave the first week alone.
        choose(shown(EditTypeSelectFragment.class).getDialog(), "This and following events");
        settle();
        assertEquals("Team sync", ((TextView) shown(EventDetailsFragment.class).requireView().findViewById(R.id.tv_title)).getText().toString());
        back();
        // With, for example, 53 weeks loaded, 1 stays "Standup" and 52 become "Team sync", which
        // is the weeks.size() - 1 checked below.
        waitUntil(() -> occurrences("Standup").size() == 1);
        assertEquals("the first week keeps its title", 1, occurrences("Standup").size());
        List<Event> later = occurrences("Team sync");
        assertEquals(weeks.size() - 1, later.size());
        // The renamed series starts on the same date as the occurrence that was edited.
        assertEquals(day(second), day(later.get(0)));

        // Deleting from the second "Team sync" occurrence onward should leave only the first "Team
        // sync" week, the one that was edited.
        tap(rowOf(later.get(1)), "Team sync");
        menu(shown(EventDetailsFragment.class), R.id.toolbar, R.id.delete);
        // A repeating occurrence is deleted through the same which-occurrences dialog, not the
        // plain confirm dialog used for a one-off event.
        choose(shown(EditTypeSelectFragment.class).getDialog(), "This and following events");
        waitUntil(() -> occurrences("Team sync").size() == 1);
        assertEquals("only the week before the deleted ones is left", 1, occurrences("Team sync").size());
    }

    private void assertOnceADay(String title) {
        // Any neighbouring pair not exactly one date apart fails: 0 means a day listed twice, 2
        // means a missing day; the message prints the later occurrence.
        List<Event> days = occurrences(title);
        for (int i = 1; i < days.size(); i++) {
            assertEquals(days.get(i).toString(), 1, ChronoUnit.DAYS.between(day(days.get(i - 1)), day(days.get(i))));
        }
    }

    @Test
    public void aDailyEventIsListedOnceADayAfterLaterEventsAreLoadedAndTheAgendaReloads() {
        add(R.id.fab_event);
        EditEventFragment edit = shown(EditEventFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_title)).setText("Pills");
        // At 23:30 for an hour, as picked in the editor: each one runs over midnight into the next day.
        edit.eventBuilder.getDateStart().set(Calendar.HOUR_OF_DAY, 23);
        edit.eventBuilder.getDateStart().set(Calendar.MINUTE, 30);
        // The end is computed from the start in milliseconds, so 23:30 plus 3600000 ms gives 00:30
        // on the following date rather than a wrong time on the same day.
        edit.eventBuilder.getDateEnd().setTimeInMillis(edit.eventBuilder.getDateStart().getTimeInMillis() + 3600000L);
        click(edit.requireView(), R.id.layerRepeat);
        choose(shown(RepeatSelectDialogFragment.class).getDialog(), "Daily");
        click(edit.requireView(), R.id.btnSave);
        waitUntil(() -> occurrences("Pills").size() > 300);
        // firstYear records the count of the first loaded block so the next wait can demand more
        // than 300 further occurrences.
        int firstYear = occurrences("Pills").size();
        List<Object> all = shown(EventsFragment.class).getAllEvents();
        // The agenda's last item is the "Show events after" entry; tapping its text asks the
        // agenda to load the next range.
        tap(rowOf(all.get(all.size() - 1)), "Show events after");
        waitUntil(() -> occurrences("Pills").size() > firstYear + 300);
        assertOnceADay("Pills");
        createEvent("Dentist"); // the agenda reloads the range loaded so far
        // Checked again so a reload over the whole loaded range does not duplicate or drop any
        // day.
        assertOnceADay("Pills");
    }

    @Test
    public void changingTheRepeatFromAnOccurrenceOnKeepsTheEarlierWeeksWeekly() {
        add(R.id.fab_event);
        EditEventFragment edit = shown(EditEventFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_title)).setText("Gym");
        click(edit.requireView(), R.id.layerRepeat);
        choose(shown(RepeatSelectDialogFragment.class).getDialog(), "Weekly");
        click(edit.requireView(), R.id.btnSave);
        waitUntil(() -> occurrences("Gym").size() > 40);

        tap(rowOf(occurrences("Gym").get(1)), "Gym");
        menu(shown(EventDetailsFragment.class), R.id.toolbar, R.id.edit);
        edit = shown(EditEventFragment.class);
        click(edit.requireView(), R.id.layerRepeat);
        choose(shown(RepeatSelectDialogFragment.class).getDialog(), "Daily");
        click(edit.requireView(), R.id.btnSave);
        choose(shown(EditTypeSelectFragment.class).getDialog(), "This and following events");
        settle();
        back();
        // More than 100 occurrences can only come from the daily part, since the weekly part now
        // holds a single week.
        waitUntil(() -> occurrences("Gym").size() > 100);
        // The first week stays one weekly occurrence; the days after it come from the daily series.
        assertEquals(day(occurrences("Gym").get(0)).plusDays(7), day(occurrences("Gym").get(1)));
    }

    @Test
    public void aCustomRepeatIsSavedWithTheEvent() {
        add(R.id.fab_event);
        EditEventFragment edit = shown(EditEventFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_title)).setText("Rent");
        click(edit.requireView(), R.id.layerRepeat);
        // The neutral button, android.R.id.button3, opens the custom repeat screen instead of
        // picking a preset.
        shown(RepeatSelectDialogFragment.class).getDialog().findViewById(android.R.id.button3).performClick(); // Custom
        idle();
        View custom = shown(CustomRepeatFragment.class).requireView();
        click(custom, R.id.btn_week);
        idle();
        String weekly = ((TextView) custom.findViewById(R.id.tv_rrule_text)).getText().toString();
        // The weekly summary is checked only loosely: it must contain "day" and no "0th".
        assertTrue("the start's weekday, without a week number: " + weekly, weekly.contains("day") && !weekly.contains("0th"));
        click(custom, R.id.btn_month);
        ((EditText) custom.findViewById(R.id.et_interval)).setText("2");
        click(custom, R.id.btn_date_end);
        click(custom, R.id.tv_end_date);
        // The end-date field opens a framework DatePickerDialog, taken as the latest dialog
        // Robolectric recorded; updateDate months run 0 to 11, so 0 is January.
        DatePickerDialog until = (DatePickerDialog) ShadowDialog.getLatestDialog();
        until.updateDate(2040, 0, 15);
        until.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("an end in another year shows its year", ((TextView) custom.findViewById(R.id.tv_end_date)).getText().toString().contains("2040"));
        // Switching to a count end after setting a date leaves COUNT as the rule's end, which is
        // all the stored-rule check below looks for.
        click(custom, R.id.btn_count_end);
        ((EditText) custom.findViewById(R.id.et_count)).setText("3");
        click(custom, R.id.btn_save);
        // The editor's summary reflects the final choices: every 2 months, ending after 3
        // occurrences.
        assertEquals("Every 2 months, 3 times", ((TextView) edit.requireView().findViewById(R.id.tv_repeat_value)).getText().toString());
        click(edit.requireView(), R.id.btnSave);
        waitUntil(() -> !occurrences("Rent").isEmpty());
        try (Cursor cursor = activity.getContentResolver().query(Events.CONTENT_URI, new String[] {Events.RRULE},
                Events._ID + "=?", new String[] {String.valueOf(occurrences("Rent").get(0).getId())}, null)) {
            assertTrue(cursor.moveToFirst());
            // The stored rule is split on ";" and checked as a set of parts, so order and extra
            // parts do not matter; "FREQ=MONTHLY;INTERVAL=2;COUNT=3" passes, and so would the same
            // parts with a BYMONTHDAY added.
            List<String> parts = List.of(cursor.getString(0).split(";"));
            assertTrue("the stored rule: " + parts, parts.containsAll(List.of("FREQ=MONTHLY", "INTERVAL=2", "COUNT=3")));
        }
    }

    @Test
    public void aCustomReminderIsSavedWithTheEvent() {
        add(R.id.fab_event);
        EditEventFragment edit = shown(EditEventFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_title)).setText("Flight");
        click(edit.requireView(), R.id.layerReminder);
        // The neutral button opens the hours-and-minutes reminder dialog rather than picking a
        // preset.
        shown(ReminderSelectDialogFragment.class).getDialog().findViewById(android.R.id.button3).performClick(); // Custom
        idle();
        Dialog custom = shown(TimeCustomReminderFragment.class).getDialog();
        ((EditText) custom.findViewById(R.id.etHour)).setText("2");
        ((EditText) custom.findViewById(R.id.etMinute)).setText("30");
        custom.findViewById(android.R.id.button1).performClick();
        idle();
        click(edit.requireView(), R.id.btnSave);
        waitUntil(() -> !occurrences("Flight").isEmpty());
        List<Integer> minutes = new ArrayList<>();
        try (Cursor cursor = activity.getContentResolver().query(Reminders.CONTENT_URI, new String[] {Reminders.MINUTES},
                Reminders.EVENT_ID + "=?", new String[] {String.valueOf(occurrences("Flight").get(0).getId())}, null)) {
            while (cursor.moveToNext()) minutes.add(cursor.getInt(0));
        }
        // 2 hours and 30 minutes are stored as 2 * 60 + 30 = 150 minutes before the start.
        assertTrue("the custom reminder, 2 h 30 min before: " + minutes, minutes.contains(150));
    }

    @Test
    public void searchFindsAnEventByItsTitleAndOpensIt() {
        createEvent("Dentist");
        click(shown(EventsFragment.class).requireView(), R.id.ibSearch);
        SearchFragment search = shown(SearchFragment.class);
        ((EditText) search.requireView().findViewById(R.id.et_search)).setText("Dentist");
        settle();
        // The result row is found in the search list, and tapping its title text must open the
        // event's details screen.
        tap(row(search.requireView().findViewById(R.id.list), "Dentist"), "Dentist");
        EventDetailsFragment details = shown(EventDetailsFragment.class);
        assertNotNull(details);
        assertEquals("Dentist", ((TextView) details.requireView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anEventIsCreatedListedOpenedAndDeleted() {
        createEvent("Dentist");
        assertNotNull("the new event is in the agenda", row(agenda(), "Dentist"));

        tap(row(agenda(), "Dentist"), "Dentist");
        EventDetailsFragment details = shown(EventDetailsFragment.class);
        assertEquals("Dentist", ((TextView) details.requireView().findViewById(R.id.tv_title)).getText().toString());
        menu(details, R.id.toolbar, R.id.delete);
        // A one-off event is deleted through a plain confirm dialog; its positive button confirms.
        shown(ConfirmDialogFragment.class).getDialog().findViewById(android.R.id.button1).performClick();
        waitUntil(() -> row(agenda(), "Dentist") == null);
        // Once the event is gone its details screen must be closed too.
        assertNull(shown(EventDetailsFragment.class));
        assertNull("the deleted event left the agenda", row(agenda(), "Dentist"));
    }

    @Test
    public void selectedEventsAndNotesAreMovedThenDeletedTogether() {
        createEvent("Dentist");
        writeNote("Errands");

        // A long press starts selection mode; after that a plain tap on another row adds it to the
        // selection.
        longPress(row(agenda(), "Dentist"), "Dentist");
        tap(row(agenda(), "Errands"), "Errands");
        menu(shown(EventsFragment.class), R.id.toolbar_action, R.id.itemSelect);
        MaterialDatePicker<?> picker = shown(MaterialDatePicker.class);
        // The cell labelled "28" is clicked through its parent AdapterView, which delivers the day
        // pick in the material picker's month grid.
        View day = findText(picker.getDialog().getWindow().getDecorView(), "28");
        AdapterView<?> month = (AdapterView<?>) day.getParent();
        month.performItemClick(day, month.getPositionForView(day), 0);
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        settle();
        Calendar date = Calendar.getInstance();
        int moved = 0;
        // Every event and note must now begin on day 28; other row kinds are skipped, and a count
        // of exactly 2 proves both moved items were seen.
        for (Object item : shown(EventsFragment.class).getAllEvents()) {
            if (item instanceof Note) date.setTime(((Note) item).getDate());
            else if (item instanceof Event) date.setTimeInMillis(((Event) item).getBegin());
            else continue;
            assertEquals(item.toString(), 28, date.get(Calendar.DAY_OF_MONTH));
            moved++;
        }
        assertEquals(2, moved);

        longPress(row(agenda(), "Dentist"), "Dentist");
        tap(row(agenda(), "Errands"), "Errands");
        // A finger moved down the right of the list selects nothing; a later press in the left third leaves both rows selected.
        RecyclerView list = agenda();
        TouchSelectDecoration drag = null;
        // Looks for the drag-to-select decoration among those attached; if several matched, the
        // last one would be kept.
        for (int i = 0; i < list.getItemDecorationCount(); i++) if (list.getItemDecorationAt(i) instanceof TouchSelectDecoration) drag = (TouchSelectDecoration) list.getItemDecorationAt(i);
        // from and to span the list's full height and right is its last pixel column, so the first
        // drag runs down the right edge.
        float from = 0f, to = list.getHeight() - 1f, right = list.getWidth() - 1f;
        // Each entry is {action, x, y}; the action code is held as a float and cast back to int
        // for MotionEvent.obtain.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, right, from}, {MotionEvent.ACTION_MOVE, right, to}, {MotionEvent.ACTION_UP, right, to}, {MotionEvent.ACTION_DOWN, 1f, from}})
            drag.onTouch(list, MotionEvent.obtain(0, 0, (int) e[0], e[1], e[2], 0));
        // Drawing into a throwaway bitmap runs the decorations' drawing pass between the press at
        // the left and its release.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        drag.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, from, 0));
        menu(shown(EventsFragment.class), R.id.toolbar_action, R.id.menu_item_delete);
        // A mixed selection is deleted through EventsDeleteDialogFragment rather than the
        // single-event confirm dialog.
        shown(EventsDeleteDialogFragment.class).getDialog().findViewById(android.R.id.button1).performClick();
        settle();
        assertNull(row(agenda(), "Dentist"));
        assertNull(row(agenda(), "Errands"));
    }

    @Test
    public void aMarkdownNoteIsWrittenItsColourClearedListedSharedAsTextAndImageAndFound() throws Exception {
        add(R.id.fab_note);
        View editor = shown(NoteDetailsFragment.class).requireView();
        ((EditText) editor.findViewById(R.id.etText)).setText("# Shopping\n\nmilk **and** bread");
        click(editor, R.id.ivColorBottom);
        Dialog colors = shown(ColorSelectDialogFragment.class).requireDialog();
        ((RecyclerView) colors.findViewById(R.id.list)).findViewHolderForAdapterPosition(7).itemView.performClick();
        colors.findViewById(android.R.id.button3).performClick(); // Clear
        idle();
        back(); // leaves the editor: saved and rendered
        back(); // closes the note
        assertNull(shown(NoteDetailsFragment.class));
        assertNotNull("the note is in the agenda", row(agenda(), "Shopping"));
        for (Object item : shown(EventsFragment.class).getAllEvents()) {
            if (item instanceof Note) assertNull("the cleared note has no colour", ((Note) item).getColor());
        }

        tap(row(agenda(), "Shopping"), "Shopping");
        NoteDetailsFragment note = shown(NoteDetailsFragment.class);
        // Reopened, the same etText view shows rendered Markdown: the words stay while the bold
        // markers are gone.
        String shownText = ((TextView) note.requireView().findViewById(R.id.etText)).getText().toString();
        assertTrue(shownText, shownText.contains("milk and bread"));
        assertFalse("rendered, not raw Markdown: " + shownText, shownText.contains("**"));
        menu(note, R.id.toolbar, R.id.share_markdown);
        // Robolectric records the started activity rather than launching it; the share's
        // EXTRA_STREAM uri names a file in the cache's export folder by its last path segment.
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Markdown share must hold the raw source exactly, read as UTF-8, unlike the rendered
        // view.
        assertEquals("# Shopping\n\nmilk **and** bread", new String(Files.readAllBytes(
                new File(activity.getCacheDir(), "export/" + shared.getLastPathSegment()).toPath()), StandardCharsets.UTF_8));
        menu(note, R.id.toolbar, R.id.share_image);
        shared = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] image = Files.readAllBytes(new File(activity.getCacheDir(), "export/" + shared.getLastPathSegment()).toPath());
        // The first two bytes are masked with 0xFF to undo sign extension and joined: 0xFF, 0xD8
        // give (0xFF << 8) | 0xD8 = 0xFFD8.
        assertEquals("shared as a JPEG file", 0xFFD8, ((image[0] & 0xFF) << 8) | (image[1] & 0xFF));
        back();

        click(shown(EventsFragment.class).requireView(), R.id.ibSearch);
        SearchFragment search = shown(SearchFragment.class);
        ((EditText) search.requireView().findViewById(R.id.et_search)).setText("bread");
        settle();
        assertNotNull("the search lists the note", row(search.requireView().findViewById(R.id.list), "Shopping"));
    }

    /** Touches the text view at the middle of the span, down and up, as a finger would. */
    private void touch(TextView view, Object span) {
        // Aims at the horizontal middle of the span on the line where it starts, adding the view's
        // total padding because Layout coordinates are relative to the text area; a span from x
        // 100 to 300 with 16 px padding gives x = 16 + 200 = 216.
        Spanned text = (Spanned) view.getText();
        Layout layout = view.getLayout();
        int start = text.getSpanStart(span);
        int line = layout.getLineForOffset(start);
        float x = view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(text.getSpanEnd(span))) / 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up is stamped 50 ms after the down, so the pair reads as a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aPickedImageIsCopiedIntoTheNoteShownAndOpensInTheViewer() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1000");
        // Registers a 40x30 red PNG as what the resolver returns for the picked uri, so the copy
        // can be compared byte for byte.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));

        add(R.id.fab_note);
        NoteDetailsFragment note = shown(NoteDetailsFragment.class);
        TextView text = note.requireView().findViewById(R.id.etText);
        text.setText("Garden\n");
        RecyclerView bar = note.requireView().findViewById(R.id.listCommonly);
        bar.findViewHolderForAdapterPosition(0).itemView.performClick(); // the bar's first button: an image
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The pick is answered by delivering RESULT_OK with the uri back through the
        // activity-result path.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        File[] copied = new File(activity.getFilesDir(), "note_images").listFiles();
        assertEquals(1, copied.length);
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(copied[0].toPath()));
        assertTrue(text.getText().toString(), text.getText().toString().contains("leafcalendar://image/" + copied[0].getName()));

        back(); // saved and rendered
        AsyncDrawableSpan[] images = new AsyncDrawableSpan[1];
        // Polls until the first AsyncDrawableSpan in the rendered text has its image loaded; the
        // one-element array lets the lambda hand the span out to the asserts.
        waitUntil(() -> (images[0] = ((Spanned) text.getText()).getSpans(0, text.length(), AsyncDrawableSpan.class)[0]).getDrawable().hasResult());
        assertTrue("the image is shown in the note", images[0].getDrawable().hasResult());

        touch(text, images[0]);
        NoteImagePreviewFragment viewer = shown(NoteImagePreviewFragment.class);
        assertNotNull("the tapped image opens in the viewer", viewer);
        PhotoView full = viewer.requireView().findViewById(R.id.iv_image);
        waitUntil(() -> full.getDrawable() != null);
        // The viewer keeps the picked image's shape: 40 / 30 is about 1.333, checked within 0.01.
        assertEquals("the picked 40x30 image, fitted", 40 / 30f,
                full.getDrawable().getIntrinsicWidth() / (float) full.getDrawable().getIntrinsicHeight(), 0.01f);
    }

    @Test
    public void bulletedLinesAreUndoneAndRedone() {
        add(R.id.fab_note);
        View editor = shown(NoteDetailsFragment.class).requireView();
        EditText text = editor.findViewById(R.id.etText);
        text.setText("milk\nbread\neggs");
        text.setSelection(0, 10); // the first two lines, up to the end of "bread"
        RecyclerView bar = editor.findViewById(R.id.listCommonly);
        // Scrolls the bar to position 6 and lays it out at 1080x200 so the holder for that button
        // exists before it is clicked.
        bar.scrollToPosition(6);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 200);
        bar.findViewHolderForAdapterPosition(6).itemView.performClick(); // the bar's bullet list button
        // Only lines the selection touches get the "- " prefix; "eggs" starts after offset 10 and
        // stays plain.
        assertEquals("- milk\n- bread\neggs", text.getText().toString());
        // One undo restores all three lines and one redo reapplies both prefixes, so the bulleting
        // is a single history step.
        click(editor, R.id.ibUndo);
        assertEquals("milk\nbread\neggs", text.getText().toString());
        click(editor, R.id.ibRedo);
        assertEquals("- milk\n- bread\neggs", text.getText().toString());
    }

    @Test
    public void twoNotesAreMergedIntoOne() {
        writeNote("Errands");
        writeNote("Shopping");
        tap(row(agenda(), "Shopping"), "Shopping");
        menu(shown(NoteDetailsFragment.class), R.id.toolbar, R.id.select);
        ListView choices = ((AlertDialog) shown(NoteSelectedDialogFragment.class).getDialog()).getListView();
        // The first entry of the choice list is picked; the merged row must then show "Errands",
        // the only other note.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        shown(NoteSelectedDialogFragment.class).getDialog().findViewById(android.R.id.button1).performClick();
        idle();
        click(shown(NoteMergeFragment.class).requireView(), R.id.btn_merge);
        // Merging must close the merge screen.
        assertNull(shown(NoteMergeFragment.class));
        // The merged note keeps the "Shopping" row, which must also show the text "Errands".
        waitUntil(() -> row(agenda(), "Shopping") != null && findText(row(agenda(), "Shopping"), "Errands") != null);
        View merged = row(agenda(), "Shopping");
        assertNotNull(merged);
        assertNotNull("one note holds both", findText(merged, "Errands"));
    }
}
