/*
 * Builds Handlers whose messages are marked asynchronous, choosing the route by API level. Below
 * Android P it looks up a hidden three-argument Handler constructor by reflection. From P on it
 * calls the static createAsync factory through reflection.
 */
package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import calendar.TimeRowClickListener as HandlerWrapper
import java.lang.reflect.Constructor

object AsyncHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // main-thread wrapper, or null when creating the handler fails
        val mainHandler = runCatching {
            HandlerWrapper(createHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    /** Creates an asynchronous handler for [looper], falling back to a plain one. */
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        val sdkInt = Build.VERSION.SDK_INT
        // If the hidden constructor is absent, a plain synchronous Handler for the same looper is
        // returned instead.
        if (sdkInt < Build.VERSION_CODES.P) {
            val constructor: Constructor<Handler>
            try {
                constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            } catch (t: NoSuchMethodException) {
                return Handler(looper)
            }
            // The arguments are the looper, no callback, and true for asynchronous.
            return constructor.newInstance(looper, null, true)
        } else {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }
    }
}
