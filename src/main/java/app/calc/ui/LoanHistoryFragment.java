/*
 * Lists saved loan calculations from the loan RowCache, with empty-state text and a delete-all
 * button. refreshViews matches the visibility of the list, the empty text and the button to the
 * current row count, then reloads the adapter. It runs after view creation and again when the ad
 * layout is ready. deleteAll only asks for confirmation and leaves the clearing to MenuCallback.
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
import util.AppUtils;

import com.bellatia.calc.loan.R;

public class LoanHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {

    public ImageButton deleteButton;
    public ListView list;
    public HistoryAdapter adapter;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // appContext is the context every RowCache lookup in this class uses.
        appContext = getHostActivity().getApplicationContext();
        return layoutInflater.inflate(R.layout.fragment_calc_history, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        list = (ListView) view.findViewById(R.id.history_listview);
        // 5 and 11 are mode values passed as given to the adapter and the key listener.
        adapter = new HistoryAdapter(getHostActivity(), 5);
        adapter.mListener = new FragmentKeyListener(this, 11);
        list.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        // refreshViews, called just below, repeats these two settings and also toggles the delete
        // button.
        int count = RowCache.getLoanCache(appContext).countRows(appContext);
        list.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        refreshViews();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAdLayoutReady() {
        refreshViews();
    }

    @Override
    public void refreshViews() {
        // Returns early until onViewCreated has found the views, so an onAdLayoutReady that
        // arrives first changes nothing.
        if (list == null || emptyView == null) {
            return;
        }

        int count = RowCache.getLoanCache(appContext).countRows(appContext);
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        list.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        adapter.reloadItems();
    }

    public void deleteAll() {
        RowCache rowCache = RowCache.getLoanCache(appContext);
        // With no rows no dialog opens, so the button does nothing on an empty history.
        if (rowCache.countRows(appContext) > 0) {
            // Action 6 routes onConfirm to the branch that casts back to LoanHistoryFragment and
            // clears this RowCache.
            AppUtils.showConfirmDialog(getHostActivity(), R.string.menu_delete_all_calc_history, R.string.msg_sure_delete,
                    android.R.string.ok, new MenuCallback(this, rowCache, 6));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_button) {
            deleteAll();
        }
    }
}
