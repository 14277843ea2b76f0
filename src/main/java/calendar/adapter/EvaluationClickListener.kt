package calendar.adapter

import android.content.Intent
import android.net.Uri
import app.adapter2.MultiTypeBindingAdapter
import android.view.View

/**
 * Buttons of the rate-the-app card: 0 opens the app's page in an installed store (the first one
 * found, else any that handles market links), then both close the card through the adapter's
 * lambda.
 */
class EvaluationClickListener(
    val via: MultiTypeBindingAdapter,
    val type: Int // 0, else
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (type == 0) {
            val context = via.context
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                via.findAppMarketPackage()?.let { intent.setPackage(it) }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (via.lambda as () -> Any?).invoke()
    }
}
