/*
 * Packs many unrelated roles into one class: the kind number decides what value holds, and each
 * method casts value to the one type it needs. The kind constructor creates an empty concurrent
 * map (4), an ordered map (7), a model cache (12), a nested kind-12 wrapper (14) or an ordered
 * set. The other constructors take a ready value, a disk cache factory, a JSON pair list or a flow
 * block. Calling a method on a wrapper whose value has another type fails with ClassCastException,
 * so callers must pair each wrapper with the methods of its kind.
 */
package app.wrapper

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.manager.RequestManagerFragment
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.shawnlin.numberpicker.NumberPicker
import app.log.ErrorReporter
import app.selection.PositionLabelProvider
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.ModelCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import okhttp3.Route
import me.sysavan.base.extension.getModels
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.CountdownEntity
import me.sysavan.calendar.data.ListEventModel
import me.sysavan.calendar.data.Note
import net.fortuna.ical4j.model.Property
import net.fortuna.ical4j.model.PropertyList
import net.fortuna.ical4j.model.TimeZone
import net.fortuna.ical4j.model.TimeZoneRegistry
import net.fortuna.ical4j.model.component.VTimeZone
import net.fortuna.ical4j.model.property.TzId
import org.json.JSONArray
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * A class that wraps values.
 */
class Wrapper : TimeZoneRegistry, Encoder<InputStream>, Flow<Any?>, PositionLabelProvider {
    /**
     * Set once at construction; afterwards only toString reads it, to describe the fragment for
     * kinds 25 and 26.
     */
    val kind: Int
    var value: Any? = null

    constructor(id: Int, value: Boolean) {
        this.kind = id
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                value = ConcurrentHashMap<Any, Any>()
            }
            7 -> {
                value = LinkedHashMap<Any, Any>()
            }
            12 -> {
                value = ModelCache<Any, Any>(500L)
            }
            14 -> {
                // A kind-14 wrapper holds a kind-12 wrapper.
                value = Wrapper(12)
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
        value = InternalCacheDiskCacheFactory(context, 0)
    }

    constructor(jsonString: String) {
        kind = 7
        value = LinkedHashMap<Any, Any>()
        try {
            // Expects an array of pairs: [["a","1"],["b","2"]] gives a=1, then b=2, in that order.
            // A malformed entry stops parsing and is logged, and the pairs read before it are
            // kept.
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                val keyValuePair = jsonArray.getJSONArray(i)
                (value as LinkedHashMap<Any, Any>)[keyValuePair.getString(0)] = keyValuePair.getString(1)
            }
        } catch (error: Throwable) {
            ErrorReporter.log("ERROR", "Wrapper", error.message, error, Thread.currentThread())
        }
    }
    constructor(p: suspend FlowCollector<Any?>.() -> Unit) {
        kind = 15
        value = p
    }

    /**
     * Returns the start year for a countdown row and an empty label for anything else. pos must be
     * inside the RecyclerView's model list, or the index lookup throws.
     */
    override fun getPositionLabel(pos: Int): String {
        with(value as RecyclerView) {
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

    override fun clear() {
        (value as ConcurrentHashMap<*, *>).clear()
    }

    /**
     * Builds a fresh flow from the stored block on each call, so every collection runs the block
     * again.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The block gets the flow builder's checked collector, not the caller's.
        flow(value as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
    }

    @Throws(IOException::class)
    fun e(): Short {
        // Returns the next byte as 0..255 and throws EOFException at the end of the stream instead
        // of returning -1.
        val byte = (value as InputStream).read()
        if (byte != -1) {
            return byte.toShort()
        }
        throw EOFException()
    }


    @Throws(IOException::class)
    fun f(): Int {
        // Reads two bytes big-endian. The left call runs first, so the bytes 0x01 and 0x02 give
        // 0x0102 = 258.
        return (e().toInt() shl 8) or e().toInt()
    }

    /**
     * Reverses the JSON constructor: each entry becomes a two-item array. On any error the failure
     * is logged and "[]" is returned.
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
            ErrorReporter.log("ERROR", "Wrapper", exception.message, exception, Thread.currentThread())
        }
        return JSONArray().toString()
    }

    override fun getTimeZone(id: String): TimeZone {
        // An id that was never registered yields a new zone built from just a TZID property, and
        // that zone is not added to the map.
        var result = (value as ConcurrentHashMap<String, TimeZone>)[id]
        if (result == null) {
            val pList = PropertyList<Property>()
            pList.add(TzId(id))
            result = TimeZone(VTimeZone(pList))
        }
        return result
    }

    override fun encode(data: InputStream, file: File, options: Options): Boolean {
        val inputStream = data
        val byteArrayPool = value as ArrayPool
        // Borrows a 64 KiB buffer from the pool; the finally block gives it back even when the
        // copy fails.
        val buffer = byteArrayPool.get(
            64 * 1024, ByteArray::class.java
        )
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
            outputStream.close()
            true
        } catch (exception: IOException) {
            // 3 is Log.DEBUG, so a failed copy is logged only when debug logging is on for this
            // tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d(
                    "StreamEncoder", "Failed to encode data onto the OutputStream", exception
                )
            }
            false
        } finally {
            // Runs on both paths. Close errors are swallowed so that the buffer return below is
            // still reached.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (_: IOException) {
                }
            }
            byteArrayPool.put(buffer)
        }
    }

    /**
     * Synchronized on this wrapper so that concurrent removals from the set do not interleave.
     */
    @Synchronized
    fun removeRoute(route: Route) {
        (value as LinkedHashSet<Any>).remove(route)
    }

    /**
     * Any failure, including a wrong argument count or an exception thrown by the method, yields
     * null, which looks the same as a method that returns null.
     */
    fun invokeMethod(numberPicker: NumberPicker, vararg args: Any?): Any? {
        return try {
            (value as Method).invoke(numberPicker, *args)
        } catch (_: Exception) {
            null
        }
    }

    fun isEventItem(position: Int): Boolean {
        // Unlike getPositionLabel, a position out of range gives false instead of throwing.
        return when ((value as RecyclerView).getModels().getOrNull(position)) {
            is ListEventModel, is Anniversary, is Note -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun register(tz: TimeZone) {
        register(tz, false)
    }

    /**
     * Returns how many bytes were actually skipped. When skip() makes no progress, one byte is
     * read to tell a stalled stream from its end. For a request of 10 where skip returns 4, then
     * 0, and the read succeeds, 5 bytes are left to go. If that read hits -1 instead, the result
     * is 4.
     */
    @Throws(IOException::class)
    fun skip(bytesToSkip: Long): Long {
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
            if ((value as InputStream).read() == -1) {
                break
            }
            skipped -= 1L
        }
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
     * Keyed by the zone id, so registering the same id again replaces the earlier zone;
     * getTimeZone reads from this map.
     */
    override fun register(tz: TimeZone, rebase: Boolean) {
        (value as ConcurrentHashMap<String, TimeZone>)[tz.id] = tz
    }
}
