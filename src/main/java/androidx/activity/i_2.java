package androidx.activity;

import app.listener.ClickListener;

/**
 * Runnables by kind; A is the object the kind acts on. 14: A is the premium check screen (held
 * for BridgeAdapter kind 14, not run). 21: A is the ClickListener of a promo-code answer; running
 * it delivers that answer (its delegate, a DelayedResult) on the info screen's thread.
 */
public final class i_2 implements Runnable {
    public final Object A;
    public final int kind;

    public i_2(Object target, int kind) {
        this.A = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 21:
                ((Runnable) ((ClickListener) A).delegate).run();
                return;
            default:
                return;
        }
    }
}
