/*
 * Sets the app's locale list through AppCompat, to simplified Chinese when forceChinese is on or
 * back to following the system when it is off, and keeps the JVM default Locale in line with that
 * choice.
 */
package calendar

import android.content.res.Resources

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat


import java.util.Locale

/**
 * 统一应用多语言策略。
 *
 * 开启“强制中文”后立即应用应用级语言环境。
 */
object LocaleHelper {
    // 强制语言为简体中文
    val chineseLocale: Locale = Locale.SIMPLIFIED_CHINESE

    fun applyAppLocale() {
        val locales = if (AppSettings.settings.forceChinese) {
            LocaleListCompat.create(chineseLocale)
        } else {
            // 传空列表时 AndroidX 会清除应用级语言设置，恢复跟随系统行为
            LocaleListCompat.getEmptyLocaleList()
        }
        // 将语言策略同步到 AppCompat 层
        AppCompatDelegate.setApplicationLocales(locales)

        // 同步默认 Locale
        val appliedLocale = locales.get(0)
            ?: ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
            ?: Locale.getDefault()
        // With the empty list, get(0) is null, so the default falls back to the system
        // configuration's first locale and then to the current default.
        Locale.setDefault(appliedLocale)
    }
}
