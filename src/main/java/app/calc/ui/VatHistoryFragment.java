/*
 * Lists saved VAT calculations from the VAT RowCache, with empty-state text and a delete-all
 * button. refresh matches the visibility of the list, the empty text and the delete button to the
 * stored row count, then reloads the adapter. It runs at the end of onViewCreated and again from
 * onAdLayoutReady. deleteAll opens a confirmation, and the deletion is left to the MenuCallback
 * built with the cache and action 13.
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
import app.history.RowCache;
import app.history.adapter.HistoryAdapter;
import util.AppUtils;

public class VatHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {

    public ImageButton deleteButton;
    public ListView listView;
    public TextView emptyView;
    public HistoryAdapter adapter;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the application context from getParentActivity; every RowCache lookup below uses
        // it.
        appContext = getParentActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_calc_history, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.history_listview);

        // 12 and 23 are mode values passed on as given; InterestHistoryFragment uses other values
        // with the same layout.
        adapter = new HistoryAdapter(getParentActivity(), 12);
        adapter.mListener = new FragmentKeyListener(this, 23);
        listView.setAdapter(adapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        // refresh, called just below, repeats these two settings and also toggles the delete
        // button.
        int rowCount = RowCache.getVatCache(appContext).countRows(appContext);
        listView.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(rowCount > 0 ? View.GONE : View.VISIBLE);

        refresh();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Only the delete button is handled; other ids fall through to default.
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
        // Bails out until onViewCreated has assigned the views, so an onAdLayoutReady that arrives
        // first changes nothing.
        if (listView == null || emptyView == null) {
            return;
        }

        int rowCount = RowCache.getVatCache(appContext).countRows(appContext);
        deleteButton.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(rowCount > 0 ? View.GONE : View.VISIBLE);

        adapter.reloadItems();
    }

    public final void deleteAll() {
        RowCache cache = RowCache.getVatCache(appContext);

        final int rowCount = cache.countRows(appContext);
        // An empty history opens no dialog: a count of zero returns here.
        if (rowCount <= 0) {
            return;
        }
        AppUtils.showConfirmDialog(getParentActivity(), R.string.menu_delete_all_calc_history, R.string.msg_sure_delete, android.R.string.ok,
                new MenuCallback(this, cache, 13));
    }

}
