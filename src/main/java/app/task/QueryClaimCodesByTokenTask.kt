/*
 * Delegates to the fragment's queryCodes with the given token, adding nothing else.
 */
package app.task

import me.sysavan.calendar.ui.claim.ClaimCodeFragment

class QueryClaimCodesByTokenTask(
    private val fragment: ClaimCodeFragment, private val token: String
) {
    suspend fun run() {
        fragment.queryCodes(token)
    }
}
