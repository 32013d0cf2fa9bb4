package scope;

/**
 * The receiver a Reducer runs in.
 */
public interface ReduceScope {
}
