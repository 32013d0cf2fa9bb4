/*
 * updateVisibility matches the delete button, list and empty text to the salary cache's row count
 * and reloads the adapter. It runs once at view creation and again from onAdLayoutReady, and it
 * returns early until the list and empty text exist. Deleting everything goes through a confirm
 * dialog whose MenuCallback, mode 8, receives the cache.
 */
package app.calc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.loan.R;

import ads.fragment.HistoryPaneFragment;
import app.history.HistoryCache;
import app.history.adapter.HistoryAdapter;
import util.AppUtils;

/**
 * Lists the salary history from the salary HistoryCache, with a delete-all button and an
 * empty-state text that swap visibility with the list.
 */
public class SalaryHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {

    // constants
    public static final int INITIAL_VALUE = 0;

    /**
     * onViewCreated assigns the button before the list and empty text, so the null checks in
     * updateVisibility also cover the button.
     */
    public ImageButton deleteButton;
    public ListView historyListView;
    public HistoryAdapter historyAdapter;
    public TextView emptyTextView;

    public SalaryHistoryFragment() {
    }

    @Override
    public void onAdLayoutReady() {
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        // Guards calls made before onViewCreated has found the views.
        if (historyListView == null || emptyTextView == null) {
            return;
        }

        HistoryCache historyCache = HistoryCache.getSalaryInstance(appContext);
        int count = historyCache.count(appContext);

        // A count of 0 hides the button and the list and shows the empty text. A count of 3 shows
        // the button and the list and hides the empty text.
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        historyAdapter.reloadItems();
    }

    public final void confirmDeleteAll() {
        HistoryCache historyCache = HistoryCache.getSalaryInstance(appContext);
        // With an empty history no dialog is shown.
        if (historyCache.count(appContext) <= 0) {
            return;
        }
        AppUtils.showConfirmDialog(getHostActivity(), R.string.menu_delete_all_calc_history, R.string.msg_sure_delete,
                android.R.string.ok, new MenuCallback(this, historyCache, 8));
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delete_button) {
            confirmDeleteAll();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the inherited appContext before onViewCreated and updateVisibility read the cache
        // through it.
        appContext = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // delete button
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        // history listview
        historyListView = (ListView) view.findViewById(R.id.history_listview);

        historyAdapter = new HistoryAdapter(getHostActivity(), 7);
        historyAdapter.mListener = new FragmentKeyListener(this, 15);
        historyListView.setAdapter(historyAdapter);

        // empty textview
        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);
        HistoryCache historyCache = HistoryCache.getSalaryInstance(appContext);
        int count = historyCache.count(appContext);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        // Repeats the visibility settings for the button as well and also reloads the adapter's
        // items.
        updateVisibility();

        super.onViewCreated(view, savedInstanceState);
    }
}
