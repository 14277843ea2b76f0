/*
 * Holds one shared Gson instance, built with default GsonBuilder settings, for reuse anywhere.
 */
package app.recurrence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class JsonUtil {

    public static final Gson gson = new GsonBuilder().create();
}
