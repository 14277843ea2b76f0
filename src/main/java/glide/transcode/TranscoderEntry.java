package glide.transcode;

/**
 * A transcoder with the resource class it takes and the class it yields; TranscoderRegistry keeps
 * these in its entries.
 */
public final class TranscoderEntry {
  public final Class<?> from;
  public final Class<?> to;
  public final Transcoder transcoder;

  public TranscoderEntry(Class<?> from, Class<?> to, Transcoder transcoder) {
    this.from = from;
    this.to = to;
    this.transcoder = transcoder;
  }
}
