package parsing

import java.util.regex.Pattern

/** The parts of an HTTP date (RFC 6265, 5.1.1) that AlipayClient.parseDateToMillis reads. */
object RegexPatterns {
    @JvmField val TIME_PATTERN: Pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*")
    @JvmField val DAY_OF_MONTH_PATTERN: Pattern = Pattern.compile("(\\d{1,2})[^\\d]*")
    /** Month names four characters apart, after a five-character prefix: index / 4 is the month. */
    @JvmField val MONTH_PATTERN: Pattern = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*")
    @JvmField val YEAR_PATTERN: Pattern = Pattern.compile("(\\d{2,4})[^\\d]*")
}
