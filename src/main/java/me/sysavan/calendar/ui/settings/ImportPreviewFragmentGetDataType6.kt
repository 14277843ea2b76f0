/*
 * Gson type token for ArrayList<DutySyncModel>, used when getData parses duty plan files.
 */
package me.sysavan.calendar.ui.settings

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.DutySyncModel

class ImportPreviewFragmentGetDataType6 : TypeToken<ArrayList<DutySyncModel>>()
