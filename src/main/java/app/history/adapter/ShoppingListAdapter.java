/*
 * RecyclerView adapter for the items of one shopping list, loaded from the database by the list's
 * rowId into items, with itemCount as the displayed size. Binding sets each row's checkbox, name,
 * price and quantity and the computed discount and tax breakdown. For each field it chooses
 * between inline editing and a tap that opens ShoppingItemEditActivity. Focus requests survive
 * rebinds through pendingFocusPosition, for a newly added row, and through focusPosition with
 * controlType, for a chosen field. Drag reordering moves rows in items and writes the new
 * positions back.
 */
package app.history.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.loan.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.loan.db.ShoppingDetailTable;
import com.bellatia.calc.loan.db.ShoppingHistoryTable;
import com.bellatia.calc.loan.ui.activity.ShoppingItemEditActivity;

import java.util.ArrayList;

import compat.ContextColors;
import app.history.DbManager;
import core.DeferredAction;
import app.calc.ui.ShoppingFragment;
import app.calc.ui.ShoppingListCallbacks;
import app.drag.DragListener;
import ads.fragment.BaseFragment;
import util.AppUtils;

public final class ShoppingListAdapter extends HeaderFooterAdapter implements DragListener {

    /**
     * Application context taken from the activity; the activity itself is kept for strings, colors
     * and intents.
     */
    public Context context;
    public Activity activity;
    public BaseFragment activityHost;
    public ShoppingHistoryRow shoppingHistory;

    public ArrayList items;
    /**
     * A snapshot of items.size() taken in reload and reported by getBasicItemCount, so it must be
     * refreshed through reload whenever items changes size.
     */
    public int itemCount;

    /**
     * Field selector used when restoring focus (1 name, 2 quantity, 3 price); it is also sent to
     * the edit activity.
     */
    public int controlType;
    /**
     * -1 means no request; each request is cleared after its row is bound once.
     */
    public int pendingFocusPosition;
    public int focusPosition;

    /**
     * Input types captured from a freshly inflated holder, so that fields switched to TYPE_NULL
     * can have their type restored in enableInlineEdit.
     */
    private int nameInputType;
    private int priceInputType;
    private int qtyInputType;

    public ShoppingListCallbacks listController;

    public ShoppingListAdapter(Activity activity, ShoppingHistoryTable.ShoppingHistoryRow shoppingHistory,
                               BaseFragment activityHost) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.activityHost = activityHost;
        this.shoppingHistory = shoppingHistory;
        this.pendingFocusPosition = -1;
        this.focusPosition = -1;
        // reload(false) fills items without a change notification.
        reload(false);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(RecyclerView parent) {
        return null;
    }

    @Override
    public void onCreateFooterView() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemView(RecyclerView parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;

        // Inflated against parent for its layout params but not attached; RecyclerView attaches
        // it.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shopping_list_item, parent, false);
        holder = new ShoppingItemHolder(this, v);
        nameInputType = ((ShoppingItemHolder) holder).nameEdit.getInputType();
        priceInputType = ((ShoppingItemHolder) holder).priceEdit.getInputType();
        qtyInputType = ((ShoppingItemHolder) holder).qtyEdit.getInputType();

        return holder;
    }

