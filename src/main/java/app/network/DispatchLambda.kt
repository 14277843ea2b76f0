package app.network

import me.sysavan.calendar.ui.settings.CustomBackgroundFragment
import java.io.File
import java.security.cert.Certificate
import java.security.cert.X509Certificate

/** Function object whose body is chosen by [mode]. */
class DispatchLambda(
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val mode: Int
) : () -> Any? {
    override fun invoke() = when (mode) {
        0 -> {
            // Mode 0 needs a non-null b; a null b throws NullPointerException.
            val cleaner = (target as w4.g_2).b!!
            val peerCertificates = (arg1 as w4.p_2).a()
            cleaner.f((arg2 as w4.a_2).a.e, peerCertificates)
        }

        1 -> {
            val listener = target as CustomBackgroundFragment
            // The flag is set before the callback receives the file path.
            listener.needNotify = true
            (arg1 as Function1<Any?, Unit>).invoke(
                (arg2 as File).path
            )
            Unit
        }

        else -> {
            val cleaner = (target as w4.g_2).b
            var certificates = arg1 as List<*>
            // With a null cleaner the input list passes through unchanged. Every element must be
            // an X509Certificate, or the cast throws ClassCastException.
            if (cleaner != null) {
                certificates = cleaner.f(arg2 as String, certificates as List<Certificate>)
            }
            certificates.map { it as X509Certificate }
        }
    }
}
