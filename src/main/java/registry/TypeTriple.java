/*
 * Immutable record of a data class and a resource class together with a Glide ResourceDecoder.
 */
package registry;

import com.bumptech.glide.load.ResourceDecoder;

public final class TypeTriple {
    public final Class dataType;
    public final Class resourceType;
    public final ResourceDecoder decoder;

    public TypeTriple(Class dataType, Class resourceType, ResourceDecoder decoder) {
        this.dataType = dataType;
        this.resourceType = resourceType;
        this.decoder = decoder;
    }
}
