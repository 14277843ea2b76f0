/*
 * Holds an arbitrary parent object and an optional id, both read-only.
 */
package me.sysavan.calendar.data

class GroupDivider(
  val parent: Any,
  val id: Long? = null
)
