/*
 * Gson type token for ArrayList<DutyBackupSettings>, used when getData parses duty settings files.
 */
package me.sysavan.calendar.ui.settings

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import me.sysavan.calendar.data.DutyBackupSettings

class ImportPreviewFragmentGetDataType8 : TypeToken<ArrayList<DutyBackupSettings>>()
