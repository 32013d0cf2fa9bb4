package sequences;

/**
 * Common base of the string splitting helpers.
 */
public abstract class Splitter {
}
