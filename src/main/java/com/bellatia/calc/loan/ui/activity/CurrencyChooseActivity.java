package com.bellatia.calc.loan.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellatia.calc.loan.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.adapter.BridgeAdapter;
import app.calc.ui.CurrencyItem;
import app.callbacks.CurrencySearchListener;
import app.history.adapter.CurrencyChooseAdapter;
import comparators.CurrencyComparator;
import currency.CurrencyUtils;
import search.SearchUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks one currency for the exchange screen. Extras: "currency_code" (the current code, shown
 * checked) and "is_from_currency". The chosen code goes back as "currency_code" with RESULT_OK;
 * the star of a row adds or removes a favourite, and favourites stay on top.
 */
public class CurrencyChooseActivity extends AppCompatActivity {

    public ArrayList<CurrencyItem> currencyItems;
    public CurrencyChooseAdapter adapter;
    public FastScrollRecyclerView recyclerView;
    public boolean isFromCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_choose);

        String selectedCode = getIntent().getStringExtra("currency_code");
        isFromCurrency = getIntent().getBooleanExtra("is_from_currency", true);
        setTitle(R.string.menu_exchange);

        // "Euro (EUR)": the code is the last 3 characters, the name what comes before " (EUR)".
        currencyItems = new ArrayList<>();
        ArrayList<String> favorites = CurrencyUtils.getFavoriteCodes(this);
        for (String entry : getResources().getStringArray(R.array.currency_code_array)) {
            String code = entry.length() > 3 ? entry.substring(entry.length() - 3) : entry;
            String name = entry.length() >= 6 ? entry.substring(0, entry.length() - 6) : "";
            CurrencyItem item = new CurrencyItem(code, name);
            item.favorite = favorites.contains(code);
            currencyItems.add(item);
        }
        Collections.sort(currencyItems, new CurrencyComparator(CurrencyUtils.getSortMode(this) == 1 ? 5 : 4));

        adapter = new CurrencyChooseAdapter();
        adapter.dataSource = new BridgeAdapter((Object) this, 0);
        adapter.context = this;
        adapter.highlightColor = ContextCompat.getColor(this, R.color.calc_keypad_red);
        adapter.selectedCode = selectedCode;
        adapter.items = new ArrayList<>(currencyItems);
        adapter.refresh();

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).code.equals(selectedCode)) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }

        SearchView searchView = findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.menu_search));
        searchView.setOnQueryTextListener(new CurrencySearchListener(this));
    }

    /** Shows the currencies whose code or name holds the query; an empty query shows all. */
    public static void filterCurrencies(CurrencyChooseActivity activity, String query) {
        CurrencyChooseAdapter adapter = activity.adapter;
        ArrayList<CurrencyItem> items = new ArrayList<>();
        boolean all = query == null || query.length() == 0;
        for (CurrencyItem item : activity.currencyItems) {
            if (all || SearchUtils.matches(item.code, query) || SearchUtils.matches(item.desc, query)) {
                items.add(item);
            }
        }
        adapter.filterText = all ? null : query;
        adapter.items = items;
        adapter.refresh();
    }
}
