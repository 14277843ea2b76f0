/*
 * Reports app signing checks to analytics, and turns a view into a PNG that it shares through
 * another app. The signature check hashes the first signer certificate with MD5 and sends one
 * mcheck event at the step where it stops. Sharing works in three steps: saveViewAsImage gets a
 * bitmap, from ScheduleView's own renderer or from captureView; it writes the PNG under the
 * cache's share folder; shareImage then sends it through a FileProvider URI. release holds nothing
 * to free.
 */
package calendar

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import app.analytics.AnalyticsDispatcher
import app.calendar.sync.Releasable
import app.calendar.widget.CalendarUtils
import app.recurrence.ErrorLogger
import app.util.AppUtils
import app.widget.StringUtils2
import theme.ThemeManager
import me.sysavan.scheduleview.view.ScheduleView
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

object ShareUtils : Releasable {
    fun checkAppSignature(shareUtils: ShareUtils) {
        val context = AppUtils.context
        val packageName = context.packageName
        // Each failed step sends one mcheck event whose check_type names where it stopped, then
        // returns.
        if (packageName == null) {
            val parameters = mapOf("check_type" to "pkg_null")
            AnalyticsDispatcher.applyConfig("mcheck", parameters)
            return
        }

        var sign: Signature? = null
        // From API 28 the signer comes from signingInfo; before that, from the older signatures
        // field. Only the first signer is checked.
        if (Build.VERSION.SDK_INT >= 28) {
            val pkgInfo = context.packageManager
                .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)

            val pSigningInfo = pkgInfo.signingInfo
            if (pSigningInfo != null) {
                val signArray = pSigningInfo.apkContentsSigners
                if (signArray != null && signArray.isNotEmpty()) {
                    sign = signArray[0]
                }
            }
        } else {
            val pkgInfo = context.packageManager
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES)

            val signs = pkgInfo.signatures
            if (signs != null && signs.isNotEmpty()) {
                sign = signs[0]
            }
        }

        if (sign == null) {
            // mcheck:sign_null
            val parameters = mapOf("check_type" to "sign_null")
            AnalyticsDispatcher.applyConfig("mcheck", parameters)
            return
        }

        val signBytes: ByteArray = sign.toByteArray()
        var md5String: String? = null
        try {
            // Builds lowercase hex of the MD5 digest. OR-ing 0x100 forces three hex digits and
            // substring(1, 3) keeps the low two, so byte 0x0A gives "10a", then "0a".
            val md5 = MessageDigest.getInstance("md5")
            if (md5 != null) {
                val bytes = md5.digest(signBytes)
                val sb = StringBuilder()
                for (b in bytes) {
                    var str = Integer.toHexString(b.toInt() and 0xFF or 0x100)
                    str = str.substring(1, 3)
                    sb.append(str)
                }
                md5String = sb.toString()
            }
        } catch (e: Exception) {
            // An algorithm lookup failure is logged and falls through to the sign_hash_null
            // report.
            ErrorLogger.logError(e.toString())
        }
        if (md5String == null) {
            // mcheck:sign_hash_null
            val parameters = mapOf("check_type" to "sign_hash_null")
            AnalyticsDispatcher.applyConfig("mcheck", parameters)
            return
        }

        // A hash lacking the expected fragment only sends fake_md; nothing else happens here.
        if (!StringUtils2.containsText(md5String, "d138d8", false)) {
            // mcheck:fake_md
            val parameters = mapOf("check_type" to "fake_md")
            AnalyticsDispatcher.applyConfig("mcheck", parameters)
        }
    }

    fun captureView(view: View, config: Bitmap.Config): Bitmap {
        val width = view.width
        val height = view.height
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        val bitmap = Bitmap.createBitmap(width, height, config)

        val canvas = Canvas(bitmap)
        // view.draw places content at its scroll offset; translating by minus that offset brings
        // the visible area to the bitmap origin.
        val translateX = -view.scrollX.toFloat()
        val translateY = -view.scrollY.toFloat()

        val saveCount = canvas.save()
        canvas.translate(translateX, translateY)
        try {
            // The fill comes before the clip, so the corners outside the rounded path keep the
            // theme background and are not transparent.
            canvas.drawColor(ThemeManager.currentTheme.backgroundColor())

            val radius = CalendarUtils.toPixelsFloat(12)

            // The rounded rect sits at the scroll offset in translated space, so it covers exactly
            // the bitmap's area.
            val left = view.scrollX.toFloat()
            val top = view.scrollY.toFloat()

            val right = left + bitmap.width
            val bottom = top + bitmap.height

            val path = Path()

            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CCW)
            canvas.clipPath(path)


            view.draw(canvas)
        } finally {
            // Undoes the translate and clip even if drawing throws.
            canvas.restoreToCount(saveCount)
        }

        return bitmap
    }

    fun saveViewAsImage(view: View, type: String): File {
        val context = view.context
        // mkdir creates only this last folder, inside the cache directory.
        val outputDir = File(context.cacheDir, "share")
        if (!outputDir.exists()) {
            outputDir.mkdir()
        }

        // Named type_<current millis>.png, so repeated shares get distinct files.
        val fileName: String = type + "_" + System.currentTimeMillis() + ".png"
        val file = File(outputDir, fileName)

        // A ScheduleView is rendered by its own toBitmap instead of the screen capture.
        val bitmap = if (view is ScheduleView) {
            view.toBitmap()
        } else {
            captureView(view, Bitmap.Config.ARGB_8888)
        }

        FileOutputStream(file).use {
            // PNG is lossless, so the quality value 100 has no effect; use closes the stream even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        return file
    }

    fun shareImage(view: ViewGroup , type:String) {
        val context = view.context
        val file = saveViewAsImage(view,type)
        // The authority is the package name, so the manifest's FileProvider must declare that
        // authority and expose the share cache folder, or this throws.
        val uri = FileProvider.getUriForFile(
            context,
            context.packageName,
            file
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.setDataAndType(uri, "image/*")
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // NEW_TASK lets the start work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // A failed start, such as no app handling image sends, is only printed.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun release() {

    }
}
