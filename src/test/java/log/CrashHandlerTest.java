package log;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.log.ErrorReporter;
import app.log.RotatingLogFile;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start-up installs CrashHandler: a crash is written with the app header to the error log, then handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The log's folder goes with the test; later tests must not write to it. */
    @After
    public void dropTheLog() {
        CrashHandler.INSTANCE.setLocalLog(null);
    }

    @Test
    public void writesTheCrashToTheErrorLogThenHandsItToThePreviousHandler() throws Exception {
        File file = new File(tmp.getRoot(), "error.log");
        RotatingLogFile log = new RotatingLogFile(file);
        log.initialize();
        CrashHandler.INSTANCE.setLocalLog(log);
        CrashHandler.INSTANCE.setHeader(CrashHandler.INSTANCE.buildHeader("app=2.1 (21)\n"));
        Throwable[] handedOn = new Throwable[1];
        CrashHandler.INSTANCE.setDefaultHandler((thread, e) -> handedOn[0] = e);

        RuntimeException crash = new RuntimeException("calendar crashed");
        CrashHandler.INSTANCE.uncaughtException(Thread.currentThread(), crash);

        // The error reporter logs to the same file, which is the one the log export zips.
        ErrorReporter.report("ERROR", "Sync", "sync failed", null, Thread.currentThread());

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("app=2.1 (21)"));
        assertTrue(text.contains("calendar crashed"));
        assertTrue(text.contains("Sync: sync failed"));
        assertSame(crash, handedOn[0]);
    }
}
