/*
 * Chooses one process-wide random source at class load based on SDK level, and derives a 1..99
 * value by rejection sampling over nextInt2.
 */
package random;

import app.random.DefaultRandomSource;

import platform.SdkVersion;

public abstract class RandomSource {

    public static final RandomSourceBase INSTANCE;

    static {
        Integer num = SdkVersion.SDK;
        // A null SDK value falls to DefaultRandomSource, as does level 34 and above.
        INSTANCE = (num != null && num.intValue() < 34) ? new LegacyRandomSource() : new DefaultRandomSource();
    }

    public RandomSource() {
    }

    public abstract int nextInt2();

    // Uniform value in 1..99, rejecting samples that would bias the modulo
    public int nextPercent() {
        int raw;
        int uMod;
        do {
            // The shift clears the sign bit, so raw lies in 0..2^31-1. The loop test overflows
            // below zero only for raw in the final partial block of 99.
            raw = nextInt2() >>> 1;
            uMod = raw % 99;
        } while ((raw - uMod) + 98 < 0);
        return 1 + uMod;
    }

    public RandomSource(int i) {
    }
}
