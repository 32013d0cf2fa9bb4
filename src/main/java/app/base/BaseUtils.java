package app.base;

/**
 * Common abstract base of the motion helpers.
 */
public abstract class BaseUtils {
}
