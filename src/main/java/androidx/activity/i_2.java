package androidx.activity;

import app.listener.ClickListener;

/**
 * Runnables by kind; A is the object the kind acts on. 14: A is the premium check screen (held
 * for BridgeAdapter kind 14, not run). 21: A is the ClickListener of a promo-code answer; running
 * it delivers that answer (its delegate, a DelayedResult) on the info screen's thread. 24: A is
 * a SizeChartAdapter; running it closes the adapter's tooltip.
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
            // The delegate is the answer itself, and it runs on the thread this runnable is posted
            // to.
            case 21:
                ((Runnable) ((ClickListener) A).delegate).run();
                return;
            case 24: {
                // A size chart's tooltip is closed 1.5 s after it opened.
                app.history.adapter.SizeChartAdapter adapter = (app.history.adapter.SizeChartAdapter) A;
                // Null when the tooltip has already closed, because its dismiss listener clears
                // this field.
                if (adapter.tooltipWindow != null) {
                    adapter.tooltipWindow.dismiss();
                }
                return;
            }
            // Kind 14 ends up here: its target is only held and never run.
            default:
                return;
        }
    }
}
