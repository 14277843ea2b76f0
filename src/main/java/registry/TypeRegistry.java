/*
 * Caches Glide load paths keyed by the data, resource and transcode classes taken together. put
 * builds a MultiClassKey from the three classes and stores the entry while holding the map's own
 * lock. A null entry is replaced by a shared placeholder path over Object types.
 */
package registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeRegistry {
    public static final LoadPath defaultEntry = new LoadPath(Object.class, Object.class, Object.class,
            Collections.singletonList(
                    new DecodePath(Object.class, Object.class, Object.class, Collections.EMPTY_LIST,
                            new UnitTranscoder(), null)),
            null);
    public final ArrayMap entries = new ArrayMap();
    public final AtomicReference pending = new AtomicReference();

    public final void put(Class dataClass, Class resourceClass, Class transcodeClass, LoadPath entry) {
        synchronized (this.entries) {
            ArrayMap map = this.entries;
            MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            if (entry == null) {
                entry = defaultEntry;
            }
            // A second put with the same three classes replaces the earlier entry.
            map.put(key, entry);
        }
    }
}
