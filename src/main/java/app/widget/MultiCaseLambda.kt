/*
 * Packs several unrelated two-argument callbacks into one Lambda class, picking the body by
 * caseIndex and casting captured and both arguments to the types that case needs. Cases 0 and 1
 * find the next delimiter in a CharSequence and return its index paired with its length, or null.
 * Case 3 is a fold step used to check that a flow emission comes from the collecting coroutine.
 * Cases 4, 6 and 7 save a view snapshot as a PNG. The remaining cases act on a captured fragment
 * or, in case 8, read a BooleanArray. Arguments of the wrong type for the chosen case fail with
 * ClassCastException at the first cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.core.view.drawToBitmap
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AnniversaryOffset
import me.sysavan.calendar.data.Shortcut
import me.sysavan.calendar.ui.common.ShareImageFragment
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFragment
import me.sysavan.calendar.ui.countdown.anniversary.ShareAnniversaryFragment
import me.sysavan.calendar.ui.note.ShareNoteFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.widget.colorful.ColorfulSettingsFragment

class MultiCaseLambda(@JvmField val captured: Any?, @JvmField val caseIndex: Int) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?): Any? =
    when (caseIndex) {
        0 -> {
            val p1 = p1 as CharSequence
            val p2 = (p2 as Number).toInt()
            val c = captured as CharArray
            // A negative result means no char was found; any hit is a single char, so its length
            // is 1. Example: "a;b" with ';' searched from 0 gives 1 to 1.
            p1.indexOfAny(c, p2, false).takeIf { it >= 0 }?.let { it to 1 }
        }
        1 -> {
            val p1 = p1 as CharSequence
            val p2 = (p2 as Number).toInt()
            @Suppress("UNCHECKED_CAST")
            val c = captured as List<String>
            // One delimiter uses a plain indexOf. With several, each position from p2 (floored at
            // 0) up to p1.length is tried in turn, and at each position the first delimiter in
            // list order that matches there wins. Example: ["a","ab"] on "xab" gives index 1 with
            // "a", so the length returned below is 1, not 2.
            val found = if (c.size == 1) {
                val delimiter = c.single()
                val index = p1.indexOf(delimiter, p2)
                if (index < 0) null else index to delimiter
            } else {
                val startIndex = p2.coerceAtLeast(0)
                val indices = IntRange(startIndex, p1.length)
                // Strings use String.regionMatches, other sequences the CharSequence form
                if (p1 is String) {
                    indices.firstNotNullOfOrNull { currentIndex ->
                        c.firstOrNull { delimiter -> delimiter.regionMatches(0, p1, currentIndex, delimiter.length, false) }?.let { currentIndex to it }
                    }
                } else {
                    indices.firstNotNullOfOrNull { currentIndex ->
                        c.firstOrNull { delimiter -> delimiter.regionMatches(0, p1, currentIndex, delimiter.length, false) }?.let { currentIndex to it }
                    }
                }
            }
            found?.let { it.first to it.second.length }
        }
        2 -> {
            val context = p1 as Context
            val remoteViews = p2 as RemoteViews
            val `this` = captured as ColorfulSettingsFragment
            // Inflates the RemoteViews with layoutWidget as parent, then replaces whatever preview
            // was shown before with the result.
            val view = remoteViews.apply(context, `this`.binding.layoutWidget)
            `this`.binding.layoutWidget.removeAllViews()
            `this`.binding.layoutWidget.addView(view)
        }
        3 -> {
            val count = (p1 as Number).toInt()
            val element = p2 as CoroutineContext.Element
            val key = element.key
            val orderedHolder = captured as SafeCollector<*>
            // count accumulates over the emitting context's elements; Int.MIN_VALUE is returned as
            // soon as a non-Job element is not the very same instance held in the collecting
            // context.
            val expected = orderedHolder.collectContext[key]
            // Job element: the emitting job must descend from the collecting job through ScopeCoroutine
            // scopes only.
            if (key === Job) {
                val expectedJob = expected as Job?
                // Climb from the emitting job through ScopeCoroutine scopes until the collecting job is reached
                var emissionParent = element as Job?
                while (emissionParent != null && emissionParent !== expectedJob && emissionParent is ScopeCoroutine<*>) {
                    emissionParent = emissionParent.parent
                }
                // A job not reached through ScopeCoroutine parents, such as one launched in
                // another coroutine, ends the emission with IllegalStateException from error.
                if (emissionParent !== expectedJob) error("Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $emissionParent, expected child of $expectedJob.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                // A Job is counted only when the collecting context holds one itself.
                if (expectedJob != null) count + 1 else count
            } else {
                if (element !== expected) Int.MIN_VALUE else count + 1
            }
        }
        4 -> {
            val success = p1 as Boolean
            val result = p2 as Intent?
            if (success && result != null) {
                (result.data)?.let { uri ->
                    val `this` = captured as ShareImageFragment
                    // Runs only for a successful result carrying a data Uri. If openOutputStream
                    // gives null, nothing is written and no toast shows. use closes the stream
                    // even if drawing or compressing throws.
                    `this`.requireActivity().contentResolver.openOutputStream(uri)
                        ?.use {
                            `this`.binding.layoutImage
                                .drawToBitmap(Bitmap.Config.ARGB_8888)
                                .compress(Bitmap.CompressFormat.PNG, 100, it)
                            `this`.showToast(`this`.getString(R.string.saved_to_gallery))
                        }
                }
            }
            Unit
        }
        5 -> {
            val calendar = p1 as Calendar
            val offset = p2 as AnniversaryOffset
            val `this` = captured as AnniversaryDetailsFragment
            // Hands the chosen date and its offset to calLunarTime and returns Unit whatever that
            // call yields.
            `this`.calLunarTime(calendar, offset)
            Unit
        }
        6 -> {
            val success = p1 as Boolean
            val result = p2 as Intent?
            if (success && result != null) {
                (result.data)?.let { uri ->
                    val `this` = captured as ShareAnniversaryFragment
                    // Same save flow as case 4, but the snapshot is taken of the
                    // ShareAnniversaryFragment's layoutBackground.
                    `this`.requireActivity().contentResolver.openOutputStream(uri)
                        ?.use {
                            `this`.binding.layoutBackground
                                .drawToBitmap(Bitmap.Config.ARGB_8888)
                                .compress(Bitmap.CompressFormat.PNG, 100, it)
                            `this`.showToast(`this`.getString(R.string.saved_to_gallery))
                        }
                }
            }
            Unit
        }
        7 -> {
            val success = p1 as Boolean
            val result = p2 as Intent?
            if (success && result != null) {
                (result.data)?.let { uri ->
                    val `this` = captured as ShareNoteFragment
                    // Same save flow as case 4, applied to the ShareNoteFragment's
                    // layoutBackground.
                    `this`.requireActivity().contentResolver.openOutputStream(uri)
                        ?.use {
                            `this`.binding.layoutBackground
                                .drawToBitmap(Bitmap.Config.ARGB_8888)
                                .compress(Bitmap.CompressFormat.PNG, 100, it)
                            `this`.showToast(`this`.getString(R.string.saved_to_gallery))
                        }
                }
            }
            Unit
        }
        8 -> {
            val index = (p1 as Number).toInt()
            p2 as Shortcut
            val `this` = captured as BooleanArray
            // Returns the captured flag at index; an index outside the array throws
            // ArrayIndexOutOfBoundsException.
            `this`[index]
        }
        else -> {
            // Every caseIndex above 8 or below 0 lands here and calls payFor on the captured
            // PFragment with the product type.
            val productType = p1 as String
            (p2 as Number).toFloat()
            val `this` = captured as PFragment
            `this`.payFor(productType)
            Unit
        }
    }
}
