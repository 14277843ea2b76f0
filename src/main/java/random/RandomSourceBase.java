/*
 * Implements RandomSource's raw draws by delegating to a java.util.Random that each subclass
 * supplies through getRandom.
 */
package random;

import java.util.Random;

public abstract class RandomSourceBase extends RandomSource {

    public RandomSourceBase() {
        super(0);
    }

    public abstract Random getRandom();

    @Override 
    public final int nextInt2() {
        return getRandom().nextInt();
    }

    public final int nextBounded(int bound) {
        return getRandom().nextInt(bound);
    }
}
