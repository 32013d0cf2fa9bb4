package app.contract;

import kotlin.Function;

public interface Combiner extends Function {
  /**
   * A two-argument function on Object; callers must cast the result.
   */
  Object combine(Object a, Object b);
}
