/*
 * Declares one method that maps an input object to an output object.
 */
package app.contract;

import lambda.Lambda;

public interface Transformer extends Lambda {
  Object transform(Object input);
}
