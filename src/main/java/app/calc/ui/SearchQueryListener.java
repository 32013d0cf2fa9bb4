package app.calc.ui;

import androidx.appcompat.widget.SearchView;

/**
 * Passes every query change and submit to the currency filter of the exchange screen.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final ExchangeFragment host;

    public SearchQueryListener(ExchangeFragment host) {
        this.host = host;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ExchangeFragment.filterCurrencies(host, query);
        // Returning false leaves the SearchView's default submit handling in place; the filter has
        // already run on the final text.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke, including an empty string when the field is cleared.
        ExchangeFragment.filterCurrencies(host, newText);
        return false;
    }
}
