package app.calc.ui;

/** Posted to a fragment's handler when a download has finished. Kind 3: reload the exchange rates. */
public final class ExchangeRatesReloadTask implements Runnable {
    public final int resultCode;
    public final int kind;
    public final Object target;

    public ExchangeRatesReloadTask(int resultCode, int kind, Object target) {
        this.resultCode = resultCode;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only kind 3 has an effect, and for it target must be an ExchangeFragment or the cast
        // throws.
        if (kind == 3) {
            ExchangeFragment fragment = (ExchangeFragment) target;
            fragment.loadRatesFromJson();
            // Rates are reloaded even without a binding; the recalculation runs only while one
            // exists.
            if (fragment.binding != null) {
                fragment.calcCurrencyRate(true);
            }
        }
    }
}
