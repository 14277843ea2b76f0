package codec

import android.util.Base64

/** Base64 of the payment client's keys. */
object Base64Helper {
    @JvmStatic
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
