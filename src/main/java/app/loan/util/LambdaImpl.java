package app.loan.util;

import j7.e_2;
import r7.g_2;
import r7.q_2;

/**
 * A suspend lambda that records its arity for d().
 */
public abstract class LambdaImpl extends ContinuationImpl implements g_2 {
    public final int arity;

    public LambdaImpl(int arity, e_2 completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public final int d() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // When a completion is present, the inherited rendering is used; without one, q_2.a
        // formats the lambda itself.
        if (completion != null) {
            return super.toString();
        }
        String rendered = q_2.a(this);
        return rendered;
    }
}
