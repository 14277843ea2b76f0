package app.calendar.render2

/**
 * The path the selection circle takes from the previously selected day (centred at [centerX],
 * [centerY]) to the new one ([targetCenterX], [targetCenterY]): a line from ([startX], [startY]) on
 * the old circle to ([endX], [endY]), and the circles drawn from [startAngle] degrees.
 */
class SelectionArc(
    val centerX: Float,
    val centerY: Float,
    val targetCenterX: Float,
    val targetCenterY: Float,
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val startAngle: Double,
) {
    val deltaX: Float get() = endX - startX
    val deltaY: Float get() = endY - startY
}
