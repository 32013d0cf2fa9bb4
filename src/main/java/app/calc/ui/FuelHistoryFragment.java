/*
 * Shows the saved fuel history as a list with a delete-all button, and shows an empty-state text
 * instead when the fuel HistoryCache holds no rows. onCreateView captures the application context.
 * onViewCreated binds the views and adapter. refresh, which also runs when the ad layout is ready,
 * re-reads the row count, sets visibilities and reloads the adapter. Delete-all asks for
 * confirmation first and hands the cache to a MenuCallback.
 */
package app.calc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ads.fragment.HistoryPaneFragment;
import app.history.HistoryCache;
import util.AppUtils;
import app.history.adapter.HistoryAdapter;

import com.bellatia.calc.loan.R;

public class FuelHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {

    public ImageButton deleteButton;
    public ListView historyListView;
    public TextView emptyText;

    public HistoryAdapter historyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because onViewCreated, refresh and confirmDeleteAll all read the row count
        // through appContext, and they run after this.
        appContext = getParentActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = view.findViewById(R.id.history_listview);

        historyAdapter = new HistoryAdapter(getParentActivity(), 2);
        historyAdapter.mListener = new FragmentKeyListener(this, 5);
        historyListView.setAdapter(historyAdapter);

        emptyText = view.findViewById(R.id.history_empty_textview);

        // Sets the list and empty-text visibility before refresh; only refresh sets the delete
        // button's visibility.
        int size = HistoryCache.getFuelInstance(appContext).count(appContext);
        historyListView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(size > 0 ? View.GONE : View.VISIBLE);

        refresh();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                confirmDeleteAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdLayoutReady() {
        refresh();
    }

    @Override
    public void refresh() {
        // Skips calls such as onAdLayoutReady that arrive before onViewCreated has bound the
        // views; deleteButton and historyAdapter are assigned before emptyText, so they are set
        // whenever this check passes.
        if (historyListView != null && emptyText != null) {
            int size = HistoryCache.getFuelInstance(appContext).count(appContext);

            deleteButton.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            historyListView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            emptyText.setVisibility(size > 0 ? View.GONE : View.VISIBLE);

            historyAdapter.reloadItems();
        }
    }

    public void confirmDeleteAll() {
        HistoryCache calcHis = HistoryCache.getFuelInstance(appContext);
        int size = calcHis.count(appContext);
        // With zero rows no dialog opens, so tapping delete does nothing.
        if (size > 0) {
            AppUtils.showConfirmDialog(getHostActivity(), R.string.menu_delete_all_calc_history,
                    R.string.msg_sure_delete, android.R.string.ok,
                    new MenuCallback(this, calcHis, 3));
        }
    }

}
