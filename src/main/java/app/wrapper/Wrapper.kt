package app.wrapper

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.manager.RequestManagerFragment
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.shawnlin.numberpicker.NumberPicker
import app.calendar.sync.z
import j0.a0_2
import j0.q_2
import j0.x_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.base.extension.getModels
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.CountdownEntity
import me.sysavan.calendar.data.ListEventModel
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.ui.calendar.CalendarFragment
import me.sysavan.calendar.ui.countdown.BaseCountdownDateFragment
import me.sysavan.calendar.ui.events.EventsFragment
import me.sysavan.calendar.ui.search.SearchFragment
import net.fortuna.ical4j.model.Property
import net.fortuna.ical4j.model.PropertyList
import net.fortuna.ical4j.model.TimeZone
import net.fortuna.ical4j.model.TimeZoneRegistry
import net.fortuna.ical4j.model.component.VTimeZone
import net.fortuna.ical4j.model.property.TzId
import org.json.JSONArray
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * A class that wraps values.
 */
class Wrapper : TimeZoneRegistry, h1.o_2, q_2, c0.b_2, Flow<Any?>, m0.j_2, m3.b_2, z, m3.c, s0.i_2 {
    /**
     * kind decides what value holds, and each method casts value to the type its kind expects.
     * Calling a method meant for another kind throws ClassCastException.
     */
    val kind: Int
    var value: Any? = null

    /**
     * The Boolean is ignored and value stays null until it is set later.
     */
    constructor(id: Int, value: Boolean) {
        this.kind = id
    }

    constructor(kind: Int) {
        this.kind = kind
        // Any kind not listed here, including kinds used for other values, starts with an empty
        // LinkedHashSet. removeRoute relies on that set.
        when (kind) {
            4 -> {
                value = ConcurrentHashMap<Any, Any>()
            }
            7 -> {
                value = LinkedHashMap<Any, Any>()
            }
            11 -> {
                value = a0_2(7)
            }
            12 -> {
                value = j0.m_2(500L)
            }
            14 -> {
                // A kind-14 wrapper holds a kind-12 wrapper, which k passes on to k0.a_2.
                value = Wrapper(12)
            }
            28 -> {
                val p: a5.p_2 = a5.p_2(z4.d_2.h)
                value = p
            }
            else -> {
                value = LinkedHashSet<Any>()
            }
        }
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(context: Context) {
        kind = 8
        value = h0.e(context, 0)
    }

    /**
     * Expects an array of two-element arrays, e.g. [["a","1"],["b","2"]] gives {a=1, b=2}. Both
     * parts are read as strings, and a repeated key keeps its first position but takes the last
     * value. On a parse error the error is logged and any pairs read so far are kept.
     */
    constructor(jsonString: String) {
        kind = 7
        value = LinkedHashMap<Any, Any>()
        try {
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                val keyValuePair = jsonArray.getJSONArray(i)
                (value as LinkedHashMap<Any, Any>)[keyValuePair.getString(0)] = keyValuePair.getString(1)
            }
        } catch (error: Throwable) {
            q.g_2.m(error)
        }
    }
    constructor(p: suspend FlowCollector<Any?>.() -> Unit) {
        kind = 15
        value = p
    }

    override fun a(pos: Int): String {
        with((value as BaseCountdownDateFragment).binding.list) {
            // An index out of range throws. Models other than CountdownEntity give an empty
            // string.
            return when (val item = getModels()[pos]) {
                is CountdownEntity -> {
                    item.start.year.toString()
                }

                else -> {
                    ""
                }
            }
        }
    }

    override fun c() {
        when (kind) {
            19 -> {
                (value as CalendarFragment).reload()
            }

            21 -> {
                (value as EventsFragment).reloadData()
            }

            else -> {
                val fragment = value as SearchFragment
                // With no search text, nothing is searched.
                fragment.searchText?.let {
                    fragment.search(it)
                }
            }
        }
    }


