/*
 * Declares one method that combines two objects into a single result.
 */
package app.contract;

import lambda.Lambda;

public interface Combiner extends Lambda {
  Object combine(Object a, Object b);
}
