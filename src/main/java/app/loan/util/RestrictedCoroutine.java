package app.loan.util;

import j7.e_2;
import j7.j_2;
import j7.k_2;

/**
 * Restricted suspension: the completion must run in k_2.z, which the message names as
 * EmptyCoroutineContext, and any other context is rejected at construction.
 */
public abstract class RestrictedCoroutine extends BaseContinuationImpl {
    public RestrictedCoroutine(e_2 completion) {
        super(completion);
        // A null completion is allowed and skips the check.
        if (completion != null && completion.getContext() != k_2.z) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    /**
     * Always reports k_2.z whatever the completion's context, matching the constructor check.
     */
    @Override
    public final j_2 getContext() {
        return k_2.z;
    }
}
