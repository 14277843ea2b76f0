package me.sysavan.calendar.ui.settings

import android.content.Intent

/**
 * Both indexes call import the same way; index only tells instances apart.
 */
class ImportResultLambda(val fragment: ImportAndExportFragment, val index: Int) : Function2<Boolean, Intent?, Unit> {
    override fun invoke(ok: Boolean, data: Intent?) {
        when (index) {
            0 -> {
                fragment.import(ok, data)
            }

            else -> {
                fragment.import(ok, data)
            }
        }
    }
}
