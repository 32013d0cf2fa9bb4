package app.misc;

import app.listener.ClickListener;

/**
 * Runnables by kind; target is the object the kind acts on. 14: target is the premium check
 * screen (held for BridgeAdapter kind 14, not run). 21: target is the ClickListener of a
 * promo-code answer; running it delivers that answer (its delegate, a PromoCodeResult) on the info
 * screen's thread. 24: target is a SizeChartAdapter; running it closes the adapter's tooltip.
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final int kind;

    public PostedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 14, like any other kind not listed, does nothing when run.
        switch (kind) {
            case 21:
                ((Runnable) ((ClickListener) target).delegate).run();
                return;
            case 24: {
                // A size chart's tooltip is closed 1.5 s after it opened.
                app.history.adapter.SizeChartAdapter adapter = (app.history.adapter.SizeChartAdapter) target;
                // The tooltip may be gone by the time this runs, so only an open one is dismissed.
                if (adapter.tooltipWindow != null) {
                    adapter.tooltipWindow.dismiss();
                }
                return;
            }
            default:
                return;
        }
    }
}
