package intents

import android.content.Intent

/**
 * Intents the screens hand to the system.
 */
object IntentUtils {
    /** Lets the user pick where a PNG image named [name] is written. */
    @JvmStatic
    fun createDocument(name: String): Intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        .addCategory(Intent.CATEGORY_OPENABLE)
        .setType("image/png")
        .putExtra(Intent.EXTRA_TITLE, name)
}
