/*
 * WebView download listener that hands the download URL to another app through an ACTION_VIEW
 * intent started from the activity.
 */
package pay.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.alipay.sdk.app.H5PayActivity;

public final class H5DownloadListener implements DownloadListener {

    public final H5PayActivity activity;

    public H5DownloadListener(H5PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String ignore, String ignore2, String ignore3, long ignore4) {
        // Any Throwable, such as ActivityNotFoundException when nothing can view the URL, is
        // swallowed, so the download is dropped silently.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the receiving activity in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Throwable ignored) {

        }
    }
}
