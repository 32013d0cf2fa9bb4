package app.sync;

/**
 * An object whose monitor guards a shared resource.
 */
public final class LockHolder {
}
