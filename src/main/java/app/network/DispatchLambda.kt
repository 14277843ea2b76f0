/*
 * Packs three untyped values and a mode number into one function with no arguments, whose body
 * depends on the mode. Mode 0 cleans a handshake's peer certificates for an address host. Mode 1
 * flags a fragment and passes a file's path to a callback. Every other mode cleans a given
 * certificate list with a host string when a cleaner exists. A value of the wrong type throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.network

import me.sysavan.calendar.ui.settings.CustomBackgroundFragment
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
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
            // Mode 0 needs a non-null certificateChainCleaner; a null one throws NullPointerException.
            val cleaner = (target as CertificatePinner).certificateChainCleaner!!
            val peerCertificates = (arg1 as Handshake).peerCertificates
            cleaner.clean(peerCertificates, (arg2 as Address).url.host)
        }

        1 -> {
            val listener = target as CustomBackgroundFragment
            // needNotify is set before the callback runs, so the fragment is already flagged when
            // the path arrives.
            listener.needNotify = true
            (arg1 as Function1<Any?, Unit>).invoke(
                (arg2 as File).path
            )
            Unit
        }

        else -> {
            val cleaner = (target as CertificatePinner).certificateChainCleaner
            var certificates = arg1 as List<*>
            // Without a cleaner the input list is kept as given and only cast element by element,
            // so a non-X509 entry throws ClassCastException.
            if (cleaner != null) {
                certificates = cleaner.clean(certificates as List<Certificate>, arg2 as String)
            }
            certificates.map { it as X509Certificate }
        }
    }
}
