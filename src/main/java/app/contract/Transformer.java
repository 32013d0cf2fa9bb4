package app.contract;

import kotlin.Function;

public interface Transformer extends Function {
  /**
   * A one-argument function on Object; callers must cast the result.
   */
  Object transform(Object input);
}
