/*
 * Hides the exchange screen's keypad once its currency list starts being dragged. The target is
 * cast to ExchangeFragment only for kind 1, and nothing happens while that fragment has no binding
 * or for any other kind.
 */
package app.calc.ui;

import androidx.recyclerview.widget.RecyclerView;

/** Scroll listener of the exchange screen's currency list (kind 1): a drag hides the keypad. */
public final class CurrencyListScrollListener extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int kind;

    public CurrencyListScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (kind == 1 && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ExchangeFragment fragment = (ExchangeFragment) target;
            if (fragment.binding != null) {
                fragment.hideKeypad();
            }
        }
    }
}
