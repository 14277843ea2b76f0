package util

import android.content.Intent
import android.net.Uri

/**
 * Gives an intent that a widget hands to ActionActivity its own data URI (the intent written as a
 * URI), so PendingIntents that differ only in extras are not taken for one another.
 */
fun prepareIntent(intent: Intent) {
    intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
}
