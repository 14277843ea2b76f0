package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The crash handler's error log (cache/error.log): rotation, entry cap and the export zip. */
public class RotatingLogFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rotatesPastOneMegabyteAndZipsTheArchives() throws Exception {
        File log = new File(tmp.getRoot(), "error.log");
        RotatingLogFile file = new RotatingLogFile(log);
        file.initialize();
        String entry = "x".repeat(200 * 1024) + "\n";
        for (int i = 0; i < 6; i++) {
            file.append(entry);
        }
        File archive = new File(tmp.getRoot(), "error.1.log");
        assertTrue(archive.exists());
        assertTrue(log.length() <= 1024 * 1024 && archive.length() <= 1024 * 1024);
        assertEquals(6L * entry.length(), log.length() + archive.length());

        File zip = new File(tmp.getRoot(), "export/error-logs.zip");
        assertTrue(file.zipTo(zip));
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
        }
        assertEquals(List.of("error.1.log", "error.log"), names);
    }

    @Test
    public void capsAnOversizedEntryAndZipsNothingWhenEmpty() throws Exception {
        File log = new File(tmp.getRoot(), "logs/error.log");
        RotatingLogFile file = new RotatingLogFile(log);
        assertFalse(file.zipTo(new File(tmp.getRoot(), "none.zip")));
        file.append("é".repeat(300 * 1024));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.endsWith("[Log entry truncated]\n"));
        assertTrue(log.length() <= 256 * 1024);
    }
}
