/*
 * Gson type token for ArrayList<Note>, used when getData parses notes files.
 */
package me.sysavan.calendar.ui.settings

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.Note

class ImportPreviewFragmentGetDataType1 : TypeToken<ArrayList<Note>>()
