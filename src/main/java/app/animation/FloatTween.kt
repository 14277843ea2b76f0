/*
 * Linearly maps an eased fraction onto the start-to-end floats, so 0 to 10 at 0.5 gives 5.
 */
package app.animation

open class FloatTween(id: String, start: Float, end: Float, listener: (Number) -> Unit) :
    Tween(id, start, end, listener) {
    override fun valueAt(fraction: Float): Number =  start.toFloat() + (end.toFloat()-start.toFloat())*fraction
}
