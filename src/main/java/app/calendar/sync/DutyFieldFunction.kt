/*
 * Packs seven single-argument functions into one class, picked by kind, with each one exposed as a
 * shared companion instance. Each function casts its argument to the type its kind expects, so
 * input of the wrong type throws ClassCastException.
 */
package app.calendar.sync

import me.sysavan.calendar.data.vacation.Vacation
import java.io.File
import kotlin.jvm.internal.Lambda

class DutyFieldFunction(arity: Int, private val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Kinds 0 and 2 return capture groups 1 and 2 of a regex match. Kinds 1 and 3 are true
            // only for a non-blank string with no directory part, so "a.txt" passes but
            // "dir/a.txt" fails.
            0 -> (value as MatchResult).groupValues[1]
            1 -> (value as String)
                .let { path ->
                    // 仅当字符串本身就是文件名时成立
                    !path.isBlank() && path == File(path).name
                }

            2 -> (value as MatchResult).groupValues[2]
            3 -> (value as String)
                .let { path ->
                    // 仅当字符串本身就是文件名时成立
                    !path.isBlank() && path == File(path).name
                }

            // Kind 4 is true only when r is non-null and non-empty.
            4 -> (value as Vacation).r?.firstOrNull() != null

            // Kind 5 pairs the first element of r with n and throws if r is null or empty. Any
            // other kind truncates a Number to Long and prints it, so 3.7 gives "3".
            5 -> (value as Vacation).let {
                val firstDay = it.r!!.first()
                Pair(firstDay, it.n)
            }

            else -> (value as Number).toLong().toString()
        }
    }

    companion object {
        @JvmField
        val firstGroupSelector = DutyFieldFunction(1, 0)
        @JvmField
        val isPlainFileName = DutyFieldFunction(1, 1)
        @JvmField
        val secondGroupSelector = DutyFieldFunction(1, 2)
        @JvmField
        val isBareFileName = DutyFieldFunction(1, 3)
        @JvmField
        val hasVacationDays = DutyFieldFunction(1, 4)
        @JvmField
        val toVacationPair = DutyFieldFunction(1, 5)
        @JvmField
        val longToString = DutyFieldFunction(1, 6)
    }
}
