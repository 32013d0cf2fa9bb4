package app.calc.ui;

import app.dialog.ListDialogCallback;
import currency.CurrencyUtils;

/**
 * Choices of the exchange screen. Kind 0 only carries the fragment for the currency list's row
 * dialog, kind 1 is the number of decimals (the index is the count), kind 2 the sort mode
 * (0 name, 1 code).
 */
public final class ExchangeChoiceListener implements ListDialogCallback {
    public final ExchangeFragment fragment;
    public final int kind;

    public ExchangeChoiceListener(ExchangeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(int index) {
        switch (kind) {
            case 1:
                // The choice is stored first, so it is kept even when the fragment has no views.
                CurrencyUtils.setNumOfDecimals(fragment.appContext, index);
                // Both amount fields get the same limits, with the chosen decimal count as the
                // second argument.
                if (fragment.binding != null) {
                    fragment.binding.fromCurrencyEdittext.setDigitLimit(12, index);
                    fragment.binding.toCurrencyEdittext.setDigitLimit(12, index);
                }
                fragment.calcCurrencyRate(true);
                return;
            case 2:
                // The sort mode is stored first; the list is resorted and refiltered only while
                // the binding exists.
                CurrencyUtils.setSortMode(fragment.appContext, index);
                if (fragment.binding != null) {
                    fragment.sortCurrencies();
                    // The shown list is a filtered copy, so it is rebuilt from the sorted items.
                    ExchangeFragment.filterCurrencies(fragment, fragment.searchQuery);
                }
                return;
            // Kind 0, and any other kind, ignores the choice.
            default:
                return;
        }
    }

    @Override
    public final void onCancel() {
    }
}
