/*
 * Caches the rows of one SQLite detail table, ShoppingDetail or UnitPriceDetail, in lists grouped
 * by parent id, and writes every change to the database before mirroring it in memory. The kind
 * value chooses the table: 2 takes the shopping path and every other value takes the unit-price
 * path. getShoppingCache and getUnitPriceCache each create one loaded instance, with kinds 2 and
 * 3. Each add, update and delete runs its query while holding the lock of the CalcDatabaseHelper
 * instance, then changes the cached list only when the database reports success. Callers receive
 * the live lists, so their edits show up in the cache.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import util.AppUtils;
import com.bellatia.calc.loan.db.ShoppingDetailTable;
import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DbManager {
    /**
     * Set on the first call to getShoppingCache or getUnitPriceCache and returned by every later
     * call, so each table is read from the database once unless loadRows is called again.
     */
    public static DbManager shoppingInstance;
    public static DbManager unitPriceInstance;
    /**
     * Chooses the table for every switch in this class: 2 means ShoppingDetail, and any other
     * value, including the 3 used by getUnitPriceCache, means UnitPriceDetail.
     */
    public final int kind;

    /**
     * Maps a parent id to its rows in table order. Shopping rows are keyed by parentId, and
     * unit-price rows by the count field that loadRows fills from the pid column. Each list holds
     * row objects of the type matching kind, and the same list objects are handed out to callers.
     */
    public HashMap<Integer, ArrayList> rowsByParent;

    /**
     * Builds an empty cache without reading the database; both branches do the same, so kind only
     * matters for later calls.
     */
    public DbManager(int type) {
        this.kind = type;
        switch (type) {
            case 2: {
                rowsByParent = new HashMap<>();
                break;
            }
            default: {
                rowsByParent = new HashMap<>();
                break;
            }
        }
    }

    /**
     * Creates and loads the shopping cache on the first call; once it exists the context argument
     * is not used.
     */
    public static DbManager getShoppingCache(Context context) {
        if (shoppingInstance == null) {
            shoppingInstance = new DbManager(context, 2);
        }
        return shoppingInstance;
    }

    /**
     * Same as getShoppingCache for the unit-price table, with kind 3.
     */
    public static DbManager getUnitPriceCache(Context context) {
        if (unitPriceInstance == null) {
            unitPriceInstance = new DbManager(context, 3);
        }
        return unitPriceInstance;
    }

    /**
     * Creates the map and fills it at once through loadRows, so construction performs the full
     * table read.
     */
    public DbManager(Context context, int type) {
        this.kind = type;
        switch (type) {
            case 2: {
                rowsByParent = new HashMap<>();
                loadRows(context);
                break;
            }
            default: {
                rowsByParent = new HashMap<>();
                loadRows(context);
                break;
            }
        }
    }

    /**
     * Never returns null: a missing parent gets a new empty list that is stored before being
     * returned, so rows a caller adds to it become part of the cache. Example: with no key 5,
     * getRowsForParent(5) puts 5 with an empty list and returns that list.
     */
    public final ArrayList getRowsForParent(int parentId) {
        switch (this.kind) {
            case 2: {
                ArrayList list = rowsByParent.get(parentId);
                if (list == null) {
                    list = new ArrayList();
                    rowsByParent.put(parentId, list);
                }
                return list;
            }
            default: {
                ArrayList list = rowsByParent.get(parentId);
                if (list == null) {
                    list = new ArrayList();
                    rowsByParent.put(parentId, list);
                }
                return list;
            }
        }
    }

    /**
     * Inserts a shopping row and, on success, appends it to its parent's list. A rowId of -1 is
     * first replaced by the highest stored id plus one, so with ids up to 41 the row gets 42, and
     * with an empty table it gets 1. Any other rowId is written as given.
     */
    public final void addShoppingRow(Context context, ShoppingDetailTable.ShoppingDetailRow row) {
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        if (row.rowId == -1) {
            row.rowId = maxRowId(context) + 1;
        }
        long rowId;

        synchronized (database) {
            rowId = CalcDatabaseHelper.openWritableDatabase().insert("ShoppingDetail", null, toShoppingValues(row));
            CalcDatabaseHelper.closeInstance();
        }

        // insert returns -1 when the row was not written; the cache is then left unchanged so it
        // keeps matching the table.
        if (rowId == -1) {
            return;
        }

        // A parent not yet in the map gets a new list, so the first row of a new parent starts its
        // group.
        ArrayList list = rowsByParent.get(row.parentId);
        if (list == null) {
            list = new ArrayList();
            rowsByParent.put(row.parentId, list);
        }
        list.add(row);
        list.indexOf(row);
    }

    /**
     * Follows addShoppingRow for UnitPriceDetail, except that the cache key is row.count, the
     * field that holds the pid column in this row type.
     */
    public final void addUnitPriceRow(Context context, UnitPriceDetailTable$UnitPriceDetailRow row) {
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        if (row.rowId == -1) {
            row.rowId = maxRowId(context) + 1;
        }
        long rowId;

        synchronized (database) {
            rowId = CalcDatabaseHelper.openWritableDatabase().insert("UnitPriceDetail", null, toUnitPriceValues(row));
            CalcDatabaseHelper.closeInstance();
        }

        if (rowId == -1) {
            return;
        }

        ArrayList list = rowsByParent.get(row.count);
        if (list == null) {
            list = new ArrayList();
            rowsByParent.put(row.count, list);
        }
        list.add(row);
        list.indexOf(row);
    }

    /**
     * Sorts ids in descending order and keeps one row (SQLite reads "0, 1" as offset 0, count 1),
     * so the first cursor row is the largest id. An empty table leaves the result at 0.
     */
    private static int maxShoppingId(Context context) {
        int id = 0;
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        synchronized (database) {
            Cursor cursor = CalcDatabaseHelper.openWritableDatabase().query(
                    "ShoppingDetail",
                    new String[]{"id"},
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            CalcDatabaseHelper.closeInstance();
            cursor.close();
        }
        return id;
    }

    /**
     * Returns the largest pos among the given parent's shopping rows, or -1 when that parent has
     * none; for pos values 0, 1 and 2 the result is 2.
     */
    public static int queryShoppingPos(Context context, int parentId) {
        int pos = -1;
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        synchronized (database) {
            Cursor cursor = CalcDatabaseHelper.openWritableDatabase().query(
                    "ShoppingDetail",
                    new String[]{"pos"},
                    "pid=?", new String[]{String.valueOf(parentId)},
                    null, null, "pos desc", "0, 1");
            if (cursor.moveToFirst()) {
                pos = cursor.getInt(0);
            }
            CalcDatabaseHelper.closeInstance();
            cursor.close();
        }
        return pos;
    }

    /**
     * Deletes every shopping row of other parents. Only if at least one row went does it drop all
     * other keys from the map, through the key set's iterator, because iterator.remove takes
     * entries out during iteration without a ConcurrentModificationException. Returns true only
     * when rows were deleted; otherwise the cache is not touched.
     */
    private boolean deleteShoppingExceptParent(Context context, int parentId) {
        boolean result = false;
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        synchronized (database) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            // parentId is an int, so the concatenated clause is a numeric comparison on pid.
            if (db.delete("ShoppingDetail", "pid!=" + parentId, null) > 0) {
                Set keys = rowsByParent.keySet();
                Iterator iterator = keys.iterator();

                while (iterator.hasNext()) {
                    int key = (Integer) iterator.next();
                    if (parentId != key) {
                        iterator.remove();
                    }
                }
                result = true;
            }
            CalcDatabaseHelper.closeInstance();
        }
        return result;
    }

    /**
     * Keeps only one parent's rows in both the table and the cache. The shopping case delegates,
     * and the unit-price case repeats the same steps on UnitPriceDetail without a return value.
     */
    public final void deleteAllExceptParent(Context context, int parentId) {
        switch (this.kind) {
            case 2: {
                deleteShoppingExceptParent(context, parentId);
                break;
            }
            default: {
                CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
                synchronized (database) {
                    SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                    if (db.delete("UnitPriceDetail", "pid!=" + parentId, null) > 0) {
                        Set keys = rowsByParent.keySet();
                        Iterator iterator = keys.iterator();

                        while (iterator.hasNext()) {
                            int key = (Integer) iterator.next();
                            if (parentId != key) {
                                iterator.remove();
                            }
                        }
                    }
                    CalcDatabaseHelper.closeInstance();
                }
                break;
            }
        }
    }

    /**
     * Deletes all shopping rows of one parent and, if any were deleted, clears that parent's
     * cached list in place. The list object stays in the map, so references that callers hold
     * become empty. Returns true only when the delete removed rows.
     */
    private boolean deleteShoppingByParent(Context context, int parentId) {
        boolean result = false;
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        synchronized (database) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db.delete("ShoppingDetail", "pid=" + parentId, null) > 0) {
                ArrayList list = rowsByParent.get(parentId);
                list.clear();
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes all rows of one parent from the table chosen by kind and empties the list cached
     * under parentId.
     */
    public final void deleteByParent(Context context, int parentId) {
        switch (this.kind) {
            case 2: {
                deleteShoppingByParent(context, parentId);
                break;
            }
            default: {
                CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
                synchronized (database) {
                    SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                    if (db.delete("UnitPriceDetail", "pid=" + parentId, null) > 0) {
                        ArrayList list = rowsByParent.get(parentId);
                        list.clear();
                    }
                }
                break;
            }
        }
    }

    /**
     * Deletes one shopping row by id, then removes the cached row with that id from the parent's
     * list. The break right after list.remove stops the iterator from being advanced over the
     * changed list. Returns true only when the delete succeeded and a cached row matched.
     */
    private boolean deleteShoppingRow(Context context, int rowId, int parentId) {
        boolean result = false;
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        synchronized (database) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db.delete("ShoppingDetail", "id=" + rowId, null) > 0) {
                ArrayList list = rowsByParent.get(parentId);
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    ShoppingDetailTable.ShoppingDetailRow current = (ShoppingDetailTable.ShoppingDetailRow) iterator.next();
                    if (current.rowId == rowId) {
                        list.remove(current);
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only the list under parentId is searched, so parentId must be the key the row is cached
     * under; for unit-price rows that is the row's count value.
     */
    public final void removeRow(Context context, int rowId, int parentId) {
        switch (this.kind) {
            case 2: {
                deleteShoppingRow(context, rowId, parentId);
                break;
            }
            default: {
                CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
                synchronized (database) {
                    SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                    if (db.delete("UnitPriceDetail", "id=" + rowId, null) > 0) {
                        ArrayList list = rowsByParent.get(parentId);
                        Iterator iterator = list.iterator();

                        while (iterator.hasNext()) {
                            UnitPriceDetailTable$UnitPriceDetailRow current = (UnitPriceDetailTable$UnitPriceDetailRow) iterator.next();
                            if (current.rowId == rowId) {
                                list.remove(current);
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Rebuilds the whole cache from the table chosen by kind, clearing the map first so it holds
     * only what the table returns.
     */
    public final void loadRows(Context context) {
        switch (this.kind) {
            case 2: {
                loadShoppingRows(context);
                break;
            }
            default: {
                CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
                synchronized (database) {
                    SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                    // With no database the method returns inside the lock and leaves the cache as
                    // it was.
                    if (db == null) {
                        return;
                    }

                    if (rowsByParent == null) {
                        rowsByParent = new HashMap<>();
                    } else {
                        rowsByParent.clear();
                    }

                    int lastParentId = 0;
                    ArrayList list = new ArrayList();

                    // Rows come sorted by pid, so all rows of one parent form a single run and
                    // each key receives one list, in id order. Example: pids 3, 3, 7 give {3:
                    // [first, second], 7: [third]}.
                    Cursor cursor = db.query(
                            "UnitPriceDetail",
                            new String[]{"id", "name", "cost", "qty", "price", "pid"},
                            null, null, null, null, "pid ASC, id ASC");

                    while (cursor.moveToNext()) {
                        UnitPriceDetailTable$UnitPriceDetailRow row = new UnitPriceDetailTable$UnitPriceDetailRow();
                        row.rowId = cursor.getInt(0);
                        row.name = cursor.getString(1);
                        // The cost column goes into unit and qty into category, and the price text
                        // is parsed to a double by AppUtils.parseDoubleSafe; toUnitPriceValues
                        // writes these fields back to the same columns.
                        row.unit = cursor.getString(2);
                        row.category = cursor.getString(3);
                        row.price = AppUtils.parseDoubleSafe(cursor.getString(4));
                        row.count = cursor.getInt(5);
                        row.toString();

                        // start a new list whenever the parent id changes
                        if (row.count != lastParentId) {
                            lastParentId = row.count;
                            list = new ArrayList();
                            rowsByParent.put(row.count, list);
                        }
                        list.add(row);
                    }

                    CalcDatabaseHelper.closeInstance();
                    cursor.close();
                }
                break;
            }
        }
    }

    /**
     * Writes the row over the record with the same id. When a record changed, it replaces the
     * cached element with that id inside the list of row.parentId, keeping its index. Returns
     * without touching the cache when no record had that id.
     */
    public final void updateShoppingRow(Context context, ShoppingDetailTable.ShoppingDetailRow row) {
        int updated;
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        synchronized (database) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            updated = db.update("ShoppingDetail",
                    toShoppingValues(row), "id=" + row.rowId, null);
            CalcDatabaseHelper.closeInstance();
        }

        if (updated <= 0) {
            return;
        }

        ArrayList list = rowsByParent.get(row.parentId);
        int i = 0;
        while (i < list.size()) {
            if (((ShoppingDetailTable.ShoppingDetailRow) list.get(i)).rowId == row.rowId) {
                list.set(i, row);
                break;
            }
            i++;
        }
        list.indexOf(row);
    }

    /**
     * Returns the largest id of the table chosen by kind, or 0 when the table is empty; the add
     * methods use it to give a new row the id max + 1.
     */
    public final int maxRowId(Context context) {
        int id = 0;
        switch (this.kind) {
            case 2: {
                id = maxShoppingId(context);
                return id;
            }
            default: {
                CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
                synchronized (database) {
                    Cursor cursor = CalcDatabaseHelper.openWritableDatabase().query(
                            "UnitPriceDetail",
                            new String[]{"id"},
                            null, null, null, null, "id desc", "0, 1");
                    if (cursor.moveToFirst()) {
                        id = cursor.getInt(0);
                    }
                    CalcDatabaseHelper.closeInstance();
                    cursor.close();
                }
                return id;
            }
        }
    }

    /**
     * Same steps as updateShoppingRow on UnitPriceDetail, with the cached list chosen by
     * row.count.
     */
    public final void updateUnitPriceRow(Context context, UnitPriceDetailTable$UnitPriceDetailRow row) {
        int updated;
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        synchronized (database) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            updated = db.update("UnitPriceDetail",
                    toUnitPriceValues(row), "id=" + row.rowId, null);
            CalcDatabaseHelper.closeInstance();
        }

        if (updated <= 0) {
            return;
        }

        ArrayList list = rowsByParent.get(row.count);
        int i = 0;
        while (i < list.size()) {
            if (((UnitPriceDetailTable$UnitPriceDetailRow) list.get(i)).rowId == row.rowId) {
                list.set(i, row);
                break;
            }
            i++;
        }
        list.indexOf(row);
    }

    /**
     * Rebuilds the shopping cache the same way loadRows does for unit prices, but rows are ordered
     * by pid then pos, so each parent's list is in pos order.
     */
    private void loadShoppingRows(Context context) {
        CalcDatabaseHelper database = CalcDatabaseHelper.getInstance(context);
        synchronized (database) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null) {
                return;
            }

            if (rowsByParent == null) {
                rowsByParent = new HashMap<>();
            } else {
                rowsByParent.clear();
            }

            int lastParentId = 0;
            ArrayList list = new ArrayList();

            Cursor cursor = db.query(
                    "ShoppingDetail",
                    new String[]{"id", "sel", "name", "cost", "qty", "pid", "pos", "tax_rate", "discount_rate"},
                    null, null, null, null, "pid ASC, pos ASC");

            while (cursor.moveToNext()) {
                ShoppingDetailTable.ShoppingDetailRow row = new ShoppingDetailTable.ShoppingDetailRow();
                row.rowId = cursor.getInt(0);
                // sel holds the checked flag as 1 or 0; any value other than 1 reads as unchecked.
                row.checked = cursor.getInt(1) == 1;
                row.name = cursor.getString(2);
                row.price = cursor.getString(3);
                row.quantity = cursor.getString(4);
                row.parentId = cursor.getInt(5);
                row.pos = cursor.getInt(6);
                row.taxRate = cursor.getString(7);
                row.discountRate = cursor.getString(8);
                row.toString();

                // start a new list whenever the parent id changes
                if (row.parentId != lastParentId) {
                    lastParentId = row.parentId;
                    list = new ArrayList();
                    rowsByParent.put(row.parentId, list);
                }
                list.add(row);
            }

            CalcDatabaseHelper.closeInstance();
            cursor.close();
        }
    }

    /**
     * Maps a shopping row to its columns, storing checked as 1 or 0. The id is included, so an
     * insert stores the row's own id.
     */
    public static ContentValues toShoppingValues(ShoppingDetailTable.ShoppingDetailRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.rowId);
        values.put("sel", row.checked ? 1 : 0);
        values.put("name", row.name);
        values.put("cost", row.price);
        values.put("qty", row.quantity);
        values.put("pid", row.parentId);
        values.put("pos", row.pos);
        values.put("tax_rate", row.taxRate);
        values.put("discount_rate", row.discountRate);
        return values;
    }

    /**
     * Maps a unit-price row to its columns, putting unit in cost, category in qty and count in
     * pid, matching how loadRows reads them.
     */
    public static ContentValues toUnitPriceValues(UnitPriceDetailTable$UnitPriceDetailRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.rowId);
        values.put("name", row.name);
        values.put("cost", row.unit);
        values.put("qty", row.category);
        double price = row.price;
        // A price with no fractional part is written without decimals, so 12.0 becomes "12", while
        // 12.5 stays "12.5", the Double.toString form that %s gives.
        long longPrice = (long) price;
        String priceStr = price == (double) longPrice
                ? String.format("%d", Long.valueOf(longPrice))
                : String.format("%s", Double.valueOf(price));
        values.put("price", priceStr);
        values.put("pid", row.count);
        return values;
    }

    // The names some callers use for the members above.

    public static DbManager getInstance(Context context) {
        return getShoppingCache(context);
    }

    public static DbManager getShoppingDetailTable(Context context) {
        return getShoppingCache(context);
    }

    public static DbManager getShoppingInstance(Context context) {
        return getShoppingCache(context);
    }

    public static DbManager getUnitPriceDetailTable(Context context) {
        return getUnitPriceCache(context);
    }

    public static DbManager getUnitPriceInstance(Context context) {
        return getUnitPriceCache(context);
    }

    public static DbManager getUnitPriceManager(Context context) {
        return getUnitPriceCache(context);
    }

    public final ArrayList getDetailRows(int parentId) {
        return getRowsForParent(parentId);
    }

    public final ArrayList getUnitPriceDetails(int parentId) {
        return getRowsForParent(parentId);
    }

    public final void insertDetail(Context context, ShoppingDetailTable.ShoppingDetailRow row) {
        addShoppingRow(context, row);
    }

    public final void addShoppingDetail(Context context, ShoppingDetailTable.ShoppingDetailRow row) {
        addShoppingRow(context, row);
    }

    public final void updateShoppingDetail(Context context, ShoppingDetailTable.ShoppingDetailRow row) {
        updateShoppingRow(context, row);
    }

    public final void updateUnitPriceDetail(Context context, UnitPriceDetailTable$UnitPriceDetailRow row) {
        updateUnitPriceRow(context, row);
    }

    /**
     * Routes through removeRow, so the table used follows this instance's kind, not the method
     * name.
     */
    public final void deleteUnitPriceDetail(Context context, int rowId, int parentId) {
        removeRow(context, rowId, parentId);
    }
}
