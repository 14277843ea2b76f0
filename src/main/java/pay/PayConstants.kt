package pay

/** Names of the payment client. */
object PayConstants {
    /** The package of the payment app whose presence a request reports. */
    const val DEFAULT = "com.eg.android.AlipayGphone"
}
