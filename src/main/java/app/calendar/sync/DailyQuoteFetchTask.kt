/*
 * Fetches the quote for one date over the network, stores it in the Sentence table and the
 * repository's sentence cache, then passes it to the repository's callback. Any exception thrown
 * while fetching or storing is reported and logged. In that case the callback is skipped, so it is
 * called only with a sentence that was actually obtained.
 */
package app.calendar.sync

import android.util.Log
import app.log.ErrorReporter
import app.network.ApiClient
import com.dbflow5.config.FlowManager
import me.sysavan.calendar.data.Sentence
import me.sysavan.calendar.data.YearMonthDay
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.ui.calendar.MoreInfoRepository

class DailyQuoteFetchTask(
    private val repository: MoreInfoRepository,
    private val date: Int,
) : () -> Unit {
    override fun invoke() {
        // The int date is decoded by YearMonthDay.from, and the request sends its text form joined
        // with dashes.
        val dateStr = YearMonthDay.from(date).format("-")
        val sentence = try {
            val url = "https://apiv3.shanbay.com/weapps/dailyquote/quote/"
            // execute() runs the request synchronously. A null body or a null toSentence result
            // gives null without raising an error.
            ApiClient.api.getDailyQuote(url, dateStr).execute().body()?.toSentence(date)
                ?.also { sentence ->
                    FlowManager.getModelAdapter(Sentence::class.java).insert(sentence, CalendarDatabase.get())
                    repository.sentenceCache.put(date, sentence)
                }
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.report(
                "ERROR",
                "MoreInfoRepository",
                message,
                e,
                Thread.currentThread()
            )
            Log.e("MoreInfoRepository", message, e)
            null
        }
        if (sentence != null) {
            repository.callback(date, sentence)
        }
    }
}
