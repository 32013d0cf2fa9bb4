/*
 * Search-box listener that re-filters the CurrencyChooseActivity list on every keystroke and again
 * on submit, using the same static filter.
 */
package app.callbacks;

import androidx.appcompat.widget.SearchView;

import com.bellatia.calc.loan.ui.activity.CurrencyChooseActivity;

// CurrencyChooseActivity

public final class CurrencySearchListener implements SearchView.OnQueryTextListener {

    public final CurrencyChooseActivity activity;

    public CurrencySearchListener(CurrencyChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        CurrencyChooseActivity.filterCurrencies(activity, query);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        CurrencyChooseActivity.filterCurrencies(activity, query);
        return false;
    }
}
