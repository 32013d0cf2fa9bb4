package app.contract;

import kotlin.Function;

public interface SingletonProvider extends Function {
  /**
   * Takes no arguments and returns Object, so callers must cast the result.
   */
  Object provide();
}
