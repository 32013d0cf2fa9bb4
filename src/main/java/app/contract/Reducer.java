/*
 * Declares one method that folds an element into a state, given a ReduceScope.
 */
package app.contract;

import lambda.Lambda;
import scope.ReduceScope;

public interface Reducer extends Lambda {
  Object reduce(ReduceScope context, Object state, Object element);
}
