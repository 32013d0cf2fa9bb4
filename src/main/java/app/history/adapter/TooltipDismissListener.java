package app.history.adapter;

import android.widget.PopupWindow;

/** Popup dismiss listener by kind. 1: a size chart's tooltip closed; its pending close is dropped. */
public final class TooltipDismissListener implements PopupWindow.OnDismissListener {
    public final Object target;
    public final int kind;

    public TooltipDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss() {
        if (kind == 1) {
            SizeChartAdapter adapter = (SizeChartAdapter) target;
            // Drops the pending close so it does not run after the tooltip is already gone.
            adapter.handler.removeCallbacks(adapter.dismissTask);
            // Cleared so the adapter no longer points at the closed popup.
            adapter.tooltipWindow = null;
        }
    }
}
