package registry;

import androidx.collection.ArrayMap;

import app.util2.e0_2;
import app.util2.m_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import z0.k_2;

public final class TypeRegistry {
    public static final e0_2 defaultEntry = new e0_2(Object.class, Object.class, Object.class,
            Collections.singletonList(
                    new m_2(Object.class, Object.class, Object.class, Collections.EMPTY_LIST,
                            new r0.d_2(0), null)),
            null);
    public final ArrayMap entries = new ArrayMap();
    public final AtomicReference pending = new AtomicReference();

    public final void put(Class dataClass, Class resourceClass, Class transcodeClass, e0_2 entry) {
        // ArrayMap has no internal locking, so writes synchronize on the map.
        synchronized (this.entries) {
            ArrayMap map = this.entries;
            k_2 key = new k_2(dataClass, resourceClass, transcodeClass);
            // A null entry becomes the shared defaultEntry, so values put here are never null.
            if (entry == null) {
                entry = defaultEntry;
            }
            map.put(key, entry);
        }
    }
}
