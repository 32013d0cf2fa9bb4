/*
 * Shows the shopping history in a history pane, with a delete button and an empty-state text.
 * Visibility follows the entry count of the shopping HistoryCache. With entries, the list and
 * delete button show; with none, only the empty text shows. updateVisibility also reloads the
 * adapter and runs at view creation and when the ad layout is ready. onCreateView must set
 * appContext first, because onViewCreated and updateVisibility read it.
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

public class ShoppingHistoryFragment extends HistoryPaneFragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public ImageButton deleteButton;
    public ListView historyList;
    public HistoryAdapter adapter;
    public TextView emptyView;
    public ShoppingListCallbacks controller;

    public final void confirmDeleteAll() {
        HistoryCache shoppingInstance = HistoryCache.getShoppingInstance(this.appContext);
        // The confirmation dialog with a MenuCallback of kind 9 opens only when at least one entry
        // exists. Otherwise the click does nothing.
        if (shoppingInstance.count(this.appContext) > 0) {
            AppUtils.showConfirmDialog(getHostActivity(), R.string.menu_delete_all_calc_history, R.string.msg_sure_delete, android.R.string.ok, new MenuCallback(this, shoppingInstance, 9));
        }
    }

    @Override
    public void onAdLayoutReady() {
        updateVisibility();
    }

    @Override // ads.fragment.HistoryPaneFragment
    public final void updateVisibility() {
        // Guards calls that arrive before onViewCreated has assigned the views. deleteButton and
        // adapter are set before historyList and emptyView, so they are non-null whenever this
        // check passes.
        if (this.historyList == null || this.emptyView == null) {
            return;
        }
        int count = HistoryCache.getShoppingInstance(this.appContext).count(this.appContext);
        this.deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        this.adapter.reloadItems();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.delete_button) {
            confirmDeleteAll();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Set here because every HistoryCache lookup in this class passes appContext.
        this.appContext = getHostActivity().getApplicationContext();
        return layoutInflater.inflate(R.layout.fragment_calc_history, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.delete_button);
        this.deleteButton = imageButton;
        imageButton.setOnClickListener(this);
        this.historyList = (ListView) view.findViewById(R.id.history_listview);
        HistoryAdapter historyAdapter = new HistoryAdapter(getHostActivity(), 8);
        this.adapter = historyAdapter;
        // Adapter events go to a FragmentKeyListener of kind 0 bound to this fragment.
        historyAdapter.mListener = new FragmentKeyListener(this, 0);
        this.historyList.setAdapter(historyAdapter);
        this.emptyView = (TextView) view.findViewById(R.id.history_empty_textview);
        int count = HistoryCache.getShoppingInstance(this.appContext).count(this.appContext);
        this.historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        updateVisibility();
        // The superclass hook runs only after all views, the adapter and the initial visibility
        // are in place.
        super.onViewCreated(view, bundle);
    }
}
