package result

/**
 * One answer of the payment client: an envelope and its value (the decrypted content of a gateway
 * answer, or a response's headers), with the raw body of an HTTP response.
 */
class PrefsHolder(val envelope: Any?, val value: Any?, val kind: Int, val cached: Boolean) {
    var body: Any? = null
}
