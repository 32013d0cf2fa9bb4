/*
 * Declares one no-argument method that returns an object; it extends Lambda.
 */
package app.contract;

import lambda.Lambda;

public interface SingletonProvider extends Lambda {
  Object provide();
}