    @Override
    public void onBindBasicItem(RecyclerView.ViewHolder holder1, int position) {
        final ShoppingDetailRow row = (ShoppingDetailRow) items.get(position);
        final ShoppingItemHolder holder = (ShoppingItemHolder) holder1;
        // Listeners are rebuilt on every bind so they capture the current position and row of this
        // recycled holder.
        ShoppingItemClickListener scl = new ShoppingItemClickListener(this, position, row);
        holder.checkBox.setOnClickListener(scl);

        // Inline editing is used when the system keyboard is enabled or the price text starts with
        // '-'. Otherwise the field is made non-focusable and a tap opens the edit screen through
        // ShoppingModeClickListener. The inline branch restores what the other branch turns off,
        // because a recycled holder may come from a row bound the other way.
        if (AppUtils.isSystemKeyboardEnabled(context) == true || row.price.startsWith("-")) {
            enableInlineEdit(holder.nameEdit, nameInputType);
            holder.nameEdit.setOnFocusChangeListener(new ShoppingFocusListener(this, position, 0));
        } else {
            holder.nameEdit.setOnClickListener(new ShoppingModeClickListener(this, row, 0));
            // Disable inline editing; a tap opens the edit screen instead.
            holder.nameEdit.setRawInputType(InputType.TYPE_NULL);
            holder.nameEdit.setTextIsSelectable(false);
            holder.nameEdit.setCursorVisible(false);
            holder.nameEdit.setFocusable(false);
        }

        if (AppUtils.isSystemKeyboardEnabled(context) == true || row.price.startsWith("-")) {
            enableInlineEdit(holder.priceEdit, priceInputType);
            // Focus listener modes are 0 for name, 1 for price and 2 for quantity.
            holder.priceEdit.setOnFocusChangeListener(new ShoppingFocusListener(this, position, 1));
            holder.priceEdit.setOnTouchListener(new CursorToEndTouchListener(1));
        } else {
            holder.priceEdit.setOnClickListener(new ShoppingModeClickListener(this, row, 1));
            // Disable inline editing; a tap opens the edit screen instead.
            holder.priceEdit.setRawInputType(InputType.TYPE_NULL);
            holder.priceEdit.setTextIsSelectable(false);
            holder.priceEdit.setCursorVisible(false);
            holder.priceEdit.setFocusable(false);
        }

        if (AppUtils.isSystemKeyboardEnabled(context) == true || row.price.startsWith("-")) {
            enableInlineEdit(holder.qtyEdit, qtyInputType);
            holder.qtyEdit.setOnFocusChangeListener(new ShoppingFocusListener(this, position, 2));
            // Only the quantity field handles IME editor actions here.
            holder.qtyEdit.setOnEditorActionListener(new ShoppingEditorActionListener(this, position));
            holder.qtyEdit.setOnTouchListener(new CursorToEndTouchListener(2));
        } else {
            holder.qtyEdit.setOnClickListener(new ShoppingModeClickListener(this, row, 2));
            // Disable inline editing; a tap opens the edit screen instead.
            holder.qtyEdit.setRawInputType(InputType.TYPE_NULL);
            holder.qtyEdit.setTextIsSelectable(false);
            holder.qtyEdit.setCursorVisible(false);
            holder.qtyEdit.setFocusable(false);
        }

        scl = new ShoppingItemClickListener(this, row, position);
        holder.overflowButton.setOnClickListener(scl);

        // Values are set after the listeners; these setText calls also fire the text watchers
        // attached in ShoppingItemHolder.
        holder.checkBox.setChecked(row.checked);
        holder.nameEdit.setText(row.name);
        holder.priceEdit.setText(row.price);
        holder.qtyEdit.setText(row.quantity);
        bindAmounts(holder, row);

        // set pending focus
        if (pendingFocusPosition != -1 && position == pendingFocusPosition) {
            holder.nameEdit.requestFocus();
            holder.nameEdit.post(new DeferredAction(16, this, holder));
            pendingFocusPosition = -1;
        }

        // set focus
        if (focusPosition != -1 && position == focusPosition) {
            // Any controlType other than 1, 2 or 3 focuses nothing, but the request is still
            // cleared below.
            if (controlType == 1) { // Name
                holder.nameEdit.requestFocus();
            } else if (controlType == 2) { // Qty
                holder.qtyEdit.requestFocus();
            } else if (controlType == 3) { // Price
                holder.priceEdit.requestFocus();
            }
            focusPosition = -1;
        }
    }

    /**
     * Undoes the TYPE_NULL, non-focusable setup: it removes the tap-to-edit click listener and
     * restores the captured input type, cursor and focusability. For example, a row shown as
     * tap-to-edit with price "5" that is later rebound with price "-5" gets inline editing back.
     */
    private void enableInlineEdit(TextView edit, int inputType) {
        edit.setOnClickListener(null);
        edit.setRawInputType(inputType);
        edit.setCursorVisible(true);
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.setLongClickable(true);
    }

    @Override
    public boolean onItemMove(int oldPosition, int newPosition) {
        if (listController != null) {
            // Move the row in the owner's list and store the new order of both affected rows.
            ShoppingFragment owner = listController.fragment;
            // Example: with 8 rows, moving 2 to 5 removes index 2, inserts at 5, sets the moved
            // row's pos to 5, and sets pos 2 on the row now at index 2, formerly index 3. For an
            // adjacent move, such as 3 to 4, these two rows are exactly the pair that swapped.
            ShoppingDetailTable.ShoppingDetailRow movedRow = (ShoppingDetailTable.ShoppingDetailRow) items.get(oldPosition);
            items.remove(oldPosition);
            int targetPosition;
            // After the removal, a newPosition past the end becomes an append; for example, size 5
            // with newPosition 6 gives 5.
            if (items.size() < newPosition) {
                targetPosition = items.size();
            } else {
                targetPosition = newPosition;
            }
            items.add(targetPosition, movedRow);
            movedRow.pos = targetPosition;
            // The row now at oldPosition is the one that slid into the gap left by the move.
            ShoppingDetailTable.ShoppingDetailRow shiftedRow = (ShoppingDetailTable.ShoppingDetailRow) items.get(oldPosition);
            shiftedRow.pos = oldPosition;
            DbManager dbManager = DbManager.getShoppingCache(owner.appContext);
            dbManager.updateShoppingRow(owner.appContext, movedRow);
            dbManager.updateShoppingRow(owner.appContext, shiftedRow);
        }

        notifyItemMoved(oldPosition, newPosition);
        return true;
    }

