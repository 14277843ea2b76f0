package random;

import java.util.Random;

/**
 * The random source for platforms below SDK 34: one generator per thread, kept in a ThreadLocal.
 */
public final class LegacyRandomSource extends RandomSourceBase {

    private final ThreadLocal<Random> threadRandom = ThreadLocal.withInitial(Random::new);

    @Override
    public Random getRandom() {
        return threadRandom.get();
    }
}
