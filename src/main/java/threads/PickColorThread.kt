package threads

/**
 * A plain worker thread that runs [task] once.
 */
class PickColorThread(private val task: () -> Any?) : Thread() {
    override fun run() {
        task()
    }
}
