/*
 * Wraps a single non-null Anniversary value, as the class has no other fields.
 */
package me.sysavan.calendar.data

class RecentAnniversary(
    val anniversary: Anniversary,
)
