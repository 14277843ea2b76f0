/*
 * Runs the import and export settings screen, which writes calendar data to an ICS zip or a
 * .leafcal backup and starts imports from picked files. onClick opens a duration dialog, a
 * share-type dialog or the system document picker, and those dialogs call back into onSaveEvents,
 * onShareEvents, save or share. Each export asks AppUtils.getExportFile for a working file named
 * by createFileName and fills it through IcalConverter and/or CalendarUtils.exportBackup. It then
 * either passes that file to a save-document flow through doActionForResult, or zips it into a
 * sibling file and sends it with ACTION_SEND. Progress from IcalConverter arrives on the shared
 * main-looper handler, which drives the message panel.
 */
package me.sysavan.calendar.ui.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.view.updateLayoutParams
import app.calendar.widget.CalendarUtils
import app.device.CalendarHelper
import app.dialog.ShareSaveListener
import app.util.AppUtils
import app.util3.AlipayClient
import app.calendar.sync.CalendarRepository
import calendar.IcalConverter
import calendar.MultiAnimatorEndListener
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.zip.ZipOutputStream
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.databinding.FragmentImportAndExportBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.dialog.ShareTypeDialogFragment

class ImportAndExportFragment :
    BackableFragment<FragmentImportAndExportBinding>(),
    View.OnClickListener,
    ExportDurationDialogFragment.Callback,
    ShareSaveListener {

    /**
     * EXPORT_* are the type codes that save and share switch on and that onClick passes to
     * ShareTypeDialogFragment; STATE_* are the what values the handler switches on.
     */
    companion object {
        /**
         * 开始导出指定时间范围内的日程
         */
        const val EXPORT_EVENT = 0

        /**
         * 导出其他数据
         */
        const val EXPORT_OTHER = 1

        /**
         * 导出整个应用数据
         */
        const val EXPORT_ALL = 2

        // 开始导出
        const val STATE_START = 0

        // 正在导出
        const val STATE_DOING = 1

        // 导出结束
        const val STATE_END = 2
    }

    /**
     * STATE_START fades scMessage in over 200 ms and STATE_END fades it out through a
     * MultiAnimatorEndListener. Any other what, STATE_DOING included, appends the bundle's
     * "message" value plus a newline to tvMessage.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            STATE_START -> {
                CalendarUtils.visible(binding.scMessage)
                // Resetting alpha to 0 first makes the fade start from transparent even if the
                // panel was still visible from an earlier export.
                binding.scMessage.alpha = 0f
                binding.scMessage.animate().alpha(1f).setDuration(200).start()
            }

            STATE_END -> {
                binding.scMessage.animate().alpha(0f)
                    .setListener(MultiAnimatorEndListener(this, 1)).setDuration(200).start()
            }

            else -> {
                binding.tvMessage.append("${it.data.get("message")}\n")
            }
        }
        // Returning true marks every message as handled.
        true
    }

    /**
     * 打开系统文件选择器
     */
    private fun createZipIntent(filename: String): Intent {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/zip"
            putExtra(Intent.EXTRA_TITLE, filename)
        }
        return intent
    }

    /**
     * Same picker request as createZipIntent, but with the application/leafcal MIME type used for
     * backups.
     */
    private fun createLeafCalIntent(filename: String): Intent {
        return Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/leafcal"
            putExtra(Intent.EXTRA_TITLE, filename)
        }
    }

    /**
     * Only when both bounds are present does the name carry the range: each bound is formatted as
     * yyyyMMdd and the two are joined by a hyphen. If either bound is null, the current time in
     * yyyy-MM-dd-HHmm is used instead.
     */
    private fun createFileName(startDate: Long?, endDate: Long?): String {
        return if (startDate != null && endDate != null) {
            // The same calendar instance is reused for both bounds, so start must be formatted
            // before timeInMillis is overwritten with endDate.
            val calendar = CalendarHelper.createDefaultCalendar()
            calendar.timeInMillis = startDate
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val start = simpleDateFormat.format(calendar.time)
            calendar.timeInMillis = endDate
            val end = simpleDateFormat.format(calendar.time)
            "leafcalendar_$start-$end"
        } else {
            "leafcalendar_${
                SimpleDateFormat(
                    "yyyy-MM-dd-HHmm",
                    Locale.getDefault()
                ).format(Calendar.getInstance().time)
            }"
        }
    }

    override fun save(type: Int) {
        val context = requireContext()
        AppUtils.getExportFile(context, createFileName(null, null))?.let { file ->
            val intent: Intent
            when (type) {
                EXPORT_ALL -> {
                    val repository = CalendarRepository()
                    // Passes null start and end, the same pair createFileName treats as having no
                    // range.
                    val allCalendars = repository.loadCalendars(false)
                    IcalConverter.exportCalendars(allCalendars, null, null, handler, file)
                    CalendarUtils.exportBackup(file)

                    intent = createLeafCalIntent("${file.name}.leafcal")
                }

                EXPORT_OTHER -> {
                    CalendarUtils.exportBackup(file)
                    intent = createLeafCalIntent("${file.name}.leafcal")
                }

                else -> return
            }

            // Request code 0 keeps export results apart from the picker requests in onClick, which
            // use 1.
            doActionForResult(intent, 0, ZipExportWriterLambda(context, file, 1))
        }
    }

    /**
     * 保存日程
     */
    override fun onSaveEvents(
        calendarInfos: List<CalendarInfo>,
        startDate: Long?,
        endDate: Long?
    ) {
        val context = requireContext()
        // Unlike save, the name carries the chosen date range, and the same bounds limit what
        // IcalConverter writes.
        AppUtils.getExportFile(context, createFileName(startDate, endDate))?.let { file ->
            IcalConverter.exportCalendars(calendarInfos, startDate, endDate, handler, file)
            val suffix = "${file.name}.ics.zip"
            // 打开保存文件的Intent
            doActionForResult(createZipIntent(suffix), 0, ZipExportWriterLambda(context, file, 0))
        }
    }

    /**
     * Builds the same content as save, but zips it locally into <filename>.leafcal and sends it
     * instead of asking the user for a destination. Unknown types return before anything is
     * zipped.
     */
    override fun share(type: Int) {
        val context = requireContext()
        val filename = createFileName(null, null)
        AppUtils.getExportFile(context, filename)?.let { file ->
            when (type) {
                EXPORT_ALL -> {
                    val repository = CalendarRepository()
                    val allCalendars = repository.loadCalendars(false)
                    IcalConverter.exportCalendars(allCalendars, null, null, handler, file)

                    CalendarUtils.exportBackup(file)
                }

                EXPORT_OTHER -> {
                    CalendarUtils.exportBackup(file)

                }

                else -> return
            }

            // The working file is zipped recursively with an empty entry prefix. Both streams are
            // closed by use before the file is shared, so the archive is complete when another app
            // reads it.
            AppUtils.getExportFileWithoutCreate(context, "${filename}.leafcal")?.let { outFile ->
                FileOutputStream(outFile).use { fos ->
                    ZipOutputStream(fos).use { zipOs ->
                        AlipayClient.zipFileRecursive(file, zipOs, "")
                    }
                }

                // The FileProvider authority is the package name, so a provider with exactly that
                // authority must be declared for this call to succeed.
                val uri = FileProvider.getUriForFile(context, context.packageName, outFile)
                val intent = Intent(Intent.ACTION_SEND)
                intent.setDataAndType(uri, "application/zip")
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI
                // without storage permission.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // A failure to start the share, such as no app handling ACTION_SEND, is only
                // logged, so the screen stays open.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Same zip-and-send path as share, but the archive holds only the given calendars within the
     * range and is named <filename>.ics.zip.
     */
    override fun onShareEvents(
        calendarInfos: List<CalendarInfo>,
        startDate: Long?,
        endDate: Long?
    ) {
        val context = requireContext()
        val filename = createFileName(startDate, endDate)
        AppUtils.getExportFile(context, filename)?.let { file ->
            IcalConverter.exportCalendars(calendarInfos, startDate, endDate, handler, file)

            AppUtils.getExportFileWithoutCreate(context, "${filename}.ics.zip")?.let { outFile ->
                FileOutputStream(outFile).use { fos ->
                    ZipOutputStream(fos).use { zipOs ->
                        AlipayClient.zipFileRecursive(file, zipOs, "")
                    }
                }

                val uri = FileProvider.getUriForFile(context, context.packageName, outFile)
                val intent = Intent(Intent.ACTION_SEND)
                intent.setDataAndType(uri, "application/zip")
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The toolbar navigation icon shares this listener; its click matches none of the button ids
     * and falls to removeSelf, which closes the screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // 导出日程
            R.id.btn_export_events -> {
                val fragment = ExportDurationDialogFragment()
                fragment.arguments = Bundle()
                fragment.show(childFragmentManager, null)
            }
            // 备份
            R.id.btn_export_all -> {
                val bundle = Bundle()
                bundle.putInt("share_type", EXPORT_ALL)
                val fragment = ShareTypeDialogFragment()
                fragment.arguments = bundle
                fragment.show(childFragmentManager, null)
            }
            // 备份其他数据
            R.id.btn_export_other -> {
                val bundle = Bundle()
                bundle.putInt("share_type", EXPORT_OTHER)
                val fragment = ShareTypeDialogFragment()
                fragment.arguments = bundle
                fragment.show(childFragmentManager, null)
            }
            // 导入日程
            R.id.btn_import_ics -> {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "text/calendar"
                }

                doActionForResult(intent, 1, ImportResultLambda(this, 0))
            }
            // 导入备份
            R.id.btn_import_zip -> {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    // Any file type is accepted here, unlike the ICS import, which filters on
                    // text/calendar.
                    type = "*/*"
                }

                doActionForResult(intent, 1, ImportResultLambda(this, 1))
            }

            else -> removeSelf()
        }
    }

    /**
     * Does nothing when the result is not ok or carries no URI. Otherwise the picked URI goes to
     * ImportPreviewFragment under "uri", shown on the activity's fragment manager.
     */
    fun import(ok: Boolean, data: Intent?) {
        if (ok) {
            data?.data?.let {
                val bundle = Bundle()
                bundle.putParcelable("uri", it)
                val fragment = ImportPreviewFragment()
                fragment.arguments = bundle
                fragment.show(activityFragmentManager)
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentImportAndExportBinding {
        return FragmentImportAndExportBinding.inflate(inflater, parent, false)
    }

    /**
     * One click listener serves the toolbar and all five buttons; onClick tells them apart by view
     * id.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(this)
        binding.btnExportAll.setOnClickListener(this)
        binding.btnExportEvents.setOnClickListener(this)
        binding.btnExportOther.setOnClickListener(this)
        binding.btnImportIcs.setOnClickListener(this)
        binding.btnImportZip.setOnClickListener(this)

        // 高度包含状态栏高度
        binding.collapsingToolbarLayout.updateLayoutParams<ViewGroup.LayoutParams> {
            // The collapsing toolbar's height is toPixelsFloat(152) plus the status bar height,
            // truncated to an int, so the header keeps its size below the status bar.
            height =
                (CalendarUtils.toPixelsFloat(152) + CalendarUtils.getStatusBarHeight(requireContext())).toInt()
        }
    }
}
