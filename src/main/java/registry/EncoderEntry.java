/*
 * Pairs a class with the Glide Encoder used for data of that class.
 */
package registry;

import com.bumptech.glide.load.Encoder;

public final class EncoderEntry {
    public final Class type;
    public final Encoder encoder;

    public EncoderEntry(Class type, Encoder encoder) {
        this.type = type;
        this.encoder = encoder;
    }
}
