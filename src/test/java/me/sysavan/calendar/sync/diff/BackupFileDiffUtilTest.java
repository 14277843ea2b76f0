/*
 * Checks BackupFileDiffUtil.diff on three local records against three remote listing entries. A
 * remote file with no local record is added, one whose etag differs from the recorded one is
 * updated, one whose etag matches is not reported, and a local record with no remote file is
 * deleted. Remote names are matched after decoding.
 */
package me.sysavan.calendar.sync.diff;

import static org.junit.Assert.assertEquals;

import com.thegrizzlylabs.sardineandroid.DavResource;

import java.util.List;

import me.sysavan.calendar.data.BackupFile;
import me.sysavan.calendar.sync.filesystem.DavResourceWrapper;
import me.sysavan.calendar.sync.filesystem.RemoteResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The files a sync pull reads: the server's listing against the files recorded after the last
 * sync, by decoded name and etag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackupFileDiffUtilTest {

    private static BackupFile local(String filename, String etag) {
        // Every local record sits in the same Notes directory; only the filename and etag vary.
        return new BackupFile(null, filename, "LeafCalendar/Backups/Notes", etag, null, null);
    }

    private static RemoteResource remote(String encodedName, String etag) {
        return new DavResourceWrapper(new DavResource("/dav/LeafCalendar/Backups/Notes/" + encodedName, encodedName, etag));
    }

    @Test
    public void newChangedAndVanishedFilesAreFound() {
        // "MjAyNg", "MjAyNw" and "MjAyOA" are the encoded names of 2026, 2027 and 2028.
        DiffResult<RemoteResource, String> diff = new BackupFileDiffUtil().diff(
                List.of(local("2026", "a"), local("2027", "b"), local("0", "c")),
                List.of(remote("MjAyNg.lbk", "a"), remote("MjAyNw.lbk", "x"), remote("MjAyOA.lbk", "y")));

        assertEquals(1, diff.getAdded().size());
        assertEquals("2028.lbk", diff.getAdded().get(0).getDecodeName());
        assertEquals(1, diff.getUpdated().size());
        assertEquals("2027.lbk", diff.getUpdated().get(0).getDecodeName());
        // Deleted entries are plain strings: the local filename "0", which has no file on the
        // server, comes back as "0.lbk".
        assertEquals(List.of("0.lbk"), diff.getDeleted());
    }
}
