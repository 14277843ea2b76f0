package app.calendar.sync

import com.dbflow5.config.FlowManager
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.db.CalendarDatabase

object WidgetConfigStore {
    // Callers hold it like an instance: WidgetConfigStore() is this one store.
    operator fun invoke() = this

    /**
     * Uses update only, so the config's row is expected to exist already.
     */
    fun saveWidgetConfig(config: WidgetSimpleConfig) {
        val database = CalendarDatabase.get()
        FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).update(config, database)
    }
}
