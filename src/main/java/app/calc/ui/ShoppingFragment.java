/*
 * Edits one current shopping list, which is a history row in the shopping HistoryCache plus detail
 * rows in DbManager whose parentId is that row's rowId. onCreateView stores appContext, and every
 * cache and database call here depends on it. onViewCreated creates a first history with one blank
 * detail row if the cache is empty, makes cached row 0 current, loads its details and shows a
 * ShoppingHistoryFragment beside it that is wired back through callbacks. The fields
 * currentHistory and details are shared state: archive, new, copy and load actions replace
 * currentHistory, insert copied detail rows under the new id, then refresh details and the
 * adapter's shoppingHistory. Rows can be reordered by drag and drop, and a drag hint animates
 * until the user touches it once.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.adapter.ShoppingListAdapter;
import ads.fragment.BaseFragment;
import app.history.HistoryCache;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingDetailTable;
import com.bellatia.calc.loan.db.ShoppingHistoryTable;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import app.history.DbManager;
import app.drag.DragDropCallback;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import prefs.PrefUtils;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import common.ShopPrefs;
import prefs.PrefEditor;

public class ShoppingFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    public static final int NONE = 0;

    public ShoppingListAdapter adapter;
    public ViewGroup sumMoreLayout, selSumMoreLayout, selSumLayout, discountSumLayout, taxSumLayout,
            selDiscountSumLayout, selTaxSumLayout;
    public TextView sumTextView, discountSumTextView, taxSumTextView,
            selSumTitleTextView, selSumTextView, selDiscountSumTextView, selTaxSumTextView;

    public RecyclerView recyclerView;

    public ViewGroup dragDropHintLayout;
    public ImageView dragDropHintImageView;

    /**
     * History row that all new detail rows are attached to; each action that starts or loads a
     * list replaces it.
     */
    public ShoppingHistoryTable.ShoppingHistoryRow currentHistory;
    /**
     * In-memory copy of the current history's detail rows, read by the checked/empty checks;
     * database writes do not update it, so methods refresh it with getRowsForParent afterwards.
     */
    public ArrayList<ShoppingDetailTable.ShoppingDetailRow> details;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_shopping, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = getHostActivity().getApplicationContext();

        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_shopping);
            activity.invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = new PanelStateListener(this, 1);

        final Activity hostActivity = getHostActivity();
        final HistoryCache historyCache = HistoryCache.getShoppingInstance(appContext);
        final DbManager dbManager = DbManager.getInstance(appContext);

        ShoppingDetailTable.ShoppingDetailRow detail;
        // First run: a history row is added before the blank detail is built, so parentId is read
        // from the row after addShopping has handled it.
        if (historyCache.count(appContext) == 0) {
            currentHistory = new ShoppingHistoryTable.ShoppingHistoryRow();
            historyCache.addShopping(appContext, currentHistory);
            detail = new ShoppingDetailTable.ShoppingDetailRow();
            // Every new or copied detail in this class gets rowId -1 before it is passed to
            // insertDetail.
            detail.rowId = -1;
            detail.checked = false;
            detail.parentId = currentHistory.rowId;
            dbManager.insertDetail(appContext, detail);
        }

        // The first cached history becomes the current list, and its detail rows fill details.
        currentHistory = (historyCache.count(appContext) == 0 ? null :
                (ShoppingHistoryTable.ShoppingHistoryRow) historyCache.rows.get(0));
        details = dbManager.getRowsForParent(currentHistory.rowId);

        ((MainActivity) hostActivity).showRightFragment(historyFragment = new ShoppingHistoryFragment());
        ((ShoppingHistoryFragment) historyFragment).controller = new ShoppingListCallbacks(this, 1);

        sumTextView = view.findViewById(R.id.sum_textview);
        selSumTitleTextView = view.findViewById(R.id.sel_sum_title_textview);
        selSumTextView = view.findViewById(R.id.sel_sum_textview);
        selSumLayout = view.findViewById(R.id.sel_sum_layout);
        sumMoreLayout = view.findViewById(R.id.sum_more_layout);
        selSumMoreLayout = view.findViewById(R.id.sel_sum_more_layout);
        // All summary areas start hidden.
        selSumLayout.setVisibility(View.GONE);
        sumMoreLayout.setVisibility(View.GONE);
        selSumMoreLayout.setVisibility(View.GONE);

        discountSumLayout = view.findViewById(R.id.discount_sum_layout);
        taxSumLayout = view.findViewById(R.id.tax_sum_layout);
        selDiscountSumLayout = view.findViewById(R.id.sel_discount_sum_layout);
        selTaxSumLayout = view.findViewById(R.id.sel_tax_sum_layout);
        discountSumTextView = view.findViewById(R.id.discount_sum_textview);
        taxSumTextView = view.findViewById(R.id.tax_sum_textview);
        selDiscountSumTextView = view.findViewById(R.id.sel_discount_sum_textview);
        selTaxSumTextView = view.findViewById(R.id.sel_tax_sum_textview);

        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ShoppingListAdapter(getHostActivity(), currentHistory, this);
        adapter.listController = new ShoppingListCallbacks(this, 2);
        recyclerView.setAdapter(adapter);

        // Drag and drop
        ItemTouchHelper.Callback callback =
                new DragDropCallback(adapter, new int[]{0, 2});
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        dragDropHintLayout = view.findViewById(R.id.drag_drop_hint_layout);
        dragDropHintImageView = view.findViewById(R.id.drag_drop_hint_imageview);
        dragDropHintLayout.setOnTouchListener(this);
        view.findViewById(R.id.add_new_layout).setOnClickListener(this);

        // The hint is shown by default until onTouch writes false under this key.
        boolean showHint = PrefUtils.getBoolean(appContext, 0, "show_shopping_list_drag_drop_hint", true);
        if (showHint)
            showHintAnimation();
        else
            dragDropHintLayout.setVisibility(View.GONE);

        reloadDetails();

        super.onViewCreated(view, savedInstanceState);
    }

    // Try showing hint animation
    public final void showHintAnimation() {
        // Timeline of the hint: from 0 to 400 ms the image pulses from alpha 1 to 0.5 and back
        // (200 ms played forward, then once in reverse); from 1000 to 2000 ms it slides down; at
        // 3000 ms it fades out over 200 ms, and FlipAnimationListener receives the end of that
        // fade.
        AnimationSet animation = new AnimationSet(true);
        Animation anim = new AlphaAnimation(1.0f, 0.5f);
        anim.setDuration(200);
        anim.setRepeatCount(1);
        anim.setRepeatMode(AlphaAnimation.REVERSE);
        animation.addAnimation(anim);

        // Offsets are fractions of the image's own height, so on phones a 100 px image moves from
        // 0 to 70 px; tablets use 20 to 120 px in portrait and 20 to 160 px in landscape.
        float fromY = 0.0f, toY = 0.7f;
        if (DeviceUtils.isTablet()) {
            if (DeviceUtils.isPortrait(getContext())) {
                fromY = 0.2f;
                toY = 1.2f;
            } else {
                fromY = 0.2f;
                toY = 1.6f;
            }
        }
        anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setStartOffset(1000);
        anim.setDuration(1000);
        animation.addAnimation(anim);

        anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(200);
        anim.setStartOffset(3000);
        anim.setAnimationListener(new FlipAnimationListener(this, 0));
        animation.addAnimation(anim);

        dragDropHintImageView.startAnimation(animation);
    }

    /**
     * A row counts as empty only when name, price and quantity are all empty strings; checked, tax
     * and discount are ignored. Matching rows are deleted from the database only, and details
     * still holds them afterwards.
     */
    public final void removeEmptyDetails() {
        DbManager dbManager = DbManager.getInstance(appContext);
        for (int i = details.size() - 1; i >= 0; i--) {
            ShoppingDetailTable.ShoppingDetailRow detailRow = details.get(i);
            if (detailRow.name.length() == 0
                    && detailRow.price.length() == 0
                    && detailRow.quantity.length() == 0) {
                dbManager.removeRow(appContext, detailRow.rowId, detailRow.parentId);
            }
        }
    }

    @Override
    public final void addNewItem() {
        addDetailRow();
    }

    /**
     * Appends one blank, unchecked row to the current history and focuses it. Its position is one
     * more than what queryShoppingPos returns for this history.
     */
    public final void addDetailRow() {
        DbManager dbManager = DbManager.getInstance(appContext);
        ShoppingDetailTable.ShoppingDetailRow detail;

        detail = new ShoppingDetailTable.ShoppingDetailRow();
        detail.rowId = -1;
        detail.checked = false;
        detail.parentId = currentHistory.rowId;

        Context context = appContext;
        // A tax rate is filled in only when the shop_tax_always_on preference is true. A saved
        // shop_tax_rate_default wins; otherwise the device country decides, e.g. DE gives "19",
        // and any country not listed gives "10".
        if (context != null && PrefUtils.getBoolean(context, 0, "shop_tax_always_on", false)) {
            // default tax rate by the device's country
            String taxRate;
            switch (Locale.getDefault().getCountry()) {
                case "BR":
                case "FR":
                case "GB":
                case "RU":
                    taxRate = "20";
                    break;
                case "CA":
                case "PH":
                    taxRate = "12";
                    break;
                case "DE":
                    taxRate = "19";
                    break;
                case "ES":
                case "NL":
                    taxRate = "21";
                    break;
                case "IN":
                    taxRate = "5.5";
                    break;
                case "IT":
                    taxRate = "22";
                    break;
                case "JP":
                    taxRate = "8";
                    break;
                case "MX":
                    taxRate = "16";
                    break;
                case "MY":
                    taxRate = "6";
                    break;
                case "PL":
                    taxRate = "23";
                    break;
                case "SG":
                    taxRate = "7";
                    break;
                case "TR":
                    taxRate = "18";
                    break;
                case "TW":
                    taxRate = "5";
                    break;
                default:
                    taxRate = "10";
                    break;
            }
            Context prefContext = appContext;
            detail.taxRate = prefContext != null
                    ? PreferenceManager.getDefaultSharedPreferences(prefContext)
                    .getString("shop_tax_rate_default", taxRate) : taxRate;
        }

        detail.pos = DbManager.queryShoppingPos(appContext, currentHistory.rowId) + 1;
        dbManager.insertDetail(appContext, detail);
        // The adapter reloads before focusing, so the new row exists when focusNewItem runs and
        // when the list scrolls to the last position.
        adapter.reload(false);
        adapter.focusNewItem();
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Stamps the current history with the current date and saves it, then starts a new history
     * holding a clone of every row in details. The user keeps editing an identical list while the
     * dated one stays in history. Empty rows are removed from the database first.
     */
    @Override
    public final void archive() {
        removeEmptyDetails();

        final HistoryCache historyCache = HistoryCache.getShoppingInstance(appContext);
        final DbManager dbManager = DbManager.getInstance(appContext);

        DateTime dateTime = new DateTime();
        currentHistory.date = dateTime.toString();
        historyCache.updateShopping(appContext, currentHistory);

        currentHistory = new ShoppingHistoryTable.ShoppingHistoryRow();
        historyCache.addShopping(appContext, currentHistory);

        ShoppingDetailTable.ShoppingDetailRow detail;
        for (ShoppingDetailTable.ShoppingDetailRow detailRow : details) {
            detail = detailRow.clone();
            detail.rowId = -1;
            detail.parentId = currentHistory.rowId;
            dbManager.insertDetail(appContext, detail);
        }

        // details is re-read so that it holds the new copies and their database ids, not the rows
        // of the archived history.
        details = dbManager.getRowsForParent(currentHistory.rowId);

        adapter.shoppingHistory = currentHistory;
        adapter.reload(true);

        historyFragment.updateVisibility();
        Toast.makeText(appContext, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 1012 reloads the adapter and restarts reloadDetails; every
        // result still reaches the superclass.
        if (requestCode == 1012) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.reload(true);
                reloadDetails();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.add_new_layout:
                addDetailRow();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_edit_on_list);
        // The title offers the opposite of the current mode: with edit-on-list on, it offers
        // editing in the edit screen.
        menuItem.setTitle(ShopPrefs.isEditOnList(appContext) ? R.string.shop_edit_in_edit_screen
                : R.string.shop_edit_on_list);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        DbManager dbManager;
        switch (item.getItemId()) {
            case R.id.menu_new_shopping:
                boolean shoppingChanged = true;
                // A list with no content is replaced at once, without asking.
                if (isDetailsEmpty()) {
                    addNewShopping(false);
                    break;
                }

                final HistoryCache historyCache = HistoryCache.getShoppingInstance(appContext);
                dbManager = DbManager.getInstance(appContext);

                // With at least two histories, the current list counts as unchanged when every
                // current row matches some row of cached history 1 in checked, name, price and
                // quantity. The check runs one way only: current [A checked] against [A checked,
                // B] counts as unchanged, so no dialog opens. With fewer than two histories, the
                // dialog always opens.
                if (historyCache.count(appContext) >= 2) {
                    shoppingChanged = false;
                    ShoppingHistoryTable.ShoppingHistoryRow sourceHistory = (ShoppingHistoryTable.ShoppingHistoryRow) historyCache.rows.get(1);
                    ArrayList<ShoppingDetailTable.ShoppingDetailRow> sourceDetails =
                            dbManager.getRowsForParent(sourceHistory.rowId);

                    boolean isEqual;
                    for (ShoppingDetailTable.ShoppingDetailRow detail : details) {
                        isEqual = false;
                        for (ShoppingDetailTable.ShoppingDetailRow targetDetail : sourceDetails) {
                            if (detail.checked == targetDetail.checked
                                    && detail.name.equals(targetDetail.name)
                                    && detail.price.equals(targetDetail.price)
                                    && detail.quantity.equals(targetDetail.quantity)) {
                                isEqual = true;
                                break;
                            }
                        }
                        if (!isEqual) {
                            shoppingChanged = true;
                            break;
                        }
                    }
                }

                if (shoppingChanged) {
                    AppUtils.showConfirmDialog(getHostActivity(), R.string.shop_new_shopping, new ShoppingListCallbacks(this, 3));
                } else {
                    addNewShopping(false);
                }
                break;
            case R.id.menu_copy_as_new_shopping:
                if (!hasCheckedRows()) {
                    Toast.makeText(getContext(), R.string.shop_no_checked_items, Toast.LENGTH_SHORT).show();
                    break;
                }
                AppUtils.showConfirmDialog(getHostActivity(), R.string.shop_copy_as_new_shopping, new ShoppingListCallbacks(this, 7));
                break;
            case R.id.menu_delete_sel:
                if (!hasCheckedRows()) {
                    Toast.makeText(getContext(), R.string.shop_no_checked_items, Toast.LENGTH_SHORT).show();
                    break;
                }
                AppUtils.showOkCancelDialog(getHostActivity(),
                        getString(R.string.shop_delete_sel_msg),
                        null, getString(android.R.string.ok), getString(android.R.string.cancel),
                        true, new ShoppingListCallbacks(this, 6));
                break;
            case R.id.menu_delete_all:
                // Nothing happens when there are no rows, or only one row with empty name, price
                // and quantity.
                int d_count = details.size();
                boolean isEmpty = (d_count == 1 &&
                        details.get(0).name.length() == 0
                        && details.get(0).price.length() == 0
                        && details.get(0).quantity.length() == 0);
                if (d_count == 0 || isEmpty) {
                    break;
                }
                AppUtils.showOkCancelDialog(getHostActivity(),
                        getString(R.string.shop_delete_all_msg),
                        null, getString(android.R.string.ok), getString(android.R.string.cancel), true, new ShoppingListCallbacks(this, 0));
                break;
            case R.id.menu_copy_to_bottom:
                // copyRowsToEnd shows the no-checked-items toast itself when nothing is checked.
                copyRowsToEnd(getCheckedRows());
                break;
            case R.id.menu_edit_on_list:
                // The flipped value is saved only when appContext is set, but the activity is
                // recreated either way.
                boolean newValue = !ShopPrefs.isEditOnList(appContext);
                if (appContext != null)
                    PrefEditor.putBoolean(appContext, 0, "show_edit_on_list", newValue);
                getActivity().recreate();
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    // runs on a background thread
    public final void reloadDetails() {
        // Each call starts a new Thread running a ClearButtonUpdater that holds this fragment.
        new Thread(new ClearButtonUpdater(this, 7)).start();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.drag_drop_hint_layout:
                // Only ACTION_DOWN reacts: the hint fades out over 500 ms, stops taking clicks,
                // and the preference is set false so onViewCreated hides it next time. Returning
                // false leaves the event unconsumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Animation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(500);
                        anim.setAnimationListener(new FlipAnimationListener(this, 1));
                        dragDropHintLayout.startAnimation(anim);
                        dragDropHintLayout.setClickable(false);

                        PrefEditor.putBoolean(appContext, 0, "show_shopping_list_drag_drop_hint", false);
                        break;
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public final void send() {
        // The two choices, plain text and CSV, are offered in a list dialog whose callback is a
        // ShoppingListCallbacks.
        CharSequence[] items = new CharSequence[2];
        items[0] = getString(R.string.menu_send_text);
        items[1] = getString(R.string.menu_send_csv);

        AppUtils.showListDialog(activity, getString(R.string.menu_send), items, false, new ShoppingListCallbacks(this, 4));
    }

    /**
     * The guard reads the details field, not the argument. Each checked row is appended to the
     * current history as an unchecked copy with the same name, price, quantity, tax and discount.
     * Its position is queried per row, so copies keep their order, and the adapter reloads and
     * scrolls after every insert.
     */
    public final void copyRowsToEnd(ArrayList<ShoppingDetailTable.ShoppingDetailRow> checkedRows) {
        if (!hasCheckedRows()) {
            Toast.makeText(getContext(), R.string.shop_no_checked_items, Toast.LENGTH_SHORT).show();
            return;
        }

        DbManager dbManager = DbManager.getInstance(appContext);
        ShoppingDetailTable.ShoppingDetailRow detail;
        for (ShoppingDetailTable.ShoppingDetailRow row : checkedRows) {
            detail = new ShoppingDetailTable.ShoppingDetailRow();
            detail.rowId = -1;
            detail.checked = false;
            detail.parentId = currentHistory.rowId;
            detail.name = row.name;
            detail.price = row.price;
            detail.quantity = row.quantity;
            detail.taxRate = row.taxRate;
            detail.discountRate = row.discountRate;
            detail.pos = DbManager.queryShoppingPos(appContext, detail.parentId) + 1;
            detail.toString();
            dbManager.insertDetail(appContext, detail);
            adapter.reload(false);
            adapter.focusNewItem();
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
        // details is re-read once after all inserts so that it holds the appended rows.
        details = dbManager.getRowsForParent(currentHistory.rowId);
    }

    /**
     * With storing true, the current history is kept in history with its blank rows removed; with
     * false, it and all its details are deleted. A fresh history then starts with a single blank
     * row.
     */
    public final void addNewShopping(boolean storing) {
        if (storing) {
            removeEmptyDetails();
        } else {
            deleteCurrentShopping();
        }

        final HistoryCache historyCache = HistoryCache.getShoppingInstance(appContext);
        final DbManager dbManager = DbManager.getInstance(appContext);

        currentHistory = new ShoppingHistoryTable.ShoppingHistoryRow();
        historyCache.addShopping(appContext, currentHistory);

        adapter.shoppingHistory = currentHistory;
        adapter.reload(true);
        addDetailRow();
        // This has to come after addDetailRow, because the insert there does not update details.
        details = dbManager.getRowsForParent(currentHistory.rowId);
        reloadDetails();
        historyFragment.updateVisibility();

        if (storing)
            Toast.makeText(appContext, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The checked rows are taken from details before the current history is deleted or replaced;
     * they are in-memory objects, so they can still be copied afterwards. currentHistory must be
     * replaced before copyRowsToEnd, because that method uses its rowId as the new parent.
     */
    public static void startNewShopping(final ShoppingFragment fragment, final boolean store) {
        final ArrayList<ShoppingDetailTable.ShoppingDetailRow> checkedRows = fragment.getCheckedRows();
        if (store) {
            fragment.removeEmptyDetails();
        } else {
            fragment.deleteCurrentShopping();
        }

        final HistoryCache historyCache = HistoryCache.getShoppingInstance(fragment.appContext);
        fragment.currentHistory = new ShoppingHistoryTable.ShoppingHistoryRow();
        historyCache.addShopping(fragment.appContext, fragment.currentHistory);

        fragment.copyRowsToEnd(checkedRows);
        fragment.adapter.shoppingHistory = fragment.currentHistory;
        fragment.adapter.reload(true);
        fragment.adapter.focusNewItem();
        fragment.reloadDetails();
        fragment.historyFragment.updateVisibility();

        if (store) {
            Toast.makeText(fragment.appContext, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The detail rows are deleted by parent id first, then the history row itself is removed from
     * the cache.
     */
    public final void deleteCurrentShopping() {
        final HistoryCache historyCache = HistoryCache.getShoppingInstance(appContext);
        final DbManager dbManager = DbManager.getInstance(appContext);
        dbManager.deleteByParent(appContext, currentHistory.rowId);
        historyCache.removeRow(appContext, currentHistory.rowId);
    }

    public final ArrayList<ShoppingDetailTable.ShoppingDetailRow> getCheckedRows() {
        ArrayList<ShoppingDetailTable.ShoppingDetailRow> checkedRowList
                = new ArrayList<>();
        for (ShoppingDetailTable.ShoppingDetailRow row : details) {
            if (row.checked) {
                checkedRowList.add(row);
            }
        }
        return checkedRowList;
    }

    public final boolean hasCheckedRows() {
        for (ShoppingDetailTable.ShoppingDetailRow row : details) {
            if (row.checked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when no row has a name, price or quantity, and also when details has no rows at
     * all.
     */
    public final boolean isDetailsEmpty() {
        boolean isEmpty = true;
        for (ShoppingDetailTable.ShoppingDetailRow detail : details) {
            if (detail.name.length() > 0
                    || detail.price.length() > 0
                    || detail.quantity.length() > 0) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Emptiness is measured before anything changes. Taken together, the two branches always
     * delete an empty current list; a non-empty one is deleted when store is false and otherwise
     * kept with its blank rows removed.
     */
    public static void loadHistoryShopping(final ShoppingFragment fragment, int sourceId, final boolean store) {
        boolean isCurrentEmpty = fragment.isDetailsEmpty();
        if (store) {
            fragment.removeEmptyDetails();
        } else {
            fragment.deleteCurrentShopping();
        }

        if (isCurrentEmpty) {
            fragment.deleteCurrentShopping();
        } else {
            fragment.removeEmptyDetails();
        }

        final HistoryCache historyCache = HistoryCache.getShoppingInstance(fragment.appContext);
        ShoppingHistoryTable.ShoppingHistoryRow sourceHistory = null;
        // If no cached history has sourceId, nothing is loaded and only the drawers close.
        for (ShoppingHistoryTable.ShoppingHistoryRow row : (ArrayList<ShoppingHistoryTable.ShoppingHistoryRow>) historyCache.rows) {
            if (row.rowId == sourceId) {
                sourceHistory = row;
                break;
            }
        }

        if (sourceHistory != null) {
            fragment.currentHistory = new ShoppingHistoryTable.ShoppingHistoryRow();
            historyCache.addShopping(fragment.appContext, fragment.currentHistory);

            final DbManager dbManager = DbManager.getInstance(fragment.appContext);

            // The source's details are cloned into a new history, so the stored source list is
            // never edited.
            ArrayList<ShoppingDetailTable.ShoppingDetailRow> sourceDetails =
                    dbManager.getDetailRows(sourceId);
            ShoppingDetailTable.ShoppingDetailRow detail;
            for (ShoppingDetailTable.ShoppingDetailRow detailRow : sourceDetails) {
                detail = detailRow.clone();
                detail.rowId = -1;
                detail.parentId = fragment.currentHistory.rowId;
                dbManager.insertDetail(fragment.appContext, detail);
            }

            fragment.details = dbManager.getRowsForParent(fragment.currentHistory.rowId);
            fragment.adapter.shoppingHistory = fragment.currentHistory;
            fragment.adapter.reload(true);
            fragment.reloadDetails();
            fragment.historyFragment.updateVisibility();
            // The stored-confirmation toast appears only when the replaced list had content.
            if (!isCurrentEmpty)
                Toast.makeText(fragment.appContext, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
        }

        // The drawers close whether or not a source was found.
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        if (activity != null)
            activity.closeDrawers();
    }
}
