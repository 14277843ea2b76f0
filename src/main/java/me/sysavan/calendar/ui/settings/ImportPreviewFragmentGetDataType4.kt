/*
 * Gson type token for ArrayList<DailyWorkTime>, used when getData parses worktime files.
 */
package me.sysavan.calendar.ui.settings

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.DailyWorkTime

class ImportPreviewFragmentGetDataType4 : TypeToken<ArrayList<DailyWorkTime>>()
