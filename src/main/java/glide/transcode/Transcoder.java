package glide.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/** Converts a resource of one type to a resource of another type. */
public interface Transcoder {
  /**
   * The result may be the input object itself, as IDENTITY returns it unchanged.
   */
  Resource transcode(Resource toTranscode, Options options);
}
