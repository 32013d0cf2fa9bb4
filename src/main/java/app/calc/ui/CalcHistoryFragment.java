/*
 * Shows the calculator history as a list with a delete-all button, or an empty-state message when
 * the calculator history cache holds no rows. onCreateView stores the application context that
 * every later cache query uses, and onViewCreated binds the views and the adapter.
 * updateVisibility then re-reads the row count to switch the three views and reload the adapter. A
 * delete tap opens a confirm dialog whose MenuCallback, with action 0, clears this cache and
 * refreshes the fragment.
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
import com.bellatia.calc.loan.R;
import app.history.HistoryCache;
import util.AppUtils;

public class CalcHistoryFragment extends HistoryPaneFragment
        implements View.OnClickListener {

    /**
     * Created in onViewCreated, so it is null before the view exists.
     */
    public HistoryAdapter historyAdapter;

    public ListView historyList;
    public TextView emptyTextView;
    public ImageButton deleteButton;

    public CalcHistoryFragment() {
    }

    @Override
    public void onAdLayoutReady() {
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        // Returns early if called before onViewCreated has bound the views.
        if (historyList == null || emptyTextView == null) {
            return;
        }

        // The count is read fresh each time: for example, 3 rows show the button and list and hide
        // the empty text, while 0 rows do the reverse.
        final int count = HistoryCache.getCalcInstance(appContext).count(appContext);

        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        // Reloads so the adapter's rows match the count just used for visibility.
        historyAdapter.reloadItems();
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        if (i == R.id.delete_button) {
            final HistoryCache cache = HistoryCache.getCalcInstance(appContext);
            // An empty history makes the tap do nothing, so no dialog asks to delete zero rows.
            if (cache.count(appContext) > 0) {
                // Action 0 picks the branch of MenuCallback.onConfirm that casts the fragment back
                // to CalcHistoryFragment and the extra back to this HistoryCache.
                AppUtils.showConfirmDialog(getHostActivity(), R.string.menu_delete_all_calc_history,
                        R.string.msg_sure_delete, android.R.string.ok,
                        new MenuCallback(this, cache, 0));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before onViewCreated, which queries the cache through appContext.
        appContext = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(CalcHistoryFragment.this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new HistoryAdapter(getHostActivity(), 0);
        historyAdapter.mListener = new FragmentKeyListener(CalcHistoryFragment.this, 1);
        historyList.setAdapter(historyAdapter);

        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

        final int count = HistoryCache.getCalcInstance(appContext).count(appContext);
        final int visibility = count > 0 ? View.VISIBLE : View.GONE;
        historyList.setVisibility(visibility);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        // Unlike the lines above, updateVisibility also sets the delete button and reloads the
        // adapter.
        updateVisibility();

        super.onViewCreated(view, savedInstanceState);
    }
}
