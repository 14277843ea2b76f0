/*
 * Wraps a read-only name typed as CharSequence, so it accepts styled text as well as plain
 * strings.
 */
package me.sysavan.calendar.data

class Label(
  val name: CharSequence
)
