/*
 * Marks a closed state with an optional cause; two are equal when their causes are equal.
 */
package app.flow.result

internal class Closed internal constructor(
	val cause: Throwable?
) : Sentinel() {
	override fun equals(other: Any?): Boolean {
		return other is Closed && cause == other.cause
	}

	override fun hashCode() = cause.hashCode()

	override fun toString() = "Closed($cause)"
}
