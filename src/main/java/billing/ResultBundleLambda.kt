/*
 * Declares a private file-level callback that accepts a Bundle and does nothing with it.
 */
package billing

import android.os.Bundle

private val resultBundleLambda: (Bundle) -> Unit = fun(_: Bundle) {

}
