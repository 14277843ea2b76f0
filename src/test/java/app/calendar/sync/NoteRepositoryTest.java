/*
 * Walks notes through the NoteRepository singleton. note() sets a title and day and saves, after
 * which the object carries a generated id and uniqueId. The test checks a day-range query, an
 * update read back by id, and updateBySyncStatus. After that call, getNotesByDateRange is expected
 * to return nothing in the range, while getNoteCopiesByDateRange still returns the synced note
 * flagged deleted.
 */
package app.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import me.sysavan.calendar.TestApp;
import me.sysavan.calendar.data.Note;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Notes saved, found by date range, changed and deleted through NoteRepository. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NoteRepositoryTest {
    /**
     * Saves before returning, so callers get a note whose id and uniqueId the save has filled in.
     */
    private static Note note(String title, int dateInt) {
        Note note = new Note();
        note.setTitle(title);
        note.setDateInt(dateInt);
        NoteRepository.INSTANCE.saveNote(note);
        return note;
    }

    @Test
    public void savesFindsUpdatesAndDeletes() {
        Note first = note("first", 20240105);
        note("second", 20240110);
        note("later", 20240301);
        assertNotNull(first.getId());
        assertNotNull(first.getUniqueId());

        List<Note> january = NoteRepository.INSTANCE.getNotesByDateRange(20240101, 20240131);
        // Two of the three notes fall in the range; the third lies outside it.
        assertEquals(2, january.size());

        first.setTitle("first, edited");
        NoteRepository.INSTANCE.updateNote(first);
        Note reread = NoteRepository.INSTANCE.getNotesByIds(List.of(first.getId())).get(0);
        assertEquals("first, edited", reread.getTitle());

        // A synced note is only marked deleted; a new one is removed outright.
        reread.setSyncStatus(2);
        NoteRepository.INSTANCE.updateNotes(List.of(reread));
        ArrayList<Note> toDelete = new ArrayList<>(NoteRepository.INSTANCE.getNotesByDateRange(20240101, 20240131));
        // Both in-range notes are passed: the second was never synced, the first now has
        // syncStatus 2.
        NoteRepository.INSTANCE.updateBySyncStatus(toDelete);

        assertTrue(NoteRepository.INSTANCE.getNotesByDateRange(20240101, 20240131).isEmpty());
        List<Note> copies = NoteRepository.INSTANCE.getNoteCopiesByDateRange(20240101, 20240131);
        // Of the two notes, only the synced one is left among the copies. Unlike
        // getNotesByDateRange, the copies include rows whose deleted is 1.
        assertEquals(1, copies.size());
        assertEquals(Integer.valueOf(1), copies.get(0).getDeleted());
    }
}
