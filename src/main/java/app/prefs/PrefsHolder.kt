package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences file of the given name, opened once per process and kept in instance.
 */
class PrefsHolder(context: Context, name: String) {
    val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        @JvmField
        var instance: PrefsHolder? = null
    }
}
