/*
 * Abstract source of a java.util.Random, chosen once in RandomSupport.
 */
package util.random;

import java.util.Random;

public abstract class RandomProvider extends RandomSupport {
    public abstract Random getRandom();
}
