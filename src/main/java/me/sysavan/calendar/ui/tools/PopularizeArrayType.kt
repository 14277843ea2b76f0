/*
 * Gson type token that turns a JSON array into an ArrayList of PopularizeData.
 */
package me.sysavan.calendar.ui.tools

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.PopularizeData

class PopularizeArrayType : TypeToken<ArrayList<PopularizeData>>()
