/*
 * Gson type token for ArrayList<DutySingleDay>, used when getData parses duty single-day files.
 */
package me.sysavan.calendar.ui.settings

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.DutySingleDay

class ImportPreviewFragmentGetDataType7 : TypeToken<ArrayList<DutySingleDay>>()
