/*
 * Supplies the calling thread's ThreadLocalRandom, so each thread gets its own generator with no
 * shared locking.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import platform.RandomSource;

public final class RandomProvider extends RandomSource {
    @Override
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
}
