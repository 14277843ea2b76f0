package sdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.util3.AlipayClient
import request.RequestContext
import tracking.EventTracker
import java.security.MessageDigest

/** The user agent and app signature that the payment client's requests carry, and the gateway key that an answer updates. */
class AlipaySdkHelper private constructor() {

    fun buildUserAgent(requestContext: RequestContext?, tracker: EventTracker): String =
        "Android ${Build.VERSION.RELEASE}; ${Build.MODEL}; ${tracker.clientKey}"

    companion object {
        private val instance = AlipaySdkHelper()

        @JvmStatic
        fun get(): AlipaySdkHelper = instance

        /** The SHA-256 of the app's first signing certificate, in hex; empty when there is none. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getSignature(context: Context): String {
            val signatures = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            val first = signatures?.firstOrNull() ?: return ""
            return MessageDigest.getInstance("SHA-256").digest(first.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }

        @JvmStatic
        fun updatePublicKey(publicKey: String) {
            AlipayClient.publicKey = publicKey
        }
    }
}
