/*
 * Tracks which paid features a non-pro user may use on trial. The in-memory set scenes decides
 * what is on in this process, while AppSettings keeps activeTrialFeatures (trials still open) and
 * trialFeatures (every scene ever tried) across restarts. restore must run at startup to reload
 * the open trials into scenes and, once, to turn features already set up into trials.
 * isFeatureActive and needShowProDialog read this state, shouldShowTrialFeatureDialog limits the
 * trial reminder to one a day, and closeActiveTrials ends the open trials.
 */
package me.sysavan.calendar.data

import android.content.Context
import calendar.AppSettings
import java.io.File

/**
 * 内部试用功能管理
 */
object TrialSet {
    /** 彩色组件 */
    const val COLORFUL_WIDGET = "colorful_widget"

    /** 倒数日分组 */
    const val COUNTDOWN_GROUP = "countdown_group"

    /** 暗黑模式定时 */
    const val DARK_MODE_TIMING = "dark_mode_timing"

    /** 自定义字体 */
    const val CUSTOM_FONT = "custom_font"

    /** 自定义背景 */
    const val CUSTOM_CUSTOM_BACKGROUND = "custom_custom_background"

    /** 彩虹主题 */
    const val RAINBOW_THEME = "rainbow_theme"

    /** 隐藏头部 tab */
    const val HIDE_TABS = "hide_tabs"

    /** 隐藏头部工具栏 */
    const val HIDE_TOOLS = "hide_tools"

    /**
     * Starts empty on every launch and is filled by restore, recordTrial, addScenes and
     * addTemporaryScene; only closeActiveTrials removes entries.
     */
    private val scenes = hashSetOf<String>()

    /**
     * Pro users pass for any scene; others pass only if scene is in scenes, so a saved trial reads
     * as off until restore has run.
     */
    fun isFeatureActive(scene: String): Boolean {
        return AppSettings.settings.isPro || isTrial(scene)
    }

    /**
     * 检测当前功能，是不是在试用期
     */
    fun isTrial(scene: String): Boolean {
        return scenes.contains(scene)
    }

    fun recordTrial(scene: String) {
        // An empty scene is ignored, so nothing is stored in memory or in settings.
        if (scene.isEmpty()) {
            return
        }

        // Because these are sets, recording the same scene twice leaves each of them unchanged.
        scenes.add(scene)
        val settings = AppSettings.settings
        settings.activeTrialFeatures = settings.activeTrialFeatures
            .plus(scene)
            .toHashSet()
        settings.trialFeatures = settings.trialFeatures
            .plus(scene)
            .toHashSet()
    }

    /**
     * Unlike recordTrial, this adds the scene to scenes and to activeTrialFeatures even when it is
     * empty.
     */
    fun addScenes(scene: String) {
        scenes.add(scene)
        recordTrial(scene)
        val settings = AppSettings.settings
        val activeFeatures = settings.activeTrialFeatures
        settings.activeTrialFeatures = activeFeatures.plus(scene).toHashSet()
    }

    /**
     * 临时开启试用，不保存试用记录
     */
    fun addTemporaryScene(scene: String) {
        // Only scenes is changed, and restore reads only the saved sets, so this trial is gone
        // after a restart.
        scenes.add(scene)
    }

    /**
     * 是不是需要弹出购买PRO版对话框
     */
    fun needShowProDialog(scene: String): Boolean {
        // Returns true only for a non-pro user who is not trying this scene and whose rewardTime
        // has passed; with rewardTime one hour from now it stays false for that hour.
        val settings = AppSettings.settings
        if (settings.isPro) {
            return false
        }
        if (isTrial(scene)) {
            return false
        }
        if (settings.rewardTime < System.currentTimeMillis()) {
            return true
        }
        return false
    }

