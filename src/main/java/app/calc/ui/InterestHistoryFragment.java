/*
 * Shows the interest calculation history as a list, or an empty-state text when the interest
 * history cache counts no rows. onViewCreated finds the views and wires the list to a
 * HistoryAdapter with a FragmentKeyListener. refresh() then sets the visibility of the list, the
 * empty text and the delete button from count(), and reloads the adapter. The delete button asks
 * for confirmation, and the answer goes to a MenuCallback of kind 5 holding the cache.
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
 * Same screen as VatHistoryFragment, but reads from the interest history cache through count().
 */
public class InterestHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {

    public ImageButton deleteButton;
    public ListView listView;
    public TextView emptyView;
    public HistoryAdapter adapter;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appContext is set here because onViewCreated, refresh and deleteAll all pass it to the
        // history cache.
        appContext = getParentActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_calc_history, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.history_listview);

        adapter = new HistoryAdapter(getParentActivity(), 4);
        adapter.mListener = new FragmentKeyListener(this, 10);
        listView.setAdapter(adapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        int rowCount = HistoryCache.getInterestInstance(appContext).count(appContext);
        // The delete button's visibility is left to the refresh() call below.
        listView.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(rowCount > 0 ? View.GONE : View.VISIBLE);

        refresh();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.delete_button:
            deleteAll();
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
    public final void refresh() {
        // Returns without change while the views have not been found yet, as before onViewCreated.
        if (listView == null || emptyView == null) {
            return;
        }

        int rowCount = HistoryCache.getInterestInstance(appContext).count(appContext);
        deleteButton.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(rowCount > 0 ? View.GONE : View.VISIBLE);

        adapter.reloadItems();
    }

    public final void deleteAll() {
        HistoryCache cache = HistoryCache.getInterestInstance(appContext);

        final int rowCount = cache.count(appContext);
        // With no rows, no dialog is shown.
        if (rowCount <= 0) {
            return;
        }
        AppUtils.showConfirmDialog(getParentActivity(), R.string.menu_delete_all_calc_history, R.string.msg_sure_delete, android.R.string.ok,
                new MenuCallback(this, cache, 5));
    }

}
