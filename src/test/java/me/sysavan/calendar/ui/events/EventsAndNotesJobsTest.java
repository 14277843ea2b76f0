package me.sysavan.calendar.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.datepicker.MaterialDatePicker;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.data.Event;
import me.sysavan.calendar.data.Note;
import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment;
import me.sysavan.calendar.ui.event.EditEventFragment;
import me.sysavan.calendar.ui.event.EventDetailsFragment;
import me.sysavan.calendar.ui.note.NoteDetailsFragment;
import me.sysavan.calendar.ui.note.NoteMergeFragment;
import me.sysavan.calendar.ui.note.NoteSelectedDialogFragment;
import me.sysavan.calendar.ui.search.SearchFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 15-22: the events tab's agenda, events and notes, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class EventsAndNotesJobsTest extends MainScreens {

    private RecyclerView agenda() {
        return shown(EventsFragment.class).requireView().findViewById(R.id.list);
    }

    /** Opens the "+" chooser on the events tab and picks the kind (fab_event, fab_note). */
    private void add(int kind) {
        selectTab(R.id.tab_events);
        click(main().requireView(), R.id.fab_add);
        click(activity.getWindow().getDecorView(), kind);
    }

    private void createEvent(String title) {
        add(R.id.fab_event);
        EditEventFragment edit = shown(EditEventFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_title)).setText(title);
        click(edit.requireView(), R.id.btnSave);
    }

    private void writeNote(String text) {
        add(R.id.fab_note);
        ((EditText) shown(NoteDetailsFragment.class).requireView().findViewById(R.id.etText)).setText(text);
        back(); // leaves the editor: saved and rendered
        back(); // closes the note
    }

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

    @Test
    public void anEventIsCreatedListedOpenedAndDeleted() {
        createEvent("Dentist");
        assertNotNull("the new event is in the agenda", row(agenda(), "Dentist"));

        tap(row(agenda(), "Dentist"), "Dentist");
        EventDetailsFragment details = shown(EventDetailsFragment.class);
        assertEquals("Dentist", ((TextView) details.requireView().findViewById(R.id.tv_title)).getText().toString());
        menu(details, R.id.toolbar, R.id.delete);
        shown(ConfirmDialogFragment.class).getDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertNull(shown(EventDetailsFragment.class));
        assertNull("the deleted event left the agenda", row(agenda(), "Dentist"));
    }

    @Test
    public void selectedEventsAndNotesAreMovedThenDeletedTogether() {
        createEvent("Dentist");
        writeNote("Errands");

        longPress(row(agenda(), "Dentist"), "Dentist");
        tap(row(agenda(), "Errands"), "Errands");
        menu(shown(EventsFragment.class), R.id.toolbar_action, R.id.itemSelect);
        MaterialDatePicker<?> picker = shown(MaterialDatePicker.class);
        View day = findText(picker.getDialog().getWindow().getDecorView(), "28");
        AdapterView<?> month = (AdapterView<?>) day.getParent();
        month.performItemClick(day, month.getPositionForView(day), 0);
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        settle();
        Calendar date = Calendar.getInstance();
        int moved = 0;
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
        menu(shown(EventsFragment.class), R.id.toolbar_action, R.id.menu_item_delete);
        shown(EventsDeleteDialogFragment.class).getDialog().findViewById(android.R.id.button1).performClick();
        settle();
        assertNull(row(agenda(), "Dentist"));
        assertNull(row(agenda(), "Errands"));
    }

    @Test
    public void aMarkdownNoteIsWrittenListedSharedAndFound() throws Exception {
        writeNote("# Shopping\n\nmilk **and** bread");
        assertNull(shown(NoteDetailsFragment.class));
        assertNotNull("the note is in the agenda", row(agenda(), "Shopping"));

        tap(row(agenda(), "Shopping"), "Shopping");
        NoteDetailsFragment note = shown(NoteDetailsFragment.class);
        String shownText = ((TextView) note.requireView().findViewById(R.id.etText)).getText().toString();
        assertTrue(shownText, shownText.contains("milk and bread"));
        assertFalse("rendered, not raw Markdown: " + shownText, shownText.contains("**"));
        menu(note, R.id.toolbar, R.id.share_markdown);
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("# Shopping\n\nmilk **and** bread", new String(Files.readAllBytes(
                new File(activity.getCacheDir(), "export/" + shared.getLastPathSegment()).toPath()), StandardCharsets.UTF_8));
        back();

        click(shown(EventsFragment.class).requireView(), R.id.ibSearch);
        SearchFragment search = shown(SearchFragment.class);
        ((EditText) search.requireView().findViewById(R.id.et_search)).setText("bread");
        settle();
        assertNotNull("the search lists the note", row(search.requireView().findViewById(R.id.list), "Shopping"));
    }

    @Test
    public void twoNotesAreMergedIntoOne() {
        writeNote("Errands");
        writeNote("Shopping");
        tap(row(agenda(), "Shopping"), "Shopping");
        menu(shown(NoteDetailsFragment.class), R.id.toolbar, R.id.select);
        ListView choices = ((AlertDialog) shown(NoteSelectedDialogFragment.class).getDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        shown(NoteSelectedDialogFragment.class).getDialog().findViewById(android.R.id.button1).performClick();
        idle();
        click(shown(NoteMergeFragment.class).requireView(), R.id.btn_merge);
        assertNull(shown(NoteMergeFragment.class));
        waitUntil(() -> row(agenda(), "Shopping") != null && findText(row(agenda(), "Shopping"), "Errands") != null);
        View merged = row(agenda(), "Shopping");
        assertNotNull(merged);
        assertNotNull("one note holds both", findText(merged, "Errands"));
    }
}
