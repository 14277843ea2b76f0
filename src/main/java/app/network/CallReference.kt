/*
 * Weak reference to a RealCall that also carries an untyped callStackTrace.
 */
package app.network

import okhttp3.internal.connection.RealCall
import java.lang.ref.WeakReference

class CallReference(
    referent: RealCall,
    val callStackTrace: Any?
) : WeakReference<RealCall>(referent)
