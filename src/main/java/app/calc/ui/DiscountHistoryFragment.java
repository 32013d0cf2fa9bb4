/*
 * Shows the saved discount calculations from the discount row cache in a list, with a delete-all
 * button and an empty-state text that switch on whether the cache holds any rows. onCreateView
 * must run first because it sets appContext, which the cache lookups in onViewCreated,
 * updateVisibility and confirmClearAll all pass in. Rows are counted again on every visibility
 * update, and clearing is routed through a confirmation dialog whose callback receives the cache.
 */
package app.calc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.history.adapter.HistoryAdapter;
import ads.fragment.HistoryPaneFragment;
import app.history.RowCache;
import com.bellatia.calc.loan.R;
import util.AppUtils;

public class DiscountHistoryFragment extends HistoryPaneFragment
        implements View.OnClickListener {

    public static final int NONE = 0;

    public ImageButton deleteButton;
    public ListView historyListView;
    public HistoryAdapter historyAdapter;
    public TextView emptyTextView;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = view.findViewById(R.id.history_listview);
        historyAdapter = new HistoryAdapter(getHostActivity(), 1);
        historyAdapter.mListener = new FragmentKeyListener(this, 3);
        historyListView.setAdapter(historyAdapter);
        emptyTextView = view.findViewById(R.id.history_empty_textview);

        // Only the list and the empty text are set here; the delete button's visibility is set by
        // the updateVisibility call just below.
        int count = RowCache.getDiscountCache(appContext).countRows(appContext);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        updateVisibility();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.delete_button:
                confirmClearAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdLayoutReady() {
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        // The views are null until onViewCreated has run, so an early onAdLayoutReady call returns
        // here without touching the cache or the views.
        if (historyListView == null || emptyTextView == null)
            return;
        int count = RowCache.getDiscountCache(appContext).countRows(appContext);
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        // The adapter reloads on every visibility update, so the list follows the cache after rows
        // are added or cleared.
        historyAdapter.reloadItems();
    }

    public final void confirmClearAll() {
        RowCache cache = RowCache.getDiscountCache(appContext);
        // With zero rows no dialog opens, so tapping delete on an empty history does nothing.
        if (cache.countRows(appContext) > 0) {
            AppUtils.showDeleteConfirmDialog(getHostActivity(),
                    R.string.menu_delete_all_calc_history,
                    R.string.msg_sure_delete, android.R.string.ok,
                    new MenuCallback(this, cache, 2));
        }
    }
}
