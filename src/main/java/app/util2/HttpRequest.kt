package app.util2

/** One request of the payment client: its address, headers and body. */
class HttpRequest(val url: String, val headers: Map<String, String>?, val body: ByteArray?)
