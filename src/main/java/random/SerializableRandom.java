/*
 * A serializable RandomSource whose nextInt2 forwards to the shared RandomSource.INSTANCE chosen
 * at class load.
 */
package random;

import java.io.Serializable;

public final class SerializableRandom extends RandomSource implements Serializable {

    @Override
    public int nextInt2() {
        return RandomSource.INSTANCE.nextInt2();
    }

    @Override
    public int nextPercent() {
        throw null;
    }
}
