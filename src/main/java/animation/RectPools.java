/*
 * Holds one shared pool of up to 100 objects, from which RectItem takes its bounds rectangles.
 */
package animation;

import androidx.core.util.Pools;

public abstract class RectPools {
    public static final Pools.SimplePool pool = new Pools.SimplePool(100);
}
