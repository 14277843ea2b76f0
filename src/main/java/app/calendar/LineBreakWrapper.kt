/*
 * Function object whose behaviour is set by mode. Mode 0 only casts its argument to Chip and
 * returns Unit. Other modes return the MatchResult's text. The companion keeps one shared instance
 * per mode.
 */
package app.calendar

import com.google.android.material.chip.Chip

class LineBreakWrapper(val mode: Int) : (Any?) -> Any? {
	override fun invoke(m: Any?): Any? = when (mode) {
		0 -> {
			m as Chip
			Unit
		}
		// Puts the matched text on its own line
		1 -> (m as MatchResult).run { "\n" + value + "\n" }
		else -> (m as MatchResult).run { "\n" + value + "\n" }
	}

	companion object {
		@JvmField
		val EMPTY_CHIP_CONFIG = LineBreakWrapper(0)

		@JvmField
		val SURROUND_WITH_LINE_BREAKS = LineBreakWrapper(1)

		@JvmField
		val SURROUND_WITH_LINE_BREAKS_ALT = LineBreakWrapper(2)
	}
}
