/*
 * Pairs a total count with a list of ClaimCodeItem entries.
 */
package me.sysavan.calendar.data

data class ClaimCodeData(
    val total: Int,
    val items: List<ClaimCodeItem>
)
