/*
 * Base for settings stores backed by MMKV: every subclass reads and writes the same default MMKV
 * instance, fetched lazily on first access, so keys from all subclasses share one namespace. The
 * typed getters return the caller's default when the store throws, and the typed setters log
 * failures instead of throwing. getPreferenceName only supplies the log tag. String lists are kept
 * as a JSON array string, so putStringList and getStringList must be used as a pair.
 */
package app.settings;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public abstract class BasePreferences {
    /**
     * Cached store handle, null until getPreferences first runs.
     */
    private MMKV mmkv;

    private MMKV getPreferences() {
        if (this.mmkv == null) {
            this.mmkv = MMKV.defaultMMKV();
        }
        return this.mmkv;
    }

    /**
     * Used only as the Log tag when a read or write fails.
     */
    public abstract String getPreferenceName();

    public void clear(String str) {
        try {
            getPreferences().remove(str).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other getters, a failure here also prints the stack trace before the default is
     * returned.
     */
    public boolean getBoolean(String str, boolean z) {
        try {
            return getPreferences().getBoolean(str, z);
        } catch (Exception e) {
            e.printStackTrace();
            return z;
        }
    }

    public int getInt(String str, int i) {
        try {
            return getPreferences().getInt(str, i);
        } catch (Exception unused) {
            return i;
        }
    }

    public long getLong(String str, long j) {
        try {
            return getPreferences().getLong(str, j);
        } catch (Exception unused) {
            return j;
        }
    }

    public String getString(String str, String str2) {
        try {
            return getPreferences().getString(str, str2);
        } catch (Exception unused) {
            return str2;
        }
    }

    /**
     * A missing key reads as "[]", which gives an empty list; blank entries are skipped, so
     * ["a","","b"] yields [a, b].
     */
    public List<String> getStringList(String str, List<String> list) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (getPreferences() == null) {
            return arrayList;
        }
        String json = getPreferences().getString(str, "[]");
        try {
            JSONArray jSONArray = new JSONArray(json);
            for (int i = 0; i < jSONArray.length(); i++) {
                String string = jSONArray.getString(i);
                if (!TextUtils.isEmpty(string)) {
                    arrayList.add(string);
                }
            }
            return arrayList;
        } catch (Exception e) {
            Log.e(getPreferenceName(), e.getMessage(), e);
            return arrayList;
        }
    }

    public Set<String> getStringSet(String str, Set<String> set) {
        if (getPreferences() == null) {
            return new HashSet<>();
        }
        return getPreferences().getStringSet(str, set);
    }

    public void putBoolean(String str, boolean z) {
        try {
            getPreferences().putBoolean(str, z).apply();
        } catch (Exception e) {
            Log.e(getPreferenceName(), e.getMessage(), e);
        }
    }

    public void putInt(String str, int i) {
        try {
            getPreferences().putInt(str, i).apply();
        } catch (Exception e) {
            Log.e(getPreferenceName(), e.getMessage(), e);
        }
    }

    public void putLong(String str, long j) {
        try {
            getPreferences().putLong(str, j).apply();
        } catch (Exception e) {
            Log.e(getPreferenceName(), e.getMessage(), e);
        }
    }

    public void putString(String str, String str2) {
        try {
            getPreferences().putString(str, str2).apply();
        } catch (Exception e) {
            Log.e(getPreferenceName(), e.getMessage(), e);
        }
    }

    public void putStringList(String str, List<String> list) {
        if (getPreferences() == null) {
            return;
        }
        // Serializes the list with JSONArray, so [a, b] is stored as ["a","b"], the form
        // getStringList parses back.
        getPreferences().putString(str, new JSONArray(list).toString()).apply();
    }

    public void putStringSet(String str, Set<String> set) {
        if (getPreferences() != null) {
            getPreferences().putStringSet(str, set).apply();
        }
    }
}
