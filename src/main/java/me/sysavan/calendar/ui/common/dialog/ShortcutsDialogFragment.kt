/*
 * Lets the user choose which entries of AppShortcuts.SHORTCUTS are published as dynamic launcher
 * shortcuts. onCreateDialog shows a multi-choice list whose boolean array starts from the
 * currently published ids, and the OK handler reads that same array. Ticks beyond the launcher's
 * per-activity limit are reverted. On OK, onShortcutsConfirmed clears all dynamic shortcuts and
 * republishes one per ticked entry, each with a view intent and a drawn round icon.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.Context
import me.sysavan.calendar.data.Shortcut
import android.content.DialogInterface
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.widget.BaseAdapter
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.toColorInt

import app.util4.ColorUtils2

import calendar.data.AppShortcuts

import app.calendar.widget.toPixelsFloat

import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

/**
 * 快捷方式的设置，勾选的选项会被设置为动态快捷方式
 */
class ShortcutsDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val shortcuts = AppShortcuts.SHORTCUTS
        val chars = shortcuts.map { getString(it.name) }.toTypedArray<CharSequence>()
        val context = requireContext()
        // Ids that are already published; the matching entries start ticked, so the dialog
        // reflects the current state.
        val set = ShortcutManagerCompat.getDynamicShortcuts(context).map { it.id }.toSet()
        val maxShortcutCountPerActivity = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
        val dialog = createDialog(context)
        // 先选中已有的快捷选项
        val checked = shortcuts.map { set.contains(it.id) }.toBooleanArray()
        dialog.setTitle(R.string.select_shortcut)
        // The dialog writes each toggle into the checked array before this listener runs, so the
        // count below already includes the item just tapped.
        dialog.setMultiChoiceItems(chars, checked) { di, which, isChecked ->
            // 判断是否可以勾选上，如果不可以则取消勾选
            val checkedCount = checked.count { it }
            // The test is strictly greater than: with a limit of 4, ticking a fifth item makes the
            // count 5 and is reverted, while a fourth is kept. Unticking never enters this branch.
            if (checkedCount > maxShortcutCountPerActivity && isChecked) {
                val text = getString(R.string.tip_dynamic_shortcuts_limit, maxShortcutCountPerActivity)
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                if (di is AlertDialog) {
                    // Both the array and the list row are reset, because OK reads only the array
                    // and the row would otherwise still show a tick.
                    checked[which] = false
                    di.listView.setItemChecked(which, false)
                    if (di.listView.adapter is BaseAdapter) {
                        (di.listView.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                }
            }
        }
        dialog.setPositiveButton(R.string.ok) { dialogInterface, which -> onShortcutsConfirmed(shortcuts, context, checked, dialogInterface, which) }
        dialog.setNegativeButton(R.string.cancel, null)
        return dialog.create()
    }

    companion object {
        // The OK button (also DialogClickDispatchListener's).
        @JvmStatic
        fun onShortcutsConfirmed(shortcuts: Array<Shortcut>, context: Context, checked: BooleanArray, dialogInterface: DialogInterface, which: Int) {
            // 取出勾选的快捷选项
            val ids = shortcuts.asSequence()
                .filterIndexed { index, _ -> checked[index] }
                .map { it.id }
                .toList()
            // Everything is removed first so that unticked shortcuts disappear; only the ticked
            // ones are added back below.
            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
            val shortcutMap = AppShortcuts.SHORTCUTS.associateBy { it.id }
            // Each id is looked up in AppShortcuts.SHORTCUTS, and an id not found there is dropped
            // rather than published.
            val shortcutInfos = ids.mapNotNull { id ->
                val shortcut = shortcutMap[id]
                if (shortcut == null) {
                    null
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.`package` = context.packageName
                    intent.data = Uri.parse(shortcut.data)
                    val drawable = ResourcesCompat.getDrawable(context.resources, shortcut.icon, null)
                    val size = 48.toPixelsFloat().toInt()
                    // The square bitmap gets a filled circle as wide as the bitmap, with the
                    // drawable inset by the padding on each side. For example, with size 96 and
                    // padding 16, the drawable fills 16..80, a 64-pixel square.
                    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    val color = "#689f38".toColorInt()
                    // The background is the withAlpha result composited over opaque white, so it
                    // is opaque; the drawable is tinted with the full color.
                    val backgroundColor = ColorUtils.compositeColors(ColorUtils2.withAlpha(color, 8), Color.WHITE)
                    paint.color = backgroundColor
                    canvas.drawCircle(canvas.width / 2f, canvas.height / 2f, size / 2f, paint)
                    val padding = 8.toPixelsFloat().toInt()
                    // If the icon resource yields no drawable, these calls are skipped and the
                    // icon is only the circle.
                    drawable?.setBounds(padding, padding, size - padding, size - padding)
                    drawable?.setTint(color)
                    drawable?.draw(canvas)
                    val name = context.getString(shortcut.name)
                    ShortcutInfoCompat.Builder(context, id)
                        .setShortLabel(name)
                        .setLongLabel(name)
                        .setIcon(IconCompat.createWithBitmap(bitmap))
                        .setIntent(intent)
                        .build()
                }
            }
            ShortcutManagerCompat.addDynamicShortcuts(context, shortcutInfos.toList())
        }
    }
}
