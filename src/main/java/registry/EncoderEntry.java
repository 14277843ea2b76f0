package registry;

import c0.k_2;

/**
 * Pairs a class with its encoder; both fields are final.
 */
public final class EncoderEntry {
    public final Class type;
    public final k_2 encoder;

    public EncoderEntry(Class type, k_2 encoder) {
        this.type = type;
        this.encoder = encoder;
    }
}
