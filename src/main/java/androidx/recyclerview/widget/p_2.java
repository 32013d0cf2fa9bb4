package androidx.recyclerview.widget;

import app.calc.ui.ExchangeFragment;

/** Scroll listener of the exchange screen's currency list (kind 1): a drag hides the keypad. */
public final class p_2 extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int kind;

    public p_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a finger drag hides the keypad; settling and programmatic scrolls do not.
        if (kind == 1 && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ExchangeFragment fragment = (ExchangeFragment) target;
            // The binding is null once the view is gone, so the keypad is left alone.
            if (fragment.binding != null) {
                fragment.hideKeypad();
            }
        }
    }
}