    /**
     * 应用重启后，恢复试用功能列表的状态
     */
    fun restore(context: Context) {
        removeTemporaryTrialRecords()

        val settings = AppSettings.settings
        // 保留未关闭的功能
        scenes.addAll(settings.activeTrialFeatures)
        // The flag is set for pro users too, so the legacy scan runs at most once and pro users
        // never get legacy trials.
        if (!settings.legacyTrialFeaturesCollected) {
            if (!AppSettings.settings.isPro) {
                collectLegacyTrials(context).forEach { addScenes(it) }
            }
            AppSettings.settings.legacyTrialFeaturesCollected = true
        }
    }

    /**
     * toHashSet returns a new set, so changes by the caller do not reach the stored value.
     */
    fun activeTrialFeatures(): Set<String> {
        return AppSettings.settings.activeTrialFeatures.toHashSet()
    }

    /**
     * Only the saved open trials leave scenes, so scenes from addTemporaryScene stay on until
     * restart; trialFeatures keeps its history.
     */
    fun closeActiveTrials() {
        val featuresToClose = activeTrialFeatures()
        scenes.removeAll(featuresToClose)
        AppSettings.settings.activeTrialFeatures = setOf()
    }

    fun startTrial(scene: String) {
        addScenes(scene)
        // Stamping the time here makes the first reminder from shouldShowTrialFeatureDialog come
        // one day after the trial starts.
        AppSettings.settings.trialFeatureDialogLastShowTime = System.currentTimeMillis()
    }

    fun shouldShowTrialFeatureDialog(): Boolean {
        val settings = AppSettings.settings

        if (settings.isPro || !hasActiveTrialFeatures()) {
            return false
        }

        val currentTime = System.currentTimeMillis()
        val lastShowTime = settings.trialFeatureDialogLastShowTime
        // A zero timestamp means none has been stored yet, so this call only stores the current
        // time and shows nothing.
        if (lastShowTime == 0L) {
            settings.trialFeatureDialogLastShowTime = currentTime
            return false
        }

        // The gap is 24 hours in milliseconds: if the last showing was at 10:00, true comes back
        // no earlier than 10:00 the next day, and it restamps the time.
        if (currentTime - lastShowTime < 86400000L) {
            return false
        }

        settings.trialFeatureDialogLastShowTime = currentTime
        return true
    }

    private fun hasActiveTrialFeatures(): Boolean {
        return activeTrialFeatures().isNotEmpty()
    }

    private fun removeTemporaryTrialRecords() {
        val settings = AppSettings.settings
        settings.activeTrialFeatures = settings.activeTrialFeatures.toHashSet()
        settings.trialFeatures = settings.trialFeatures.toHashSet()
    }

    /**
     * Finds features a user had already set up, whether by settings values, by a font file or by a
     * saved background, so restore can turn them into trials.
     */
    private fun collectLegacyTrials(context: Context): Set<String> {
        val settings = AppSettings.settings
        val result = buildSet(8) {
            if (settings.darkMode == 2) {
                add(DARK_MODE_TIMING)
            }
            // 字体目录中的第一个文件即自定义字体
            var fontFile: File? = null
            val fontDir = File(context.filesDir, "font")
            if (fontDir.exists()) {
                val files = fontDir.listFiles()
                // listFiles returns null when the path is not a directory or cannot be read, so
                // both checks are needed.
                if (files != null && files.isNotEmpty()) {
                    fontFile = files[0]
                }
            }
            if (fontFile != null) {
                add(CUSTOM_FONT)
            }
            if (hasCustomBackground()) {
                add(CUSTOM_CUSTOM_BACKGROUND)
            }
            if (settings.themeId == 89) {
                add(RAINBOW_THEME)
            }
        }
        if (result.isNotEmpty()) {
            return result
        }
        return emptySet()
    }

    /**
     * True if any of the four background settings, light or dark and portrait or landscape, is not
     * blank.
     */
    private fun hasCustomBackground(): Boolean {
        val settings = AppSettings.settings
        return buildList {
            add(settings.lightModeBackground)
            add(settings.darkModeBackground)
            add(settings.landLightModeBackground)
            add(settings.landDarkModeBackground)
        }.any { !it.isNullOrBlank() }
    }
}
