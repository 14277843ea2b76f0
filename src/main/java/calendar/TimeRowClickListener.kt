package calendar

import android.os.Handler
import java.util.concurrent.Executor

/** Runs each task on the given handler's thread (the main thread for BackgroundTask.MAIN_HANDLER). */
class TimeRowClickListener(val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
