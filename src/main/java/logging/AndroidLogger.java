/*
 * Adapts EventBus's Logger to android.util.Log. Each call maps a java.util.logging Level to an
 * Android priority and prints under the tag "EventBus".
 */
package logging;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

public final class AndroidLogger implements Logger {

    public static final boolean hasAndroidLog;

    static {
        boolean hasLog;
        try {
            // Probing by name sets hasAndroidLog to false, instead of failing class
            // initialization, when android.util.Log cannot be found.
            Class.forName("android.util.Log");
            hasLog = true;
        } catch (ClassNotFoundException e) {
            hasLog = false;
        }
        hasAndroidLog = hasLog;
    }

    public static int toAndroidPriority(Level level) {
        // With the standard Level values, FINER (400) gives VERBOSE, FINE (500) and CONFIG (700)
        // give DEBUG, INFO (800) gives INFO, WARNING (900) gives WARN, and SEVERE (1000) gives
        // ERROR.
        int levelValue = level.intValue();
        if (levelValue < Level.INFO.intValue()) {
            return (levelValue < Level.FINE.intValue()) ? Log.VERBOSE : Log.DEBUG;
        } else if (levelValue < Level.WARNING.intValue()) {
            return Log.INFO;
        } else if (levelValue < Level.SEVERE.intValue()) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }

    @Override
    public final void log(Level level, String msg) {
        // OFF would otherwise map to ERROR. The check compares identity, so only the Level.OFF
        // constant itself is dropped.
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), "EventBus", msg);
        }
    }

    @Override
    public final void log(Level level, String msg, Throwable th) {
        if (level != Level.OFF) {
            // The stack trace follows a newline inside the same message rather than going out as a
            // separate entry.
            Log.println(toAndroidPriority(level), "EventBus", msg + '\n' + Log.getStackTraceString(th));
        }
    }

    public AndroidLogger() {}
}
