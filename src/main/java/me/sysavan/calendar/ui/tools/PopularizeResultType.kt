/*
 * Gson type token for a ResultModel whose payload is a String.
 */
package me.sysavan.calendar.ui.tools

import com.google.gson.reflect.TypeToken
import me.sysavan.calendar.data.ResultModel

class PopularizeResultType : TypeToken<ResultModel<String>>()
