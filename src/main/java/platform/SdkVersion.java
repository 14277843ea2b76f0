package platform;

import android.os.Build;

/**
 * The SDK level of the running platform.
 */
public final class SdkVersion {

    public static final Integer SDK = Build.VERSION.SDK_INT;

    private SdkVersion() {
    }
}
