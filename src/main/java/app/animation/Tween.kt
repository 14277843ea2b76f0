/*
 * Drives a value from start to end over duration milliseconds and reports each step to the
 * listener. The first update anchors the clock. Later calls ease the elapsed fraction and pass it
 * through valueAt. The call that reaches duration emits end, runs onFinished and returns true.
 */
package app.animation

abstract class Tween(
    id: String,
    val start: Number,
    val end: Number,
    val listener: (Number) -> Unit,
) : Animation2(id) {
    var startTime: Long = -1
    var duration = 200
    val interpolator2 = Animation2.interpolator

    override fun matches(other: Animation2): Boolean {
        if (other !is Tween) {
            return false
        }
        // Two tweens match only on their end values; start, duration and id are ignored.
        return end == other.end
    }

    override fun update(time: Long): Boolean {
        // The first frame only records the start time and emits the start value.
        if (startTime == -1L) {
            startTime = time
            listener(start)
            return false
        }
        val elapsed = time - startTime
        if (elapsed >= duration) {
            listener(end)
            onFinished()
            return true
        }
        // For example, 100 ms of 200 gives 0.5, which the decelerate curve raises to about 0.89.
        val dt = elapsed.toFloat() / duration
        val value = interpolator2.getInterpolation(dt)
        listener(valueAt(value))
        return false
    }

    abstract fun valueAt(fraction: Float): Number

    open fun onFinished() {}
}
