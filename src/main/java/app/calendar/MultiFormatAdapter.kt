/*
 * One adapter implements several library callback interfaces. The constructor's mode selects the
 * branch that each callback takes. Formatting callbacks forward to static helpers on UI fragments,
 * table theming reads ThemeManager.current, interpolation uses ConstraintLayout Transition
 * presets, and preference changes go to PreferenceFragment.
 */
package app.calendar

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.fragment.app.FragmentResultListener
import androidx.preference.Preference
import app.calendar.widget.toPixelsFloat
import app.util4.ColorUtils2
import com.google.android.material.slider.LabelFormatter
import com.shawnlin.numberpicker.NumberPicker
import com.google.android.material.textfield.TextInputLayout
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
import me.sysavan.calendar.ui.calendar.DateSelectDialogFragment
import me.sysavan.calendar.ui.common.dialog.MonthDateSelectDialogFragment
import me.sysavan.calendar.ui.event.EditEventFragment
import me.sysavan.calendar.ui.settings.CustomBackgroundFragment
import me.sysavan.calendar.ui.settings.DarkModeTimeDialogFragment
import me.sysavan.calendar.ui.settings.PreferenceFragment
import me.sysavan.calendar.ui.tools.ZodiacFragment
import theme.ThemeManager

class MultiFormatAdapter(val mode: Int) :
	TablePlugin.ThemeConfigure, Interpolator,
	TextInputLayout.LengthCounter, NumberPicker.Formatter,
	FragmentResultListener, LabelFormatter,
	Preference.OnPreferenceChangeListener {
	/**
	 * Mode 11 uses formatNumber, 19 getZodiacName and 20 formatMonth. Every other mode, including
	 * modes meant for other callbacks, falls back to formatDate.
	 */
	override fun format(i: Int): String = when (mode) {
		11 -> DateSelectDialogFragment.formatNumber(i)
		19 -> ZodiacFragment.getZodiacName(i)
		20 -> MonthDateSelectDialogFragment.formatMonth(i)
		else -> MonthDateSelectDialogFragment.formatDate(i)
	}

	/**
	 * Mode 0 takes the border and header colours from black passed through withAlpha. Every other
	 * mode uses the theme's divider and faint tinted surface colours. In all branches the border
	 * width is 1 run through toPixelsFloat and then truncated, so 2.75 becomes 2.
	 */
	override fun configureTheme(builder: TableTheme.Builder) {
		when (mode) {
			0 -> ThemeManager.current.run {
				builder
					.tableBorderColor(ColorUtils2.withAlpha(Color.BLACK, 20))
					.tableBorderWidth(1.toPixelsFloat().toInt())
					.tableHeaderRowBackgroundColor(
						ColorUtils2.withAlpha(
							Color.BLACK,
							5
						)
					)
					.tableOddRowBackgroundColor(ColorUtils2.withAlpha(textColor(), 2))
			}

			1 -> ThemeManager.current.run {
				builder
					.tableBorderColor(dividerColor())
					.tableBorderWidth(1.toPixelsFloat().toInt())
					.tableHeaderRowBackgroundColor(faintTintedSurfaceColor())
					.tableOddRowBackgroundColor(ColorUtils2.withAlpha(textColor(), 2))
			}

			else -> ThemeManager.current.run {
				builder
					.tableBorderColor(dividerColor())
					.tableBorderWidth(1.toPixelsFloat().toInt())
					.tableHeaderRowBackgroundColor(faintTintedSurfaceColor())
					.tableOddRowBackgroundColor(ColorUtils2.withAlpha(textColor(), 2))
			}
		}
	}

	/**
	 * Ignores mode; a null Editable counts as length 0.
	 */
	override fun countLength(editable: Editable?): Int = editable?.length ?: 0
	/**
	 * Modes 0 and 1, and any mode not listed, truncate toward zero, so 2.9f shows "2" and -0.5f
	 * shows "0". Modes 13 and 14 delegate to fragment formatters.
	 */
	override fun getFormattedValue(f: Float): String = when (mode) {
		0 -> f.toInt().toString()
		1 -> f.toInt().toString()
		13 -> CustomBackgroundFragment.toIntString(f)
		14 -> DarkModeTimeDialogFragment.formatHour(f)
		else -> f.toInt().toString()
	}

	/**
	 * Each mode maps to a fixed preset index passed to getInterpolator with no spline string.
	 * Modes 1 and 2, and any mode not listed, share index 0. The interpolator is looked up again
	 * on every call.
	 */
	override fun getInterpolation(f: Float): Float = when (mode) {
		1 -> Transition.getInterpolator(0, null).getInterpolation(f)
		2 -> Transition.getInterpolator(0, null).getInterpolation(f)
		3 -> Transition.getInterpolator(1, null).getInterpolation(f)
		4 -> Transition.getInterpolator(4, null).getInterpolation(f)
		5 -> Transition.getInterpolator(6, null).getInterpolation(f)
		6 -> Transition.getInterpolator(3, null).getInterpolation(f)
		7 -> Transition.getInterpolator(2, null).getInterpolation(f)
		8 -> Transition.getInterpolator(5, null).getInterpolation(f)
		else -> Transition.getInterpolator(0, null).getInterpolation(f)
	}

	/**
	 * Ignores mode and forwards every request key and bundle.
	 */
	override fun onFragmentResult(s: String, bundle: Bundle) {
		EditEventFragment.onNoOpResult(s, bundle)
	}

	/**
	 * Modes 15, 16 and 17 go to the apply, save and check helpers. Any other mode goes to
	 * handlePreferenceChange. A true result lets the Preference keep the new value.
	 */
	override fun onPreferenceChange(p: Preference, o: Any): Boolean = when (mode) {
		15 -> PreferenceFragment.applyPreferenceChange(p, o)
		16 -> PreferenceFragment.savePreferenceChange(p, o)
		17 -> PreferenceFragment.checkPreferenceChange(p, o)
		else -> PreferenceFragment.handlePreferenceChange(p, o)
	}
}
