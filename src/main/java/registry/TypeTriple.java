package registry;

import c0.j_2;

/**
 * Groups a decoder with the data and resource classes it serves.
 */
public final class TypeTriple {
    public final Class dataType;
    public final Class resourceType;
    public final j_2 decoder;

    public TypeTriple(Class dataType, Class resourceType, j_2 decoder) {
        this.dataType = dataType;
        this.resourceType = resourceType;
        this.decoder = decoder;
    }
}
