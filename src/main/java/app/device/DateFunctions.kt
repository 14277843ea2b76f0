package app.device

/**
 * The statistics of one pay request: info and error entries, which mapKey turns into the report
 * text stored as a record (CalendarHelper.addRecord) until it is sent.
 */
class DateFunctions {
    private val infos = ArrayList<String>()
    private val errors = ArrayList<String>()

    @Synchronized
    fun logInfo(category: String?, message: String?) {
        infos.add("$category,$message")
    }

    @Synchronized
    fun logError(category: String?, type: String?, message: String?) {
        errors.add("$category,$type,$message")
    }

    /** The report for the given id: the id, the info entries, then the error entries. */
    @Synchronized
    fun mapKey(id: String?): String =
        listOf(id.orEmpty(), infos.joinToString("^"), errors.joinToString("^")).joinToString("|")
}
