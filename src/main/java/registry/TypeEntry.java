/*
 * Holds a data class together with a Glide ResourceEncoder, both fixed at construction.
 */
package registry;

import com.bumptech.glide.load.ResourceEncoder;

public final class TypeEntry {
    public final Class dataType;
    public final ResourceEncoder encoder;

    public TypeEntry(Class dataType, ResourceEncoder encoder) {
        this.dataType = dataType;
        this.encoder = encoder;
    }
}
