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
 * Same screen as the calculator history, but it reads and clears the unit price HistoryCache
 * instead.
 */
public class UnitPriceHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {

    // constants
    public static final int INITIAL_VALUE = 0;

    public ImageButton deleteButton;
    public ListView historyListView;
    public HistoryAdapter historyAdapter;
    public TextView emptyTextView;

    public UnitPriceHistoryFragment() {
    }

    @Override
    public void onAdLayoutReady() {
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        // This runs only once the views exist; before onViewCreated it does nothing.
        if (historyListView == null || emptyTextView == null) {
            return;
        }

        HistoryCache historyCache = HistoryCache.getUnitPriceInstance(appContext);
        int count = historyCache.count(appContext);

        // When the count is zero or less, only the empty text stays visible.
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        // Reloaded on every refresh so the rows match the count just read.
        historyAdapter.reloadItems();
    }

    public final void confirmDeleteAll() {
        HistoryCache historyCache = HistoryCache.getUnitPriceInstance(appContext);
        // The confirmation dialog is skipped when there is no unit price history.
        if (historyCache.count(appContext) <= 0) {
            return;
        }
        // Mode 12 on MenuCallback picks the delete action for this cache, not the calc cache's
        // mode 8.
        AppUtils.showConfirmDialog(getHostActivity(), R.string.menu_delete_all_calc_history, R.string.msg_sure_delete,
                android.R.string.ok, new MenuCallback(this, historyCache, 12));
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
        // appContext is set here because onViewCreated and updateVisibility read it for the count.
        this.appContext = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // delete button
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        // deleteButton and historyAdapter are set before emptyTextView. updateVisibility checks
        // only the list and empty text yet uses all four views.
        deleteButton.setOnClickListener(this);

        // history listview
        historyListView = (ListView) view.findViewById(R.id.history_listview);

        // Adapter mode 11 and listener mode 21 are specific to the unit price history and must not
        // be swapped with the calc screen's 7 and 15.
        historyAdapter = new HistoryAdapter(getHostActivity(), 11);
        historyAdapter.mListener = new FragmentKeyListener(this, 21);
        historyListView.setAdapter(historyAdapter);

        // empty textview
        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);
        HistoryCache historyCache = HistoryCache.getUnitPriceInstance(appContext);
        int count = historyCache.count(appContext);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        // Runs after all four views are bound. It repeats the visibility above, sets the delete
        // button and reloads the items.
        updateVisibility();

        // The base class onViewCreated is called last, after the views are bound and refreshed.
        super.onViewCreated(view, savedInstanceState);
    }
}