    override fun clear() {
        (value as ConcurrentHashMap<*, *>).clear()
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val collectorContext: CoroutineContext = coroutineContext
        val safeCollector = h2.l(collector, collectorContext)
        // The block gets the wrapped collector, not the caller's. releaseIntercepted runs in
        // finally, so it still runs on an exception or cancellation.
        try {
            (value as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    @Throws(IOException::class)
    override fun e(): Short {
        val byte = (value as InputStream).read()
        // read returns 0..255, or -1 at end of stream. End of stream throws instead of returning a
        // value.
        if (byte != -1) {
            return byte.toShort()
        }
        throw m0.i_2()
    }


    @Throws(IOException::class)
    override fun f(): Int {
        // Big-endian: the first byte read is the high byte, because Kotlin evaluates the left
        // operand first. For example, 0x12 then 0x34 gives 0x1234 = 4660.
        return (e().toInt() shl 8) or e().toInt()
    }

    /**
     * Writes the same pair format the String constructor reads. If writing fails, it logs the
     * error and returns "[]".
     */
    fun toJsonString(): String {
        try {
            val jsonArray = JSONArray()
            for ((key, value2) in (value as LinkedHashMap<*, *>)) {
                val jsonArray2 = JSONArray()
                jsonArray2.put(key).put(value2)
                jsonArray.put(jsonArray2)
            }
            return jsonArray.toString()
        } catch (exception: Throwable) {
            q.g_2.m(exception)
        }
        return JSONArray().toString()
    }

    override fun getTimeZone(id: String): TimeZone {
        var result = (value as ConcurrentHashMap<String, TimeZone>)[id]
        // An unregistered id gets a new zone holding only its TZID. That zone is not cached, so
        // each call builds a new one.
        if (result == null) {
            val pList = PropertyList<Property>()
            pList.add(TzId(id))
            result = TimeZone(VTimeZone(pList))
        }
        return result
    }

    override fun h(data: Any?, file: File, options: c0.h): Boolean {
        val inputStream = data as InputStream
        val byteArrayPool = value as g0.g_2
        // The 64 KiB buffer comes from the pool and is always returned in finally, whether the
        // copy succeeds or fails.
        val buffer = byteArrayPool.d(
            ByteArray::class.java, 64 * 1024
        ) as ByteArray
        var outputStream: OutputStream? = null
        return try {
            outputStream = FileOutputStream(file)
            while (true) {
                val length = inputStream.read(buffer)
                if (length == -1) {
                    break
                }
                outputStream.write(buffer, 0, length)
            }
            // On success the stream is closed twice. The second close, in finally, swallows its
            // IOException.
            outputStream.close()
            true
        } catch (exception: IOException) {
            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d(
                    "StreamEncoder", "Failed to encode data onto the OutputStream", exception
                )
            }
            false
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (_: IOException) {
                }
            }
            byteArrayPool.h(buffer)
        }
    }

    @Synchronized
    fun removeRoute(route: w4.o0_2) {
        (value as LinkedHashSet<Any>).remove(route)
    }

    fun getBuffer(): StringBuilder? {
        val transformation = value as u5.a_2
        var result: StringBuilder? = null
        if (transformation is p5.q_2) {
            val stringBuilder = transformation.b.b
            if (stringBuilder.isNotEmpty()) {
                result = stringBuilder
            }
        }
        return result
    }

    override fun k(rawSource: x_2): j0.p_2 {
        return when (kind) {
            11 -> {
                j0.c(value as a0_2, 1)
            }

            else -> {
                k0.a_2(value as Wrapper)
            }
        }
    }

    fun invokeMethod(numberPicker: NumberPicker, vararg args: Any?): Any? {
        return try {
            (value as Method).invoke(numberPicker, *args)
        } catch (_: Exception) {
            null
        }
    }

    fun isEventItem(position: Int): Boolean {
        // A position outside the list gives false instead of throwing.
        return when ((value as RecyclerView).getModels().getOrNull(position)) {
            is ListEventModel, is Anniversary, is Note -> {
                true
            }
            else -> {
                false
            }
        }
    }
    fun zoom(scale: Float, centerX: Float, centerY: Float) {
        with(value as a1.o_2) {
            // Skips the zoom only when d() is at or above e and scale is at least 1. Shrinking
            // always applies.
            if (!(d() < e) && !(scale < 1f)) return
            m.postScale(scale, scale, centerX, centerY)
            a()
        }
    }

    override fun register(tz: TimeZone) {
        register(tz, false)
    }

    @Throws(IOException::class)
    override fun skip(bytesToSkip: Long): Long {
        // A negative count skips nothing.
        if (bytesToSkip < 0L) {
            return 0L
        }
        var skipped = bytesToSkip
        while (skipped > 0L) {
            val skip = (value as InputStream).skip(skipped)
            if (skip > 0L) {
                skipped -= skip
                continue
            }
            // skip may return 0 before the end. Reading one byte tells a stall apart from end of
            // stream.
            if ((value as InputStream).read() == -1) {
                break
            }
            skipped -= 1L
        }
        // Returns how many bytes were actually skipped. For example, asking for 10 with 4 left
        // returns 4.
        return bytesToSkip - skipped
    }

    override fun toString(): String {
        return when (kind) {
            25 -> super.toString() + "{fragment=" + (value as RequestManagerFragment) + "}"
            26 -> super.toString() + "{fragment=" + (value as SupportRequestManagerFragment) + "}"
            else -> super.toString()
        }
    }

    /**
     * rebase is ignored. A zone with the same id replaces the earlier one.
     */
    override fun register(tz: TimeZone, rebase: Boolean) {
        (value as ConcurrentHashMap<String, TimeZone>)[tz.id] = tz
    }
}
