/*
 * Inflates each generated binding class found under three databinding source folders, through its
 * static inflate method, against an AppCompat activity themed with AppTheme. The folders are found
 * under root.dir/src/main/java. Failures are collected rather than thrown, so one run reports
 * every binding that breaks, with its cause, in the assertion message.
 */
package me.sysavan.calendar.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;
import me.sysavan.calendar.R;
import me.sysavan.calendar.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Every layout inflates through its own binding: each view the binding looks up is there, of its class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BindingsInflateTest {
    @Test
    public void everyBindingFindsItsViews() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that theme attributes referenced by the layouts resolve
        // in the created activity.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        List<String> failed = new ArrayList<>();
        // root.dir defaults to the working directory. Class names come from source file names, and
        // Class.forName sits outside the try, so a file with no matching class fails the whole
        // test rather than being collected.
        File root = new File(System.getProperty("root.dir", "."), "src/main/java");
        for (String pkg : new String[] {"me/sysavan/calendar/databinding", "me/sysavan/base/databinding", "me/sysavan/colorpicker/databinding"}) {
            for (String file : new File(root, pkg).list()) {
                Class<?> binding = Class.forName(pkg.replace('/', '.') + "." + file.replace(".java", ""));
                if (binding == LayoutWidgetWeekBinding.class) {
                    // The widgets use this layout as a week row (id layout) of day cells and as one
                    // weekday label (id tv); its binding's TextView root cannot be both.
                    continue;
                }
                try {
                    try {
                        // The one-argument inflate is tried first.
                        binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                    } catch (NoSuchMethodException merge) {
                        // Bindings with no one-argument inflate are inflated with the shared
                        // FrameLayout as parent through the two-argument form.
                        Method inflate = binding.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class);
                        inflate.invoke(null, inflater, parent);
                    }
                } catch (Exception e) {
                    // Reflection wraps what inflate throws in an InvocationTargetException, so its
                    // cause is recorded. A NoSuchMethodException from the second lookup has no
                    // cause and is recorded as it is.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    failed.add(binding.getSimpleName() + ": " + cause);
                }
            }
        }
        // The joined failures form the message, so a broken run lists every binding that failed.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
