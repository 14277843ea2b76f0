/*
 * Gson type token for ArrayList<Menstruation>, used when getData parses menstruation files.
 */
package me.sysavan.calendar.ui.settings

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.Menstruation

class ImportPreviewFragmentGetDataType3 : TypeToken<ArrayList<Menstruation>>()
