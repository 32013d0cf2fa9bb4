/*
 * Shows the tip calculation history in a side pane, with a HistoryAdapter list, an empty-state
 * text and a delete-all button. onCreateView takes the application context, and onViewCreated
 * wires the views and the adapter. refreshState, which onAdLayoutReady also calls, reads the tip
 * history count to choose the visible views and then reloads the adapter. Delete-all asks for
 * confirmation first and passes the tip history cache to a MenuCallback.
 */
package app.calc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.history.HistoryCache;
import app.history.adapter.HistoryAdapter;

import com.bellatia.calc.loan.R;

import ads.fragment.HistoryPaneFragment;
import util.AppUtils;

public class TipHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {

    public ImageButton deleteButton;
    public ListView historyList;
    public HistoryAdapter adapter;

    public TextView emptyView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_button:
                confirmDeleteAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdLayoutReady() {
        refreshState();
    }

    @Override
    public void refreshState() {
        // Returns early until onViewCreated has found the list and the empty view.
        if (historyList == null || emptyView == null) {
            return;
        }

        int count = HistoryCache.getTipInstance(appContext).getCount(appContext);

        // With a count of 0, the delete button and the list are gone and only the empty text is
        // shown.
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        adapter.reloadItems();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appContext is taken here because onViewCreated and refreshState query the history cache
        // with it.
        appContext = getOwnerActivity().getApplicationContext();

        View rootView = inflater.inflate(R.layout.fragment_calc_history, container, false);
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        adapter = new HistoryAdapter(getOwnerActivity(), 10);
        adapter.mListener = new FragmentKeyListener(this, 19);
        historyList.setAdapter(adapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        // The visibility set here is set again by refreshState below, which also handles the
        // delete button and reloads the adapter.
        int count = HistoryCache.getTipInstance(appContext).getCount(appContext);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        refreshState();

        super.onViewCreated(view, savedInstanceState);
    }

    public void confirmDeleteAll() {
        HistoryCache cache = HistoryCache.getTipInstance(appContext);
        int count = cache.getCount(appContext);
        // An empty history means no dialog is shown.
        if (count <= 0)
            return;

        AppUtils.showConfirmDialog(getHostActivity(),
                R.string.menu_delete_all_calc_history, R.string.msg_sure_delete,
                android.R.string.ok, new MenuCallback(this, cache, 11));
    }

    public static final int DEFAULT_VALUE = 0;

}
