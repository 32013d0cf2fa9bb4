/*
 * Empty interface extending Lambda that declares no methods of its own.
 */
package app.contract;

import lambda.Lambda;

public interface Tag11 extends Lambda {
}
