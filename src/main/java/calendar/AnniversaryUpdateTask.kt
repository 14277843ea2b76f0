/*
 * Builds an Anniversary from the builder and writes it as an update through DBFlow's model adapter
 * for that type, against the database passed to invoke, then returns Unit. Both ordinal branches
 * run the same steps, so the ordinal never changes what is written or returned. Each call builds a
 * fresh model from the builder's current state.
 */
package calendar

import com.dbflow5.adapter.ModelAdapter
import com.dbflow5.config.FlowManager
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.AnniversaryBuilder
import me.sysavan.calendar.data.db.CalendarDatabase

class AnniversaryUpdateTask(val builder: AnniversaryBuilder, val ordinal: Int) :
    (CalendarDatabase) -> Any? {
    override fun invoke(db: CalendarDatabase): Any? {
        when (ordinal) {
            0 -> {
                val anniversary = builder.build()

                val adapter: ModelAdapter<Anniversary> =
                    FlowManager.getModelAdapter(Anniversary::class.java)
                // DBFlow's update writes to the row that the model's primary key matches; it does
                // not insert one.
                adapter.update(anniversary, db)
                return Unit
            }

            else -> {
                val anniversary = builder.build()
                val adapter: ModelAdapter<Anniversary> =
                    FlowManager.getModelAdapter(Anniversary::class.java)
                adapter.update(anniversary, db)
                return Unit
            }
        }
    }
}
