/*
 * A callback taking an Int and a DayData that does nothing.
 */
package schedule.view

val IntEventLambda: (Int, DayData) -> Unit = { _, _ ->
}
