// Stand-in for the payment SDK's token cipher (the SDK's internals are not served): the stored
// device token is encrypted with AES under a key made from the given key string.
package crypto

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object UmidTokenCrypto {
    /** The key the token is stored under. */
    @JvmField val key: String = "umidtk"

    @JvmStatic
    fun encrypt(key: String, value: String): String {
        val secret = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secret, "AES"))
        return Base64.encodeToString(cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }
}
