/*
 * A callback with two shared instances; both kinds ignore the argument and return Unit.
 */
package schedule.view

class SwitchLambda private constructor(private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
            }

            else -> {
            }
        }
    }

    companion object {
        val zeroInstance = SwitchLambda(0)
        val oneInstance = SwitchLambda(1)
    }
}
