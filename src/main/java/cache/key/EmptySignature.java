package cache.key;

import digest.Key;

import java.security.MessageDigest;

/**
 * A key that adds no bytes to a digest. Use the shared EMPTY instance.
 */
public final class EmptySignature implements Key {

    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest md) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
