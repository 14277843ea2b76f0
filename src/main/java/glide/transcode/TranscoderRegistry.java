/*
 * Encoders and transcoders are kept in one list and searched in insertion order under the instance
 * lock. findEncoder reads entries as EncoderEntry and returns the first encoder whose type accepts
 * the data class. The two transcoder methods read entries as TranscoderEntry and match a from-type
 * that accepts the resource class and a to-type assignable to the target. When the resource
 * already is the target type, both return at once without scanning.
 */
package glide.transcode;

import java.util.ArrayList;

import com.bumptech.glide.load.Encoder;
import registry.EncoderEntry;

public final class TranscoderRegistry {
  public final ArrayList entries;

  /**
   * Every kind, including unknown values, ends with the same empty list; kind has no other effect.
   */
  public TranscoderRegistry(int kind) {
    switch (kind) {
      case 1:
        entries = new ArrayList();
        return;
      case 2:
        entries = new ArrayList();
        return;
      case 3:
        entries = new ArrayList();
        return;
      default:
        entries = new ArrayList();
        return;
    }
  }

  public synchronized Encoder findEncoder(Class dataClass) {
    int typesSize = entries.size();
    for (int i = 0; i < typesSize; i++) {
      EncoderEntry entry = (EncoderEntry)entries.get(i);
      // Matching is by supertype, so an earlier entry for a broad type hides later, narrower ones.
      if (entry.type.isAssignableFrom(dataClass)) {
        return entry.encoder;
      }
    }
    return null;
  }

  public synchronized Transcoder getTranscoder(
      Class<?> resourceClass, Class<?> transcodeClass) {
    // No transcoding is needed when the resource is already of the target type.
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      return GifBufferTranscoder.IDENTITY;
    }
    for (Object t : entries) {
      TranscoderEntry entry = (TranscoderEntry)t;
      // Example: an entry from Bitmap to BitmapDrawable matches a Drawable target, because
      // Drawable accepts BitmapDrawable.
      if (entry.from.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.to)) {
        return entry.transcoder;
      }
    }

    // Unlike findEncoder, which returns null on a miss, this method throws.
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
  }

  public synchronized ArrayList<Class<?>> getTranscodeClasses(
      Class<?> resourceClass, Class<?> transcodeClass) {
    ArrayList<Class<?>> transcodeClasses = new ArrayList<>();
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      transcodeClasses.add(transcodeClass);
      return transcodeClasses;
    }
    for (Object t : entries) {
      TranscoderEntry entry = (TranscoderEntry)t;
      if (entry.from.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.to)) {
        // Each match adds the requested transcodeClass, not entry.to, so two matching entries give
        // the same class twice. No match gives an empty list.
        transcodeClasses.add(transcodeClass);
      }
    }
    return transcodeClasses;
  }
}
