/*
 * Picks the permission names once, at class load, based on the device SDK level.
 */
package calendar.data;

import android.os.Build;

public abstract class CalendarPermissions {

    public static final String[] PERMISSIONS;

    static {
        String[] strings;
        // API 33 and above also include USE_EXACT_ALARM; older levels get only the read and write
        // calendar permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            strings = new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR", "android.permission.USE_EXACT_ALARM"};
        } else {
            strings = new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
        }
        PERMISSIONS = strings;
    }
}
