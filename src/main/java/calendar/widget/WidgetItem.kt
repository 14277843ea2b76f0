/*
 * One widget list row: a date sort key, its entity and timestamp.
 */
package calendar.widget

class WidgetItem(val sortKey: Int, val entity: Any, val timestamp: Long)
