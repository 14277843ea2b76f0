/*
 * Gson type token for ArrayList<Anniversary>, used when getData parses anniversary files.
 */
package me.sysavan.calendar.ui.settings

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.Anniversary

class ImportPreviewFragmentGetDataType2 : TypeToken<ArrayList<Anniversary>>()