    @Override
    public void onBindFooterView() { }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder) { }

    @Override
    public void updateLoadMoreState() { }

    @Override
    public void onDragFinished() { }

    @Override
    public boolean hasHeader() { return false; }

    public void bindAmounts(ShoppingItemHolder holder, ShoppingDetailRow detailRow) {
        int decimalPlaces = AppUtils.getDecimalPlaces();
        // Trailing zeros are hidden only when 2 decimal places are in use.
        boolean hideDecimalPointZeros = decimalPlaces == 2;

        double price = AppUtils.parseDouble(detailRow.price, 0);
        double qty = AppUtils.parseDouble(detailRow.quantity, 1);
        // Tax is applied after the discount. Example: price 20, quantity 3, discount 10 and tax 8
        // give original 60, discount 6, 54 after discount, tax 4.32 and final 58.32.
        double originalPrice = price * qty;
        double discountMinus = originalPrice * AppUtils.parseDouble(detailRow.discountRate, 0) / 100;
        double amountAfterDiscount = originalPrice - discountMinus;
        double taxAmount = amountAfterDiscount * AppUtils.parseDouble(detailRow.taxRate, 0) / 100;
        double finalPrice = amountAfterDiscount + taxAmount;

        // The original price is shown only when a discount or tax changes it.
        if (discountMinus == 0 && taxAmount == 0) {
            holder.originalPriceDesc.setVisibility(View.GONE);
            holder.originalPrice.setVisibility(View.GONE);
        } else {
            holder.originalPriceDesc.setVisibility(View.VISIBLE);
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText(AppUtils.formatAmount(originalPrice, decimalPlaces, hideDecimalPointZeros));
        }

        if (discountMinus == 0) {
            holder.discountMinusDesc.setVisibility(View.GONE);
            holder.discountMinus.setVisibility(View.GONE);
        } else {
            holder.discountMinusDesc.setVisibility(View.VISIBLE);
            holder.discountMinus.setVisibility(View.VISIBLE);
            holder.discountMinusDesc.setText(activity.getString(R.string.discount_minus_n_amount, detailRow.discountRate));
            holder.discountMinus.setText(String.format("\u2013 %s", AppUtils.formatAmount(discountMinus, decimalPlaces, hideDecimalPointZeros)));
        }

        if (taxAmount == 0) {
            holder.taxAmountDesc.setVisibility(View.GONE);
            holder.taxAmount.setVisibility(View.GONE);
        } else {
            holder.taxAmountDesc.setVisibility(View.VISIBLE);
            holder.taxAmount.setVisibility(View.VISIBLE);
            // %% prints a literal percent sign; for example, tax rate "8" gives "8% " followed by
            // the tax string.
            holder.taxAmountDesc.setText(String.format("%s%% %s", detailRow.taxRate, activity.getString(R.string.tax)));
            holder.taxAmount.setText(String.format("+ %s", AppUtils.formatAmount(taxAmount, decimalPlaces, hideDecimalPointZeros)));
        }

        holder.discountFinal.setText(AppUtils.formatAmount(finalPrice, decimalPlaces, hideDecimalPointZeros));

        int colorRes;
        // A zero or positive total uses the yellow highlight; a negative total, as from a negative
        // price, uses the keypad red.
        if (finalPrice >= 0) {
            colorRes = R.color.highlight_yellow;
        } else {
            colorRes = R.color.calc_keypad_red;
        }
        holder.discountFinal.setTextColor(ContextColors.getColor(activity, colorRes));
    }

    /**
     * Replaces items with a fresh list from the database for this shopping history row and resets
     * itemCount. Callers passing false must notify the adapter themselves.
     */
    public void reload(boolean keepPosition) {
        DbManager dbManager = DbManager.getShoppingInstance(context);
        items = dbManager.getRowsForParent(shoppingHistory.rowId);
        itemCount = items.size();

        if (keepPosition == true) {
            // With keepPosition, the items are reloaded and then the list is redrawn.
            notifyDataSetChanged();
        }
    }

    /**
     * Expects the new row to be in items and itemCount already. For example, itemCount 6 marks
     * position 5 and reports one row inserted there, and that row's bind then focuses it.
     */
    public void focusNewItem() {
        pendingFocusPosition = itemCount - 1;
        notifyItemRangeInserted(pendingFocusPosition, 1);
    }

    /**
     * Sends the row and the current controlType to ShoppingItemEditActivity, started from
     * activityHost with request code 1012, which the result handling must match.
     */
    public void openEditActivity(ShoppingDetailRow row) {
        Intent intent = new Intent(activity, ShoppingItemEditActivity.class);
        intent.putExtra("shopping_detail_row", row);
        intent.putExtra("shopping_detail_control_type", controlType);

        activityHost.startActivityForResult(intent, 1012);
    }
}
