package app.calendar.sync

import com.cybenia.config.FlowManager
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.db.CalendarDatabase

object WidgetConfigStore {
    /**
     * Uses update only, so the config's row is expected to exist already.
     */
    fun saveWidgetConfig(config: WidgetSimpleConfig) {
        val database = CalendarDatabase.get()
        FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).update(config, database)
    }
}
