/*
 * Handles the popup menu of one shopping row: edit, delete, swap sign and copy. The adapter
 * position and row are captured when the menu is built, and every action does nothing if that
 * position is NO_POSITION. Delete and copy work through the adapter's list controller and its
 * fragment and skip that part when no controller is attached. Delete still updates the adapter's
 * own view either way.
 */
package app.history.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingDetailTable;

import java.util.ArrayList;
import java.util.Iterator;

import app.calc.ui.ShoppingFragment;
import app.history.DbManager;

public final class ShoppingItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ShoppingListAdapter owner;
    public final ShoppingDetailTable.ShoppingDetailRow row;
    /**
     * Adapter position captured when the menu was built and used unchanged by every action.
     */
    public final int position;

    public ShoppingItemMenuListener(ShoppingListAdapter owner, int position, ShoppingDetailTable.ShoppingDetailRow row) {
        this.owner = owner;
        this.position = position;
        this.row = row;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ShoppingDetailTable.ShoppingDetailRow tmp = null;
        switch (menuItem.getItemId()) {
            case R.id.menu_edit:
                if (position == RecyclerView.NO_POSITION) {
                    return true;
                }
                // 리스트 아이템 수정
                owner.openEditActivity(row);
                return true;
            case R.id.menu_delete:
                if (position == RecyclerView.NO_POSITION) {
                    return true;
                }
                // 리스트 아이템 삭제
                if (owner.listController != null) {
                    ShoppingFragment fragment = owner.listController.fragment;
                    ShoppingDetailTable.ShoppingDetailRow found = null;
                    // The fragment's copy of the row is found by rowId, so the stored row is
                    // removed even if row is a different object. When none matches, only the
                    // adapter is reloaded.
                    Iterator iterator = fragment.details.iterator();
                    while (iterator.hasNext()) {
                        ShoppingDetailTable.ShoppingDetailRow detail = (ShoppingDetailTable.ShoppingDetailRow) iterator.next();
                        if (detail.rowId == row.rowId) {
                            found = detail;
                            break;
                        }
                    }
                    if (found != null) {
                        DbManager.getShoppingCache(fragment.activity).removeRow(fragment.activity, found.rowId, found.parentId);
                        fragment.reloadDetails();
                    }
                    fragment.adapter.reload(false);
                }
                // Focus goes to the row now in the removed slot, or to the one above when the last
                // row was removed. For example, deleting position 4 when itemCount is 4 gives
                // focus 3.
                if (position >= owner.itemCount) {
                    owner.focusPosition = position - 1;
                } else {
                    owner.focusPosition = position;
                }
                owner.notifyItemRangeRemoved(position, 1);
                owner.notifyItemRangeChanged(owner.focusPosition, 1, null);
                return true;
            case R.id.menu_swap_sign:
                // 양수는 음수로, 음수는 양수로 변환
                if (position == RecyclerView.NO_POSITION) {
                    return true;
                }

                // Toggles a leading minus: "12.5" becomes "-12.5", and "-12.5" becomes "12.5".
                if (row.price.startsWith("-")) {
                    row.price = row.price.substring(1);
                } else {
                    row.price = "-" + row.price;
                }
                // The row is redrawn at once, then saved, and the fragment's details are reloaded.
                owner.notifyItemRangeChanged(position, 1, null);
                DbManager.getInstance(owner.context).updateShoppingDetail(owner.context, row);
                if (owner.listController != null) {
                    owner.listController.fragment.reloadDetails();
                }
                return true;
            case R.id.menu_make_copy:
                // 복사하기
                if (position == RecyclerView.NO_POSITION) {
                    return true;
                }
                if (owner.listController != null) {
                    ShoppingFragment fragment = owner.listController.fragment;
                    DbManager db = DbManager.getInstance(fragment.activity);
                    // The copied values come from the database rows of the current history matched
                    // by rowId, not from the in-memory row.
                    for (ShoppingDetailTable.ShoppingDetailRow detail : (ArrayList<ShoppingDetailTable.ShoppingDetailRow>) db.getRowsForParent(fragment.currentHistory.rowId)) {
                        if (detail.rowId == row.rowId) {
                            tmp = detail;
                            break;
                        }
                    }

                    ShoppingDetailTable.ShoppingDetailRow newRow = new ShoppingDetailTable.ShoppingDetailRow();
                    // The copy gets rowId -1 and is unchecked. Its pos is one more than the value
                    // queryShoppingPos returns for the same parent.
                    newRow.rowId = -1;
                    newRow.checked = false;
                    newRow.parentId = fragment.currentHistory.rowId;
                    newRow.name = tmp.name;
                    newRow.price = tmp.price;
                    newRow.quantity = tmp.quantity;
                    newRow.discountRate = tmp.discountRate;
                    newRow.taxRate = tmp.taxRate;
                    newRow.pos = DbManager.queryShoppingPos(fragment.activity, newRow.parentId) + 1;

                    db.addShoppingDetail(fragment.activity, newRow);
                    fragment.adapter.reload(false);
                    fragment.adapter.notifyDataSetChanged();
                    // Scrolls to the last adapter item after the reload.
                    fragment.recyclerView.smoothScrollToPosition(fragment.adapter.getItemCount() - 1);
                }
                return true;
            // Returning false marks the menu item as not handled here.
            default:
                return false;
        }
    }
}
