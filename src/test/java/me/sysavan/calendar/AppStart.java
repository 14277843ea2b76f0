/*
 * Runs the app in Robolectric from one call to start(), which first copies the data kept under
 * target/start/data into the app's data dir and registers the start host. It then picks one entry
 * point from system properties and lets the main looper run alongside real time. Next it uses
 * windows() and printTexts() to print every laid-out window's texts and draw each to a PNG. Last,
 * it copies the app's data dir back, so the next run resumes from that state. resolve(), restore()
 * and delete() are the file and intent helpers these steps share.
 */
package me.sysavan.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: runs it in Robolectric as its host (build/start.sh calls it; not a test, so
 * surefire's default run leaves it out). It creates CalendarApplication from the manifest, then
 * launches, as the system would:
 * <ul>
 *   <li>with no property, the manifest's launcher activity;</li>
 *   <li>-Dstart.uri=URI, the activity that the manifest gives for ACTION_VIEW of URI;</li>
 *   <li>-Dstart.activity=CLASS, -Dstart.service=CLASS or -Dstart.broadcast=ACTION.</li>
 * </ul>
 * It lets the main looper run (-Dstart.seconds, 2 by default), prints the visible texts of every
 * window and writes a PNG of each under target/start/. The app's data dir is kept in
 * target/start/data between starts (-Dstart.fresh=true starts from none).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {

    /**
     * The root.dir property defaults to the current directory, so both the PNGs and the kept data
     * dir sit under ./target/start unless it is set.
     */
    private final Path out = Path.of(System.getProperty("root.dir", "."), "target", "start");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path data = out.resolve("data");
        // With start.fresh the kept copy is deleted and recreated empty, so restore copies nothing
        // and the app sees an empty data dir.
        if (Boolean.getBoolean("start.fresh")) {
            delete(data);
        }
        Files.createDirectories(data);
        // The copy goes into the app's dir before the host is registered and any component runs,
        // so the app reads its earlier state from the start.
        restore(data, app.getDataDir().toPath());
        StartHost.register(app);

        Activity activity = null;
        String uri = System.getProperty("start.uri", "");
        String activityClass = System.getProperty("start.activity", "");
        String service = System.getProperty("start.service", "");
        String broadcast = System.getProperty("start.broadcast", "");
        // Properties are checked in a fixed order: service before broadcast, broadcast before any
        // activity, and start.activity before start.uri. With both start.service and start.uri
        // set, only the service runs and activity stays null.
        if (!service.isEmpty()) {
            Intent intent = new Intent().setClassName(app, service);
            // Creates the service, then delivers one start command with flags 0 and start id 1, as
            // a first startService would.
            Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        } else if (!broadcast.isEmpty()) {
            // The package restriction keeps the broadcast to receivers in the app itself.
            app.sendBroadcast(new Intent(broadcast).setPackage(app.getPackageName()));
        } else {
            Intent intent;
            if (!activityClass.isEmpty()) {
                intent = new Intent().setClassName(app, activityClass);
            } else if (!uri.isEmpty()) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
                // The component is set explicitly because getComponent() is read below to load the
                // class, and an implicit intent has none.
                intent.setComponent(resolve(app, intent));
            } else {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            }
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume and makes it visible.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
        }
        // The app's background threads run in real time, so the looper's clock keeps pace with them.
        for (long i = 10 * Long.getLong("start.seconds", 2); i > 0; i--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // A final idle runs whatever is already due without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();

        Files.createDirectories(out);
        int n = 0;
        for (View root : windows(activity)) {
            // A window without width is skipped: Bitmap.createBitmap rejects a zero size, and such
            // a window has not been laid out. n counts only drawn windows, so the PNG names run
            // without gaps.
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) {
                continue;
            }
            System.out.println("=== window " + n + ": " + root.getClass().getName());
            printTexts(root, "");
            File png = out.resolve("window-" + n + ".png").toFile();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("=== drawn to " + png);
            n++;
        }
        // Saving happens only after every window is drawn; an exception earlier leaves the kept
        // data from before this run.
        delete(data);
        Files.createDirectories(data);
        restore(app.getDataDir().toPath(), data);
    }

    private static ComponentName resolve(Context context, Intent intent) {
        // When several activities match, the first one the package manager lists is taken.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("The manifest declares no activity for " + intent);
        }
        return new ComponentName(context, found.get(0).activityInfo.name);
    }

    /** The root views of all windows (the activity's and its dialogs'), in the order they opened. */
    @SuppressWarnings("unchecked")
    private static List<View> windows(Activity activity) throws Exception {
        // Reads the private mViews list of WindowManagerGlobal by reflection. It holds the root
        // view of every window added so far, and the list is copied so later window changes don't
        // alter the result.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) views.get(instance));
        // The activity's decor view is the fallback when no window was registered; after a service
        // or broadcast start, activity is null and the list can stay empty.
        if (roots.isEmpty() && activity != null) {
            roots.add(activity.getWindow().getDecorView());
        }
        return roots;
    }

    private static void printTexts(View view, String indent) {
        // A hidden view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint, with line breaks flattened to spaces so each view prints on one
            // line; a hint shows only on an empty field. Example: an empty search box with hint
            // Search prints "(Search)".
            if (text != null && text.length() > 0) {
                System.out.println(indent + text.toString().replace('\n', ' '));
            } else if (hint != null && hint.length() > 0) {
                System.out.println(indent + "(" + hint + ")");
            }
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so the indent shows nesting depth.
                printTexts(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void restore(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each folder is created before
            // files are copied into it.
            for (Path path : (Iterable<Path>) files::iterator) {
                // The relative path goes through toString so it can be resolved against a target
                // path of another file system type.
                Path dest = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(path, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts a/b/c before a/b and a, so each directory is empty by the time it
            // is deleted. Failed deletes are ignored.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
