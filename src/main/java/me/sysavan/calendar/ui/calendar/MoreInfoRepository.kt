package me.sysavan.calendar.ui.calendar

import android.os.Handler
import android.os.Looper
import app.calendar.sync.DailyQuoteFetchTask
import me.sysavan.calendar.data.RecentCountdowns
import me.sysavan.calendar.data.Sentence
import java.util.concurrent.ConcurrentHashMap

/**
 * The calendar tab's extra cards that are not events: the daily sentences by date int, fetched
 * when missing, and today's recent countdowns. [onChanged] runs on the main thread once a fetched
 * sentence has been stored.
 */
class MoreInfoRepository(private val onChanged: () -> Unit) {
    val sentenceCache = ConcurrentHashMap<Int, Sentence>()
    var recentCountdowns: RecentCountdowns? = null

    /** Fetches the sentence of [date] and stores it; blocks, so it runs off the main thread. */
    fun loadSentence(date: Int) {
        DailyQuoteFetchTask(this, date).invoke()
    }

    fun callback(date: Int, sentence: Sentence) {
        Handler(Looper.getMainLooper()).post { onChanged() }
    }
}
