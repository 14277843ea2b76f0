/*
 * Backs a Quick Settings tile that shows the month and day from LunarCalendar.toLunarDate for
 * today. Each time the tile starts listening, onStartListening looks up today's LunarItem by its
 * date number. It draws the month and day as two white text lines on a 200 by 200 bitmap and sets
 * that as the icon, with the formatted current date as the label. Tapping the tile opens the app's
 * simple calendar view and collapses the panel.
 */
package me.sysavan.calendar.service

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.service.quicksettings.TileService
import androidx.annotation.RequiresApi
import calendar.FontLoader
import calendar.LunarCalendar
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import app.device.CalendarHelper
import me.sysavan.calendar.R
import me.sysavan.calendar.data.LunarItem
import me.sysavan.calendar.data.LunarItem_Table
import me.sysavan.calendar.data.db.LunarMiniDatabase
import app.util4.CommonUtils

@RequiresApi(Build.VERSION_CODES.N)
class LunarTileService : TileService() {

    override fun onClick() {
        val nofIntent = Intent(Intent.ACTION_VIEW)
        nofIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        nofIntent.putExtra("tab", R.id.tab_calendar)
        nofIntent.setPackage(getPackageName())
        nofIntent.setData(Uri.parse("calendar://me.sysavan.calendar/open/${R.id.nav_calendar_simple}"))
        // From API 34 the tile launches through a PendingIntent; older levels pass the Intent
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                nofIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            ) ?: return
            startActivityAndCollapse(pendingIntent)
        } else {
            startActivityAndCollapse(nofIntent)
        }
    }

    override fun onStartListening() {
        super.onStartListening()
        // Without a tile object there is nothing to update, so drawing is skipped.
        val tile = this.getQsTile() ?: return
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_4444)
        val calendar = CalendarHelper.newCalendar(null)
        val dateInt = CalendarHelper.getDateInt(calendar)
        val database = FlowManager.getDatabase(LunarMiniDatabase::class.java)
        // Rows matching today's dateInt are converted and only the first is used. With no row the
        // icon stays an empty transparent bitmap.
        val lunarTime = SQLite.select().from(LunarItem::class)
            .where(LunarItem_Table.dateInt.eq(dateInt))
            .queryList(database)
            .map { LunarCalendar.toLunarDate(it) }
            .firstOrNull()
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = FontLoader.loadTypeface()
        paint.textAlign = Paint.Align.CENTER
        paint.isFakeBoldText = true
        paint.color = Color.WHITE
        paint.textSize = 80f
        if (lunarTime != null) {
            // Text is centred vertically on y = 50 for the upper half and y = 150 for the lower
            // half. Because ascent is negative, subtracting half of descent + ascent moves the
            // baseline down; for example, ascent -74 and descent 20 put the month baseline at 50 +
            // 27 = 77.
            canvas.drawText(
                lunarTime.month ?: "",
                100f,
                50f - (paint.descent() + paint.ascent()) / 2,
                paint
            )
            canvas.drawText(
                lunarTime.day ?: "",
                100f,
                150f - (paint.descent() + paint.ascent()) / 2,
                paint
            )
        }
        tile.icon = Icon.createWithBitmap(bitmap)
        tile.label = CommonUtils.formatDateOrTime(calendar.getTime(), this, calendar.getTimeZone())
        tile.updateTile()
    }
}
