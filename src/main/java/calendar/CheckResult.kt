/*
 * Holds a result's code, pro flag and error, any of which may be null.
 */
package calendar

data class CheckResult(val code: String?, val isPro: Boolean?, val error: Exception?)
