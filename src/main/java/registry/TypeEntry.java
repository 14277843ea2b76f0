package registry;

/**
 * Pairs a data class with its encoder; both are fixed at construction.
 */
public final class TypeEntry {
    public final Class dataType;
    public final c0.b_2 encoder;

    public TypeEntry(Class dataType, c0.b_2 encoder) {
        this.dataType = dataType;
        this.encoder = encoder;
    }
}
