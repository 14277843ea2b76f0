/*
 * A function object that maps a ClaimCodeItem to its code.
 */
package app.task

import me.sysavan.calendar.data.ClaimCodeItem

object ClaimCodeExtractor : (ClaimCodeItem) -> String {
    override fun invoke(item: ClaimCodeItem): String {
        return item.code
    }
}
