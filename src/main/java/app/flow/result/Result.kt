package app.flow.result

/**
 * Wraps any value, including a Closed marker. Equality compares the wrapped values, and the text
 * form shows Closed as it is and anything else as Value(...).
 */
class Result @PublishedApi internal constructor(val value: Any?) {
	override fun equals(other: Any?): Boolean {
		return other is Result && value == other.value
	}

	override fun hashCode() = value.hashCode()

	override fun toString(): String {
		return when (value) {
			is Closed -> value.toString()

			else     -> "Value($value)"
		}
	}

	companion object {
		@JvmField
		internal val EMPTY = Sentinel()
	}
}
