package app.contract;

import kotlin.Function;

/**
 * Marker that extends Function and declares no method of its own.
 */
public interface Tag10 extends Function {
}
