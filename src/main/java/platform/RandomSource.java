/*
 * Abstract supplier of a java.util.Random, chosen by each subclass.
 */
package platform;

import java.util.Random;

public abstract class RandomSource {
    public abstract Random getRandom();
}
