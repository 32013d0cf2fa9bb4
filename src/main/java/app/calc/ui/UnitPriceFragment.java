/*
 * Compares unit prices across lettered detail rows that belong to one current history row; each
 * detail's count field holds that history row's id. onViewCreated makes sure a history row exists,
 * takes the first cached one as current, loads its details and attaches the adapter. addNewRow
 * names each new row with a letter derived from the ids already under the history. archive and
 * loadHistory both move work to a fresh history row with cloned details, so stored histories keep
 * their rows. updateResults lists the nonzero prices in sorted order with the difference and ratio
 * between neighbours.
 */
package app.calc.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.adapter.UnitPriceAdapter;
import ads.fragment.BaseFragment;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;
import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.view.UnitPriceResultMainView;
import com.bellatia.calc.loan.ui.view.UnitPriceResultSubView;
import app.history.DbManager;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.misc.DateTime;
import text.StringUtils;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class UnitPriceFragment extends BaseFragment implements View.OnClickListener {
    public static final int INITIAL_VALUE = 0;

    public RecyclerView recyclerView;
    public UnitPriceAdapter adapter;

    /**
     * History row being edited; reset, archive and loadHistory each replace it with a newly added
     * row.
     */
    public UnitPriceHistoryTable$UnitPriceHistoryRow currentHistory;
    /**
     * Detail rows of the current history as read from the database; reloaded after reset, archive
     * and loadHistory.
     */
    public ArrayList<UnitPriceDetailTable$UnitPriceDetailRow> details;

    public LinearLayout resultLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancesState) {
        appContext = getHostActivity().getApplicationContext();

        // Needed so onCreateOptionsMenu is called and the reset item appears.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_unitprice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity activity = getHostActivity();
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_unitprice);
            activity.invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = new PanelStateListener(this, 2);

        // history
        HistoryCache historyCache = HistoryCache.getUnitPriceInstance(appContext);
        DbManager dbManager = DbManager.getUnitPriceCache(appContext);

        // init currentHistory
        if (historyCache.count(appContext) == 0) {
            currentHistory = new UnitPriceHistoryTable$UnitPriceHistoryRow();
            historyCache.addUnitPrice(appContext, currentHistory);

            // first detail
            UnitPriceDetailTable$UnitPriceDetailRow detailRow = new UnitPriceDetailTable$UnitPriceDetailRow();
            detailRow.rowId = -1;
            detailRow.name = "A";
            // The parent id is read only after addUnitPrice has stored the history row.
            detailRow.count = currentHistory.rowId;
            dbManager.addUnitPriceRow(appContext, detailRow);
        }

        // The current history is the first row of the cache, which is not checked to be the one
        // just created.
        currentHistory = historyCache.count(appContext) > 0
                ? (UnitPriceHistoryTable$UnitPriceHistoryRow) historyCache.rows.get(0) : null;
        details = dbManager.getRowsForParent(currentHistory.rowId);

        // The history list is shown in the side panel, and onAdLayoutReady is called on it after
        // each change of current history.
        historyFragment = new UnitPriceHistoryFragment();
        ((MainActivity) activity).showRightFragment(historyFragment);

        // recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // layout manager
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // adapter
        UnitPriceHistoryTable$UnitPriceHistoryRow historyRow = this.currentHistory;
        // The adapter starts with no items and no focused field (-1) until reloadDetails loads the
        // current history's rows.
        UnitPriceAdapter unitpriceAdapter = new UnitPriceAdapter();
        unitpriceAdapter.itemCount = 0;
        unitpriceAdapter.focusPosition = -1;
        unitpriceAdapter.secondaryFocusPosition = -1;
        unitpriceAdapter.focusField = 0;
        unitpriceAdapter.context = activity.getApplicationContext();
        unitpriceAdapter.priceHistory = historyRow;
        unitpriceAdapter.reloadDetails();
        adapter = unitpriceAdapter;

        adapter.callback = new FragmentKeyListener(this, 20);
        recyclerView.setAdapter(adapter);

        resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
        view.findViewById(R.id.add_new_layout).setOnClickListener(this);

        updateResults();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_unitprice, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Reset deletes the current history and its details, creates an empty history and gives it
        // one fresh row through addNewRow.
        if (id == R.id.menu_reset_inputs) {
            HistoryCache historyCache = HistoryCache.getUnitPriceInstance(appContext);
            DbManager dbManager = DbManager.getUnitPriceCache(appContext);

            // delete rows in db
            dbManager.deleteByParent(appContext, currentHistory.rowId);

            // delete rows in cache
            historyCache.removeRow(appContext, currentHistory.rowId);

            // recreate history
            currentHistory = new UnitPriceHistoryTable$UnitPriceHistoryRow();
            historyCache.addUnitPrice(appContext, currentHistory);

            // recreate detail rows in db
            adapter.priceHistory = currentHistory;
            adapter.reloadDetails();
            adapter.notifyDataSetChanged();
            addNewRow();

            // Read after addNewRow so the list includes the new first row.
            details = dbManager.getRowsForParent(currentHistory.rowId);

            historyFragment.onAdLayoutReady();

            updateResults();
        }
        // super is returned for every item, including after a reset.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_new_layout) {
            addNewRow();
        }
    }

    @Override
    public void addNewItem() {
        addNewRow();
    }

    /**
     * Inserts a detail row under the current history, then reloads the adapter, focuses the new
     * last item and scrolls to it.
     */
    public void addNewRow() {
        DbManager dbManager = DbManager.getUnitPriceCache(appContext);

        UnitPriceDetailTable$UnitPriceDetailRow detailRow = new UnitPriceDetailTable$UnitPriceDetailRow();
        detailRow.rowId = -1;
        detailRow.count = currentHistory.rowId;

        // get next letter from the id range of the existing rows
        int pid = detailRow.count;
        int firstId = -1;
        int lastId = 0;
        synchronized (CalcDatabaseHelper.getInstance(appContext)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            // Ids come in ascending order, so firstId ends as the smallest and lastId as the
            // largest id under this parent.
            Cursor c = db.query("UnitPriceDetail", new String[]{"id"}, "pid=?", new String[]{String.valueOf(pid)}, null, null, "id asc");
            while (c.moveToNext()) {
                lastId = c.getInt(0);
                if (firstId == -1) {
                    firstId = lastId;
                }
            }
            CalcDatabaseHelper.closeInstance();
            c.close();
        }
        int offset = 0;
        // The letter follows the id span, not the row count: ids 40, 41, 42 give 43 - 40 = 3, so
        // "D", and ids 40 and 45 give 6, so "G". With no rows, lastId 0 and offset 0 give "A".
        if (firstId != -1) {
            lastId++;
            offset = firstId;
        }
        char maxLetter = (char) (lastId - offset + 'A');

        detailRow.name = String.valueOf(maxLetter);

        dbManager.addUnitPriceRow(appContext, detailRow);

        adapter.reloadDetails();

        // reloadDetails has already updated itemCount, so this is the index of the row just added.
        adapter.focusPosition = adapter.itemCount - 1;
        adapter.notifyItemRangeInserted(adapter.focusPosition, 1);
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void archive() {
        // Archives the current rows into a time-stamped history and continues with a new current
        // history holding clones of them.
        DbManager dbManager = DbManager.getUnitPriceCache(appContext);

        // remove empty rows
        for (int i = details.size()-1; i >= 0; i--) {
            UnitPriceDetailTable$UnitPriceDetailRow row = details.get(i);
            // A row is empty when name, unit and category are all empty; only its database row is
            // removed here, not its entry in details.
            if (row.name.length() == 0 && row.unit.length() == 0 && row.category.length() == 0) {
                dbManager.removeRow(appContext, row.rowId, row.count);
            }
        }

        HistoryCache historyCache = HistoryCache.getUnitPriceInstance(appContext);
        DbManager dbManager1 = DbManager.getUnitPriceCache(appContext);

        // store the current row with the current time first
        currentHistory.date = new DateTime().toString();
        historyCache.updateUnitPrice(appContext, currentHistory);

        // create a new current history row
        currentHistory = new UnitPriceHistoryTable$UnitPriceHistoryRow();
        historyCache.addUnitPrice(appContext, currentHistory);

        for (UnitPriceDetailTable$UnitPriceDetailRow oldRow : details) {
            UnitPriceDetailTable$UnitPriceDetailRow row = oldRow.clone();
            // rowId -1 and the new parent id make each clone a separate row under the new history.
            row.rowId = -1;
            row.count = currentHistory.rowId;
            dbManager1.addUnitPriceRow(appContext, row);
        }

        details = dbManager1.getRowsForParent(currentHistory.rowId);

        adapter.priceHistory = currentHistory;
        adapter.reloadDetails();
        adapter.notifyDataSetChanged();

        // Both the history list and the adapter are refreshed so they show the new current
        // history.
        historyFragment.onAdLayoutReady();

        Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads a stored history by id without changing it: its details are cloned under a new current
     * history.
     */
    public void loadHistory(int pid) {
        HistoryCache historyCache = HistoryCache.getUnitPriceInstance(appContext);

        UnitPriceHistoryTable$UnitPriceHistoryRow row = null;
        for (UnitPriceHistoryTable$UnitPriceHistoryRow history : (ArrayList<UnitPriceHistoryTable$UnitPriceHistoryRow>) historyCache.rows) {
            if (history.rowId == pid) {
                row = history;
                break;
            }
        }

        // An id not found in the cache leaves the current history unchanged.
        if (row == null) {
            return;
        }

        // create a new current history row
        currentHistory = new UnitPriceHistoryTable$UnitPriceHistoryRow();
        historyCache.addUnitPrice(appContext, currentHistory);

        DbManager dbManager = DbManager.getUnitPriceCache(appContext);

        for (UnitPriceDetailTable$UnitPriceDetailRow oldRow : (ArrayList<UnitPriceDetailTable$UnitPriceDetailRow>) dbManager.getRowsForParent(pid)) {
            UnitPriceDetailTable$UnitPriceDetailRow newRow = oldRow.clone();
            newRow.rowId = -1;
            newRow.count = currentHistory.rowId;
            dbManager.addUnitPriceRow(appContext, newRow);
        }

        details = dbManager.getRowsForParent(currentHistory.rowId);

        adapter.priceHistory = currentHistory;
        adapter.reloadDetails();
        adapter.notifyDataSetChanged();

        historyFragment.onAdLayoutReady();

        updateResults();
    }

    @Override
    public void send() {
        Activity activity = getHostActivity();
        String title = getString(R.string.menu_send);
        StringBuilder sb = new StringBuilder();
        for (UnitPriceDetailTable$UnitPriceDetailRow row : details) {
            // Rows whose name, unit and category are all empty are skipped, which matches the rows
            // archive treats as empty.
            if (row.name.length() == 0 && row.unit.length() == 0 && row.category.length() == 0) {
                continue;
            }
            // Each line is "name unit ÷ category = price", with the price formatted to two places.
            String priceStr = AppUtils.formatNumber(row.price, 2, false);
            sb.append(String.format("%s %s ÷ %s = %s\n", row.name, row.unit, row.category, priceStr));
        }
        AppUtils.shareText(activity, title, sb.toString());
    }

    public void updateResults() {
        // A sorted copy is used so the order of details, which the database order backs, is not
        // changed.
        ArrayList<UnitPriceDetailTable$UnitPriceDetailRow> cloneDetails = ((ArrayList) details.clone());
        Collections.sort(cloneDetails, new UnitPriceComparator());

        Activity activity = getHostActivity();

        resultLayout.removeAllViews();

        double prevPrice = 0.0;

        for (int i = 0; i < cloneDetails.size(); i++) {
            UnitPriceDetailTable$UnitPriceDetailRow row = cloneDetails.get(i);
            // Rows with a zero price get no view, which also means prevPrice is never zero when a
            // ratio is computed below.
            if (row.price == 0.0) {
                continue;
            }
            // sub view
            if (resultLayout.getChildCount() > 0) {
                UnitPriceResultSubView subView = new UnitPriceResultSubView(activity);
                double diff = row.price - prevPrice;
                String diffStr = "+" + AppUtils.formatNumber(diff, 2, false);
                double ratio = row.price / prevPrice;
                String ratioStr = AppUtils.formatNumber(ratio, 2, true);
                subView.setText(StringUtils.newBuilder(diffStr, "  ×").append(ratioStr).toString());
                resultLayout.addView(subView);
            }
            // main view
            UnitPriceResultMainView mainView = new UnitPriceResultMainView(activity);
            String priceStr = AppUtils.formatNumber(row.price, 2, false);
            mainView.setText(row.name, priceStr);
            int containerColor = AppUtils.getThemeColor(appContext);
            // The theme color at alpha (int)(0.5 * 255) = 127, about half transparent.
            mainView.setContainerColor(ColorUtils.setAlphaComponent(containerColor, (int) (0.5f * 255)));
            resultLayout.addView(mainView);

            prevPrice = row.price;
        }
    }
}
