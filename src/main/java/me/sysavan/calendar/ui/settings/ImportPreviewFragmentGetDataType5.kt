/*
 * Gson type token for ArrayList<CountdownGroupStatus>, used when getData parses countdown group
 * files.
 */
package me.sysavan.calendar.ui.settings

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.CountdownGroupStatus

class ImportPreviewFragmentGetDataType5 : TypeToken<ArrayList<CountdownGroupStatus>>()
