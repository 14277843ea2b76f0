/*
 * Captures the HashMap<Integer, Integer> generic type so Gson can deserialize into it.
 */
package me.sysavan.calendar.helper;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class FuJiuTypeToken extends TypeToken<HashMap<Integer, Integer>> {
}
