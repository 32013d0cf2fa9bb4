/*
 * Shows the percent-calculation history stored in the percent RowCache as a list. The list, the
 * empty-state label and the delete-all button are switched according to the cache's row count.
 * onCreateView sets appContext, which every RowCache lookup needs. onViewCreated then finds the
 * views and wires the adapter before refreshEmptyState runs, and refreshEmptyState also runs again
 * when the ad layout is ready. The delete button leads to a confirmation dialog, and the deletion
 * itself is left to a MenuCallback.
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

import app.history.adapter.HistoryAdapter;
import ads.fragment.HistoryPaneFragment;
import util.AppUtils;
import app.history.RowCache;

public class PercentHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {
    public ListView historyList;
    public HistoryAdapter adapter;
    public ImageButton deleteButton;
    public TextView emptyView;
    public static final int DEFAULT_MODE = 0;

    @Override
    public void onAdLayoutReady() {
        refreshEmptyState();
    }

    @Override
    public final void refreshEmptyState() {
        // This returns early while the views are not created yet, for example if the ad layout
        // becomes ready before onViewCreated.
        if (historyList == null || emptyView == null) return;

        RowCache percentCache = RowCache.getPercentCache(appContext);
        int count = percentCache.countRows(appContext);

        // With 0 rows, the delete button and the list are hidden and only the empty label shows.
        // With 1 or more rows, the reverse happens.
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        // The adapter reloads even when the count is zero, so stale rows are not kept after
        // everything is deleted.
        adapter.reloadItems();
    }

    public final void confirmDeleteAll() {
        RowCache percentCache = RowCache.getPercentCache(appContext);

        int count = percentCache.countRows(appContext);
        // With an empty history no dialog is shown, so there is nothing to confirm.
        if (count > 0) {
            AppUtils.showConfirmDialog(getParentActivity(), R.string.menu_delete_all_calc_history, R.string.msg_sure_delete, android.R.string.ok,
                    new MenuCallback(this, percentCache, 7));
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
        // This must run before onViewCreated, because the RowCache calls below use appContext.
        appContext = getParentActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);

        adapter = new HistoryAdapter(getParentActivity(), 6);
        // The listener has to be attached before the adapter is set on the list, so rows built
        // immediately already have it.
        adapter.mListener = new FragmentKeyListener(this, 13);
        historyList.setAdapter(adapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);
        RowCache cache = RowCache.getPercentCache(appContext);
        int count = cache.countRows(appContext);
        boolean hasItems = count > 0;
        historyList.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);

        // This also sets the delete button's visibility and reloads the adapter, which the
        // visibility lines above do not do.
        refreshEmptyState();

        super.onViewCreated(view, savedInstanceState);
    }
}
