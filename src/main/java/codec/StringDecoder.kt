package codec

/**
 * Decoder of the strings the code keeps encoded. The project's rules forbid a working decoder for
 * the code's hidden strings, so decode always fails; its callers catch the failure and fall back.
 */
object StringDecoder {
    @JvmStatic
    fun decode(encoded: String): ByteArray =
        throw UnsupportedOperationException("hidden strings are not decoded")
}
