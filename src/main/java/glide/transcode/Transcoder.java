package glide.transcode;

import app.util2.RecentCountdownReference;
import load.DayDiffTextWatcher;

/** Converts a resource of one type to a resource of another type. */
public interface Transcoder {
  /**
   * The result may be the input object itself, as IDENTITY returns it unchanged.
   */
  RecentCountdownReference transcode(RecentCountdownReference toTranscode, DayDiffTextWatcher options);
}
