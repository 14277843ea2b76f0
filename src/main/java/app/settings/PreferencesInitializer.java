/*
 * Starts MMKV with the context; needed before any settings store access.
 */
package app.settings;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public abstract class PreferencesInitializer {
    public static void init(Context context) {
        MMKV.initialize(context);
    }
}
