/*
 * A Glide cache Key singleton that adds nothing to the disk cache digest.
 */
package cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

    public static final EmptySignature EMPTY = new EmptySignature();

    /**
     * Writing no bytes leaves the digest exactly as the other key parts made it.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest md) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
