package app.contract;

import kotlin.Function;
import scope.ReduceScope;

public interface Reducer extends Function {
  /**
   * Receives the ReduceScope first, then the current state, then the next element.
   */
  Object reduce(ReduceScope context, Object state, Object element);
}
