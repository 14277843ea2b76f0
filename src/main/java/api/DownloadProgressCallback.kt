package api

/**
 * Turns the byte count copied so far into the fraction of [contentLength] done and hands it to
 * [onProgress], once per whole percent: the copy reports after every 1 KiB and again after its last
 * read with an unchanged count, while the download dialog resumes its caller when it sees 1.0.
 * For example, 512 of 1024 bytes gives 0.5.
 */
class DownloadProgressCallback(
  private val contentLength: Long,
  private val onProgress: (Float) -> Unit,
) : (Long) -> Unit {
  private var lastPercent = -1

  override fun invoke(total: Long) {
    val progress = total.toFloat() / contentLength
    val percent = (progress * 100).toInt()
    if (percent != lastPercent) {
      lastPercent = percent
      onProgress(progress)
    }
  }
}
