package app.util4

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.dbflow5.query.OperatorGroup
import com.dbflow5.query.property.Property
import org.commonmark.internal.util.Parsing
import theme.ThemeBase
import java.util.Locale

/**
 * Colour and alpha helpers. Alpha amounts named percent run from 0 to 100.
 */
/** The colour at percent alpha, as ThemeBase.withAlpha; callers write color.withAlpha(percent). */
fun Int.withAlpha(percent: Int): Int = ThemeBase.withAlpha(this, percent)

object ColorUtils2 {
    /** The widget edit mode's intents open ActionActivity outside the recent tasks. */
    @JvmStatic fun applyEditFlags(intent: android.content.Intent) {
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }

    @JvmStatic fun withAlpha(color: Int, percent: Int): Int = ThemeBase.withAlpha(color, percent)

    @JvmStatic fun alphaPercent(color: Int, percent: Int): Int = ThemeBase.withAlpha(color, percent)

    @JvmStatic fun applyAlphaPercent(color: Int, percent: Int): Int = ThemeBase.withAlpha(color, percent)

    @JvmStatic fun alphaColor(color: Int, percent: Int): Int = ThemeBase.withAlpha(color, percent)

    @JvmStatic fun adjustAlpha(color: Int, percent: Int): Int = ThemeBase.withAlpha(color, percent)

    @JvmStatic fun fade(color: Int, percent: Int): Int = ThemeBase.withAlpha(color, percent)

    /** The card tint of a custom background: color at the card's alpha percent. */
    @JvmStatic fun tintFor(color: Int, percent: Int): Int = ThemeBase.withAlpha(color, percent)

    @JvmStatic fun changeOpacity(color: Int, percent: Int): Int = ThemeBase.withAlpha(color, percent)

    /** alpha is the 0..255 component. */
    @JvmStatic fun setAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)

    /** A ratio from 0 to 1 as the 0..255 alpha component. */
    @JvmStatic fun ratioToAlpha(ratio: Float): Int = (ratio.coerceIn(0f, 1f) * 255).toInt()

    /** color laid over background at percent strength. */
    @JvmStatic fun blend(color: Int, percent: Int, background: Int): Int = ColorUtils.blendARGB(background, color, percent / 100f)

    @JvmStatic fun mixColors(color: Int, percent: Int, background: Int): Int = blend(color, percent, background)

    /** color at percent strength over black in night mode, else over white. */
    @JvmStatic fun blendColor(color: Int, percent: Int, nightMode: Boolean): Int =
        blend(color, percent, if (nightMode) Color.BLACK else Color.WHITE)

    /** Moves color percent of the way to white. */
    @JvmStatic fun adjustBrightness(color: Int, percent: Int): Int = ColorUtils.blendARGB(color, Color.WHITE, percent / 100f)

    /** ARGB hex after the prefix: opaque red with "#" gives "#FFFF0000". */
    @JvmStatic fun colorToHex(color: Int, prefix: String): String =
        prefix + String.format(Locale.ROOT, "%08X", color)

    @JvmStatic fun toHex(color: Int, prefix: String): String = colorToHex(color, prefix)

    @JvmStatic fun toHexColor(color: Int, prefix: String): String = colorToHex(color, prefix)

    @JvmStatic fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { hasPermission(context, it) }

    @JvmName("hasPermissionsArray")
    @JvmStatic fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { hasPermission(context, it) }

    /** Whether a backslash before index escapes the character there (Markdown). */
    @JvmStatic fun isEscapable(sequence: CharSequence, index: Int): Boolean = Parsing.isEscapable(sequence, index)

    /** Rows not marked deleted, as an ORM condition. */
    @JvmStatic fun notDeletedCondition(deleted: Property<Int>): OperatorGroup = util.notDeletedGroup(deleted)

    @JvmStatic fun showToast(context: Context, resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}
