/*
 * Generic result wrapper with a code that defaults to 200, optional data, and error fields.
 */
package me.sysavan.calendar.data

data class ResultModel<T>(var resultCode: Int = 200, var data: T? = null, var errorMessage: String? = null, var errorCode: String? = null)
