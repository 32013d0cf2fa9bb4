/*
 * Lists rows from the time RowCache in a ListView. While rows exist, the list and a delete button
 * are shown; otherwise an empty-state text appears. Clearing all rows goes through a confirmation
 * dialog.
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
import util.AppUtils;
import app.history.RowCache;

import com.bellatia.calc.loan.R;

public class TimeHistoryFragment
        extends HistoryPaneFragment
        implements View.OnClickListener {

    public ImageButton deleteButton;
    public ListView historyListView;
    public TextView emptyTextView;
    public HistoryAdapter historyAdapter;

    public TimeHistoryFragment() {
    }

    @Override
    public void onAdLayoutReady() {
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        // Skips the work until onViewCreated has found the views.
        if ((historyListView == null) || (emptyTextView == null)) {
            return;
        }
        // Any row makes the delete button and list visible and hides the empty text, zero rows
        // does the reverse, and the adapter is reloaded either way.
        boolean visible = RowCache.getTimeCache(appContext).countRows(appContext) > 0;
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(!visible ? View.VISIBLE : View.GONE);
        historyAdapter.reloadItems();
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() != R.id.delete_button) {
            return;
        }
        // The dialog appears only when the cache has rows; MenuCallback kind 10 receives this
        // cache to act on after confirmation.
        final RowCache rowCache = RowCache.getTimeCache(appContext);

        if (rowCache.countRows(appContext) > 0) {
            AppUtils.showConfirmDialog(getHostActivity(),
                    R.string.menu_delete_all_calc_history,
                    R.string.msg_sure_delete,
                    android.R.string.ok,
                    new MenuCallback(this, rowCache, 10));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets appContext before onViewCreated runs, because every RowCache lookup in this class
        // passes it.
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        deleteButton = ((ImageButton) view.findViewById(R.id.delete_button));
        deleteButton.setOnClickListener(this);
        historyListView = ((ListView) view.findViewById(R.id.history_listview));
        // Adapter kind 9, with FragmentKeyListener kind 17 set as its listener.
        historyAdapter = new HistoryAdapter(getHostActivity(), 9);
        HistoryAdapter adapter = historyAdapter;
        adapter.mListener = new FragmentKeyListener(this, 17);
        historyListView.setAdapter(adapter);
        emptyTextView = ((TextView) view.findViewById(R.id.history_empty_textview));
        // Sets list and empty-text visibility first; updateVisibility then repeats this, also sets
        // the delete button and reloads the adapter.
        boolean visible = RowCache.getTimeCache(appContext).countRows(appContext) > 0;
        historyListView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(!visible ? View.VISIBLE : View.GONE);

        updateVisibility();
        super.onViewCreated(view, savedInstanceState);
    }
}
