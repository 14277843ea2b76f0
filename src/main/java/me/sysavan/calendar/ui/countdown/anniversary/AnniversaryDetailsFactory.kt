/*
 * Builds an AnniversaryDetailsFragment whose arguments carry the anniversary under the
 * "anniversary" key, the same key AnniversaryActionLambda writes into a Bundle.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import android.os.Bundle
import me.sysavan.calendar.data.Anniversary

object AnniversaryDetailsFactory {

    fun newInstance(anniversary: Anniversary): AnniversaryDetailsFragment {
        val bundle = Bundle()
        bundle.putParcelable("anniversary", anniversary)
        return AnniversaryDetailsFragment().apply {
            arguments = bundle
        }
    }

}
