package app.io

import java.io.BufferedReader

/** The reader whose lines app.files.LineIterator walks, one readLine() at a time. */
class LineSource(val reader: BufferedReader)
