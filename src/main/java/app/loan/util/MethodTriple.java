/*
 * Holds three reflective Method references in fixed final fields, stored in constructor argument
 * order as first, second and third.
 */
package app.loan.util;

import java.lang.reflect.Method;

public final class MethodTriple {
    public final Method first;
    public final Method second;
    public final Method third;

    public MethodTriple(Method method, Method method2, Method method3) {
        this.first = method;
        this.second = method2;
        this.third = method3;
    }
}
