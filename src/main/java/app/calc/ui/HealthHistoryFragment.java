/*
 * Shows the saved health-calculation history as a list, with a delete-all button and an
 * empty-state message. The row count from RowCache's health cache decides what is visible. With
 * rows, the list and delete button appear; with no rows, only the empty text appears. Visibility
 * is refreshed when the view is created and again when the ad layout reports it is ready. The
 * delete button opens a confirmation dialog before anything is removed.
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
import app.history.RowCache;
import app.history.adapter.HistoryAdapter;
import ads.fragment.HistoryPaneFragment;

import util.AppUtils;
public class HealthHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {
    public static final int DEFAULT_ID;
    public ImageButton deleteButton;
    public ListView historyListView;
    public HistoryAdapter adapter;
    public TextView emptyTextView;

    static {
        DEFAULT_ID = 0;
    }

    public HealthHistoryFragment() {
    }

    @Override
    public void onAdLayoutReady() {
        updateVisibility();
    }

    /**
     * Does nothing until both the list and the empty text view are bound in onViewCreated. That
     * guard makes calls arriving before the view exists harmless. Each call re-counts the rows and
     * reloads the adapter, so the list matches the cache.
     */
    @Override
    public final void updateVisibility() {
        if (this.historyListView != null) {
            if (this.emptyTextView != null) {
                int count = RowCache.getHealthCache(this.appContext).countRows(this.appContext);
                // The delete button and list show only while at least one row exists.
                this.deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                this.historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                this.emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                this.adapter.reloadItems();
            }
        }
    }

    /**
     * With zero rows, no dialog opens at all. Otherwise, the cache is handed to MenuCallback,
     * which runs when the dialog is confirmed.
     */
    public final void confirmDeleteAll() {
        RowCache rowCache = RowCache.getHealthCache(this.appContext);
        if (rowCache.countRows(this.appContext) > 0) {
            AppUtils.showConfirmDialog(requireActivity(), R.string.menu_delete_all_calc_history, R.string.msg_sure_delete, android.R.string.ok, new MenuCallback(this, rowCache, 4));
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.delete_button) {
            confirmDeleteAll();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept rather than the activity, and it is used for every cache
        // lookup in this fragment.
        this.appContext = requireActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        this.deleteButton.setOnClickListener(this);
        this.historyListView = (ListView) view.findViewById(R.id.history_listview);
        HistoryAdapter historyAdapter = new HistoryAdapter(requireActivity(), 3);
        this.adapter = historyAdapter;
        // The adapter's listener is set before the adapter is attached to the list.
        historyAdapter.mListener = new FragmentKeyListener(this, 7);
        this.historyListView.setAdapter(historyAdapter);
        this.emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);
        // This sets the first list and empty-text visibility directly. updateVisibility then
        // repeats the work and also sets the delete button.
        int count = RowCache.getHealthCache(this.appContext).countRows(this.appContext);
        this.historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        updateVisibility();
        // The superclass is called only after all views and the adapter are in place.
        super.onViewCreated(view, savedInstanceState);
    }
}
