/*
 * Keeps an in-memory list of rows from one SQLite table and copies each successful write on that
 * table into the list. The int kind is fixed at construction and picks the table: 0 Dday, 1
 * DiscountHistory, 2 HealthHistory, 3 LoanHistory, 4 PercentHistory, 5 ShortcutWidget, 6
 * TimeHistory, and 7 or any other value VatHistory. Static getters build one cache per kind on
 * first use, and the constructor fills the list at once through load. Database work runs inside a
 * block synchronized on the CalcDatabaseHelper instance, between openWritableDatabase and, in most
 * methods, closeInstance. The list changes only after the database reports affected rows or a new
 * row id, and the toXValues methods write under the same column names that the load methods read
 * back by position.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;
import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;
import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;
import com.bellatia.calc.loan.db.ShortcutWidgetTable$ShortcutWidgetRow;
import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;
import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;

import java.util.ArrayList;
import java.util.Iterator;

import app.loan.util.LoanEnums;
import app.loan.util.EnumNames;

/**
 * The dispatch methods (load, clearRows, countRows, lastRowId, deleteRow) switch on kind. The Dday
 * and ShortcutWidget insert and update methods name their table directly and do not check kind, so
 * they should only be called on a cache whose list holds that row type.
 */
public final class RowCache {
    /**
     * Each of these static fields stays null until its getter first runs, and from then on it
     * holds the one cache for its kind.
     */
    public static RowCache vatCache = null;
    public static RowCache discountCache = null;
    public static RowCache ddayCache = null;
    public static RowCache healthCache = null;
    public static RowCache loanCache = null;
    public static RowCache percentCache = null;
    public static RowCache instance = null;
    public static RowCache timeCache = null;
    /**
     * Holds row objects of the class that matches kind, as a raw list. A load clears this same
     * list and refills it when the list exists, so a reference obtained from getRows also shows
     * later reloads.
     */
    public ArrayList rows;
    /**
     * Set once in the constructor. Every switch in the class keys on it, so it decides the table
     * each dispatching method touches.
     */
    public final int kind;

    /**
     * Builds the list and loads it right away, so a new cache holds the table's rows as soon as
     * the constructor returns, unless the database could not be opened.
     */
    public RowCache(Context context, int kind) {
        this.kind = kind;

        // Every branch does the same two steps. The list is created before load is called because
        // the load methods call clear on it, and clearing a null list would fail.
        switch (kind) {
            case 0: this.rows = new ArrayList(); load(context); break;
            case 1: this.rows = new ArrayList(); load(context); break;
            case 2: this.rows = new ArrayList(); load(context); break;
            case 3: this.rows = new ArrayList(); load(context); break;
            case 4: this.rows = new ArrayList(); load(context); break;
            case 5: this.rows = new ArrayList(); load(context); break;
            case 6: this.rows = new ArrayList(); load(context); break;
            case 7: this.rows = new ArrayList(); load(context); break;
            default: this.rows = new ArrayList(); load(context); break;
        }
    }

    /**
     * Creates the VatHistory cache (kind 7) on the first call. Later calls return the same object
     * and ignore the context they are given.
     */
    public static RowCache getVatCache(Context context) {
        if (vatCache == null) {
            vatCache = new RowCache(context, 7);
        }
        return vatCache;
    }

    /**
     * Lazily creates the PercentHistory cache (kind 4). Only the first call's context is used for
     * loading.
     */
    public static RowCache getPercentCache(Context context) {
        if (percentCache == null) {
            percentCache = new RowCache(context, 4);
        }
        return percentCache;
    }

    /**
     * Lazily creates the Dday cache (kind 0). Later calls return the cached object without
     * reloading it.
     */
    public static RowCache getDdayCache(Context context) {
        if (ddayCache == null) {
            ddayCache = new RowCache(context, 0);
        }
        return ddayCache;
    }

    /**
     * Lazily creates the DiscountHistory cache (kind 1) and returns it on every later call.
     */
    public static RowCache getDiscountCache(Context context) {
        if (discountCache == null) {
            discountCache = new RowCache(context, 1);
        }
        return discountCache;
    }

    /**
     * Lazily creates the HealthHistory cache (kind 2) and returns the same object afterwards.
     */
    public static RowCache getHealthCache(Context context) {
        if (healthCache == null) {
            healthCache = new RowCache(context, 2);
        }
        return healthCache;
    }

    /**
     * Lazily creates the TimeHistory cache (kind 6) and returns the same object afterwards.
     */
    public static RowCache getTimeCache(Context context) {
        if (timeCache == null) {
            timeCache = new RowCache(context, 6);
        }
        return timeCache;
    }

    /**
     * Lazily creates the LoanHistory cache (kind 3). forContext below also returns this cache.
     */
    public static RowCache getLoanCache(Context context) {
        if (loanCache == null) {
            loanCache = new RowCache(context, 3);
        }
        return loanCache;
    }

    /**
     * Returns the live list, not a copy, for every kind. A caller that adds or removes items
     * changes the cache directly, and the database is not updated.
     */
    public ArrayList getRows() {
        switch (kind) {
            case 0: return rows;
            case 1: return rows;
            case 2: return rows;
            case 3: return rows;
            case 4: return rows;
            case 5: return rows;
            case 6: return rows;
            case 7: return rows;
            default: return rows;
        }
    }

    /*유틸*/
    public void load(Context context) {
        // Routes to the loader for the table that kind selects. Kind 7, and any kind not listed,
        // falls to the inline VatHistory loader below.
        switch (kind) {
            case 0: loadDdayRows(context); break;
            case 1: loadDiscountRows(context); break;
            case 2: loadHealthRows(context); break;
            case 3: loadLoanRows(context); break;
            case 4: loadPercentRows(context); break;
            case 5: loadShortcutWidgetRows(context); break;
            case 6: loadTimeRows(context); break;
            // The VatHistory loader sits inline here and follows the same steps as the private
            // load methods further down.
            default: {
                final String TAG = "VatHistory";

                // The lock is the object that getInstance returns. Every database step in this
                // class synchronizes on it, so these steps do not overlap as long as getInstance
                // returns the same object each time.
                synchronized (CalcDatabaseHelper.getInstance(context)) {
                    SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
                    // If the database cannot be opened, the method returns before the list is
                    // cleared, so the list keeps its previous rows.
                    if (db1 == null) {
                        return;
                    }

                    // Clears the existing list instead of replacing it, so references that callers
                    // already hold keep pointing at the cache's contents.
                    if (rows == null) {
                        rows = new ArrayList();
                    } else {
                        rows.clear();
                    }

                    VatHistoryTable$VatHistoryRow row;
                    // The position of each name in this array is the cursor index used below: id
                    // is 0 and date is 8. A column added or moved here must be matched in the
                    // getter indexes and in toVatValues.
                    String[] fields = { "id",
                            "vat_rate",
                            "gross_amount",
                            "net_amount",
                            "vat_amount",
                            "vat_unit_type",
                            "vat_round_type",
                            "memo",
                            "date"
                    };

                    // Sorting by id DESC puts the largest id first. Ids 3, 9 and 5 come back as 9,
                    // 5, 3.
                    String orderBy = "id DESC";
                    Cursor c1 = db1.query(TAG, fields, null, null, null, null, orderBy);
                    // A new cursor starts before the first row, so moveToNext reads every row in
                    // turn and returns false right away on an empty table, which leaves the list
                    // empty.
                    while (c1.moveToNext()) {
                        row = new VatHistoryTable$VatHistoryRow();
                        row.rowId = c1.getInt(0);
                        row.vatRate = c1.getString(1);
                        row.grossAmount = c1.getString(2);
                        row.netAmount = c1.getString(3);
                        row.vatAmount = c1.getString(4);
                        // Both type columns are stored as names (toVatValues writes them with
                        // vatUnitTypeName and vatRoundTypeName). They are turned back into values
                        // here, so the name format must stay the same in both directions.
                        row.vatUnitType = LoanEnums.parseVatUnitType(c1.getString(5));
                        row.vatRoundType = LoanEnums.parseVatRoundType(c1.getString(6));
                        row.memo = c1.getString(7);
                        row.date = c1.getString(8);
                        row.toString();

                        rows.add(row);
                    }
                    CalcDatabaseHelper.closeInstance();
                    c1.close();
                }
            }
        }
    }

    /**
     * Deletes every row of the kind's table and empties the list when rows were removed. Kind 5
     * has no case here, so like kind 7 it falls to the VatHistory branch.
     */
    public void clearRows(Context context) {
        switch (kind) {
            case 0: clearDdayRows(context); break;
            case 1: clearDiscountRows(context); break;
            case 2: clearHealthRows(context); break;
            case 3: clearLoanRows(context); break;
            case 4: clearPercentRows(context); break;
            case 6: clearTimeRows(context); break;
            default: {
                final String TAG = "VatHistory";

                synchronized (CalcDatabaseHelper.getInstance(context)) {
                    SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

                    // A null where clause deletes all rows, and the call returns how many rows
                    // were removed.
                    final int affectedRows = db1.delete(TAG, null, null);
                    // The list is cleared only when the table actually lost rows. On a table that
                    // was already empty the list is left as it is.
                    if (affectedRows > 0) {
                        rows.clear();
                    }
                    CalcDatabaseHelper.closeInstance();
                }
            }
        }
    }

    /**
     * Returns the number of rows for the kind's table. As in clearRows, kind 5 falls to the
     * VatHistory default.
     */
    public int countRows(Context context) {
        switch (kind) {
            case 0: return countDdayRows(context);
            case 1: return countDiscountRows(context);
            case 2: return countHealthRows(context);
            case 3: return countLoanRows(context);
            case 4: return countPercentRows(context);
            case 6: return countTimeRows(context);
            default: {
                final String TAG = "VatHistory";

                // A non-empty list answers without a query. The table is counted only when the
                // list is empty: three cached rows return 3 directly, while an empty list on an
                // empty table queries and returns 0.
                int rowCount = rows.size();
                if (rowCount == 0) {
                    synchronized (CalcDatabaseHelper.getInstance(context)) {
                        SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
                        // The single column COUNT(id) yields one result row, and moveToFirst
                        // positions the cursor on it. COUNT skips rows whose id is null.
                        Cursor c1 = db1.query(TAG, new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                        if (c1.moveToFirst()) {
                            rowCount = c1.getInt(0);
                        }

                        CalcDatabaseHelper.closeInstance();
                        c1.close();
                    }
                }
                return rowCount;
            }
        }
    }

    /**
     * Returns the largest id in the kind's table, or 0 when the table is empty. insertDdayRow uses
     * this to assign ids. Kind 5 falls to the VatHistory default.
     */
    public int lastRowId(Context context) {
        switch (kind) {
            case 0: return lastDdayId(context);
            case 1: return lastDiscountId(context);
            case 2: return lastHealthId(context);
            case 3: return lastLoanId(context);
            case 4: return lastPercentId(context);
            case 6: return lastTimeId(context);
            default: {
                final String TAG = "VatHistory";

                int rowId = 0;
                synchronized (CalcDatabaseHelper.getInstance(context)) {
                    SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

                    String[] fields = {"id"};
                    // Sorting by id descending with limit "0, 1" (offset 0, one row) returns only
                    // the largest id. On ids 2, 8 and 5 the cursor holds 8.
                    Cursor c1 = db1.query(TAG, fields, null, null, null, null, "id desc", "0, 1");
                    // On an empty table moveToFirst returns false, so rowId keeps its starting 0,
                    // and the next id handed out becomes 1.
                    if (c1.moveToFirst()) {
                        rowId = c1.getInt(0);
                    }

                    CalcDatabaseHelper.closeInstance();
                    c1.close();
                }
                return rowId;
            }
        }
    }

    /*로우 조회*/
    public DdayTable$DdayRow findDdayRow(int rowId) {
        // A linear scan that casts every element to a Dday row. This only works on a cache whose
        // list holds Dday rows, and it returns null when no row has the id.
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            DdayTable$DdayRow row = (DdayTable$DdayRow) iterator.next();
            if (row.rowId == rowId) {
                return row;
            }
        }
        return null;
    }

    /*로우 삭제*/
    public void deleteRow(Context context, int rowId) {
        // Deletes a single row by id from the kind's table and from the list. Kind 5 and kind 7
        // both reach the VatHistory branch.
        switch (kind) {
            case 0: deleteDdayRow(context, rowId); break;
            case 1: deleteDiscountRow(context, rowId); break;
            case 2: deleteHealthRow(context, rowId); break;
            case 3: deleteLoanRow(context, rowId); break;
            case 4: deletePercentRow(context, rowId); break;
            case 6: deleteTimeRow(context, rowId); break;
            default: {
                final String TAG = "VatHistory";

                synchronized (CalcDatabaseHelper.getInstance(context)) {
                    SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

                    // rowId is an int, so the concatenated where clause is a plain numeric
                    // comparison. For example, 12 gives "id=12".
                    final int affectedRows = db1.delete(TAG, "id=" + rowId, null);
                    // The list is searched only when the database reports a deleted row, so a
                    // missing id leaves both the table and the list unchanged.
                    if (affectedRows > 0) {
                        Iterator iterator = rows.iterator();
                        while (iterator.hasNext()) {
                            VatHistoryTable$VatHistoryRow row = (VatHistoryTable$VatHistoryRow) iterator.next();
                            if (row.rowId == rowId) {
                                // Only the first matching row is removed. The break right after
                                // rows.remove is needed, because moving the iterator on after a
                                // change made through the list itself would throw
                                // ConcurrentModificationException.
                                rows.remove(row);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /*로우 추가*/
    public void insertDdayRow(Context context, DdayTable$DdayRow row) {
        // Starts at -1 so that the list is left alone unless db.insert actually returns a row id.
        long rowId = -1;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            // An id of -1 on the incoming row means "assign one". Any other value is written
            // unchanged, and an id that is already taken makes insert fail.
            final int rowIdToInsert = row.rowId;
            if (rowIdToInsert == -1) {
                // The id is computed before this method opens the database, because lastRowId runs
                // its own open and closeInstance pair. For example, with ids 4 and 7 in the table
                // the new row gets 8. lastRowId reads the table chosen by this cache's kind, so
                // this step matches the Dday table only on a kind-0 cache.
                row.rowId = lastRowId(context) + 1;
            }

            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            final String TAG = "Dday";
            // The values include the id column, so the row is stored under the id set above rather
            // than one the database picks.
            ContentValues values = toDdayValues(row);
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, and the check below
            // depends on that.
            rowId = db1.insert(TAG, null, values);
            CalcDatabaseHelper.closeInstance();
        }

        if (rowId != -1) {
            // The new row goes in at index 0, ahead of the rows already loaded, and the list
            // stores the caller's own object.
            rows.add(0, row);
            rows.indexOf(row);
        }
    }

    /*로우 업데이트*/
    public void updateDdayRow(Context context, DdayTable$DdayRow row) {
        // Stays 0 when no row matches, which makes the method return without touching the list.
        int affectedRows = 0;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

            final String TAG = "Dday";
            ContentValues values = toDdayValues(row);
            // Every column in toDdayValues is rewritten, for the row whose id equals row.rowId.
            affectedRows = db1.update(TAG, values, "id=" + row.rowId, null);
            CalcDatabaseHelper.closeInstance();
        }

        // No matching row in the table means no change to the list either.
        if (affectedRows == 0) {
            return;
        }

        // Replaces the first list entry with the same id by the passed object, keeping its
        // position. If the list has no such entry, the table changes but the list does not.
        for (int i = 0; i < rows.size(); i++) {
            if (((DdayTable$DdayRow) rows.get(i)).rowId == row.rowId) {
                rows.set(i, row);
                break;
            }
        }
        rows.indexOf(row);
    }

    /**
     * Updates a widget's row keyed by widget_id, then swaps the matching list entry for the passed
     * object, mirroring updateDdayRow.
     */
    public void updateShortcutWidgetRow(Context context, ShortcutWidgetTable$ShortcutWidgetRow row) {
        int affectedRows = 0;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

            final String TAG = "ShortcutWidget";
            ContentValues values = toShortcutWidgetValues(row);
            // The rows are keyed by widget_id, not id. toShortcutWidgetValues also writes
            // widget_id, so the key is set to the value it already has.
            affectedRows = db1.update(TAG, values, "widget_id=" + row.widgetId, null);
            CalcDatabaseHelper.closeInstance();
        }

        if (affectedRows == 0) {
            return;
        }

        // Only the first entry with the same widgetId is replaced. The database update runs
        // whatever the result of this search.
        for (int i = 0; i < rows.size(); i++) {
            if (((ShortcutWidgetTable$ShortcutWidgetRow) rows.get(i)).widgetId == row.widgetId) {
                rows.set(i, row);
                break;
            }
        }
        rows.indexOf(row);
    }

    /**
     * Builds the column map for a VatHistory row. Its keys must match the field names loaded in
     * load's default branch.
     */
    public static ContentValues toVatValues(VatHistoryTable$VatHistoryRow row) {
        final ContentValues values = new ContentValues();
        values.put("id", row.rowId);
        values.put("vat_rate", row.vatRate);
        values.put("gross_amount", row.grossAmount);
        values.put("net_amount", row.netAmount);
        values.put("vat_amount", row.vatAmount);
        // The two enum-like fields are stored as names and read back in load with parseVatUnitType
        // and parseVatRoundType. Both conversions must agree.
        values.put("vat_unit_type", LoanEnums.vatUnitTypeName(row.vatUnitType));
        values.put("vat_round_type", LoanEnums.vatRoundTypeName(row.vatRoundType));
        values.put("memo", row.memo);
        values.put("date", row.date);

        return values;
    }

    /**
     * Builds the DiscountHistory column map. It has 19 keys, the same set that loadDiscountRows
     * reads by position.
     */
    public static ContentValues toDiscountValues(DiscountHistoryTable$DiscountHistoryRow row) {
        final ContentValues values = new ContentValues();
        values.put("id", row.rowId);
        // calc_type is stored as the name from discountCalcTypeName. loadDiscountRows turns it
        // back into a value with parseDiscountCalcType.
        values.put("calc_type", LoanEnums.discountCalcTypeName(row.calcType));
        values.put("principal", row.principal);
        values.put("tax_rate", row.taxRate);
        values.put("rate", row.rate);
        values.put("discount_unit", row.discountUnit);
        values.put("extra_rate", row.extraRate);
        values.put("extra_discount_unit", row.extraDiscountUnit);
        values.put("extra_rate_2", row.extraRate2);
        values.put("extra_discount_unit_2", row.extraDiscountUnit2);
        values.put("extra_rate_3", row.extraRate3);
        values.put("extra_discount_unit_3", row.extraDiscountUnit3);
        values.put("minus_amount", row.minusAmount);
        values.put("extra_minus_amount", row.extraMinusAmount);
        values.put("extra_minus_amount_2", row.extraMinusAmount2);
        values.put("extra_minus_amount_3", row.extraMinusAmount3);
        values.put("final_amount", row.finalAmount);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * Builds the PercentHistory column map. calc_type is a name string here, just like in the
     * discount table.
     */
    public static ContentValues toPercentValues(PercentHistoryTable$PercentHistoryRow row) {
        final ContentValues values = new ContentValues();
        values.put("id", row.rowId);
        values.put("calc_type", LoanEnums.percentCalcTypeName(row.calcType));
        values.put("a_value", row.aValue);
        values.put("b_value", row.bValue);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * Has no id key: widget_id identifies the row. That is what insertShortcutWidgetRow's conflict
     * handling and updateShortcutWidgetRow's where clause rely on.
     */
    public static ContentValues toShortcutWidgetValues(ShortcutWidgetTable$ShortcutWidgetRow row) {
        final ContentValues values = new ContentValues();
        values.put("widget_id", row.widgetId);
        values.put("menu_id", row.menuId);
        // menu_type is stored through EnumNames.menuTypeName and parsed back with menuTypeValueOf
        // in loadShortcutWidgetRows.
        values.put("menu_type", EnumNames.menuTypeName(row.menuType));
        return values;
    }

    /**
     * Builds the TimeHistory column map. Every value except id is a string field of the row.
     */
    public static ContentValues toTimeValues(TimeHistoryTable$TimeHistoryRow row) {
        final ContentValues values = new ContentValues();
        values.put("id", row.rowId);
        values.put("formula", row.formula);
        values.put("result_in_second", row.resultInSecond);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * Must stay in step with the field list in loadLoanRows. savingsType is stored as the name
     * from repayTypeName and read back with repayTypeOrThrow.
     */
    public static ContentValues toLoanValues(LoanHistoryTable$LoanHistoryRow row) {
        final ContentValues values = new ContentValues();
        // Writing id puts the row's own id into the table. A row loaded from the table therefore
        // keeps its id when it is written back.
        values.put("id", row.rowId);
        values.put("savings_type", LoanEnums.repayTypeName(row.savingsType));
        values.put("grace_period", row.gracePeriod);
        values.put("principal", row.principal);
        values.put("period", row.period);
        values.put("int_rate", row.intRate);
        values.put("monthly_payment", row.monthlyPayment);
        values.put("total_payment", row.totalPayment);
        values.put("monthly_interest", row.monthlyInterest);
        values.put("total_interest", row.totalInterest);
        values.put("memo", row.memo);
        values.put("date", row.date);
        values.put("grace_period_unit", row.gracePeriodUnit);
        values.put("period_unit", row.periodUnit);
        return values;
    }

    /**
     * Builds the Dday column map. It includes pos, which loadDdayRows sorts by, and date and
     * target_date as long values.
     */
    public static ContentValues toDdayValues(DdayTable$DdayRow row) {
        final ContentValues values = new ContentValues();
        values.put("id", row.rowId);
        values.put("image", row.image);
        values.put("memo", row.memo);
        values.put("day_type", row.dayType);
        values.put("date", row.date);
        values.put("target_date", row.targetDate);
        values.put("plus_day", row.plusDay);
        values.put("minus_day", row.minusDay);
        values.put("widget_color", row.widgetColor);
        // text_align is stored as a name from textAlignName and read back with textAlignValueOf.
        // The other style fields are plain ints.
        values.put("text_align", EnumNames.textAlignName(row.textAlign));
        values.put("text_color", row.textColor);
        values.put("text_shadow_color", row.textShadowColor);
        values.put("pos", row.pos);
        return values;
    }

    /**
     * Builds the HealthHistory column map. Each measurement has a separate unit column, all
     * written as strings.
     */
    public static ContentValues toHealthValues(HealthHistoryTable$HealthHistoryRow row) {
        final ContentValues values = new ContentValues();
        values.put("id", row.rowId);
        values.put("age", row.age);
        values.put("gender", row.gender);
        values.put("height", row.height);
        values.put("height_unit", row.heightUnit);
        values.put("weight", row.weight);
        values.put("weight_unit", row.weightUnit);
        values.put("waist", row.waist);
        values.put("waist_unit", row.waistUnit);
        values.put("neck", row.neck);
        values.put("neck_unit", row.neckUnit);
        values.put("hip", row.hip);
        values.put("hip_unit", row.hipUnit);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * Returns true only when the table lost at least one row, which is also the only case in which
     * the list is cleared. clearRows ignores this result.
     */
    private boolean clearDiscountRows(Context context) {
        boolean result = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            int affectedRows = db.delete("DiscountHistory", null, null);
            if (affectedRows > 0) {
                result = true;
                rows.clear();
            }

            CalcDatabaseHelper.closeInstance();
        }
        return result;
    }

    /**
     * Same clear-all steps as clearDiscountRows, for the HealthHistory table.
     */
    private boolean clearHealthRows(Context context) {
        boolean result = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            int affectedRows = db.delete("HealthHistory", null, null);
            if (affectedRows > 0) {
                result = true;
                rows.clear();
            }

            CalcDatabaseHelper.closeInstance();
        }
        return result;
    }

    /**
     * Same clear-all steps, for the LoanHistory table.
     */
    private boolean clearLoanRows(Context context) {
        boolean result = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            int affectedRows = db.delete("LoanHistory", null, null);
            if (affectedRows > 0) {
                result = true;
                rows.clear();
            }

            CalcDatabaseHelper.closeInstance();
        }
        return result;
    }

    /**
     * Same clear-all steps, for the PercentHistory table.
     */
    private boolean clearPercentRows(Context context) {
        boolean result = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            int affectedRows = db.delete("PercentHistory", null, null);
            if (affectedRows > 0) {
                result = true;
                rows.clear();
            }

            CalcDatabaseHelper.closeInstance();
        }
        return result;
    }

    /**
     * Same clear-all steps, for the TimeHistory table.
     */
    private boolean clearTimeRows(Context context) {
        boolean result = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            int affectedRows = db.delete("TimeHistory", null, null);
            if (affectedRows > 0) {
                result = true;
                rows.clear();
            }

            CalcDatabaseHelper.closeInstance();
        }
        return result;
    }

    /**
     * Same clear-all steps, for the Dday table.
     */
    private boolean clearDdayRows(Context context) {
        boolean result = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            int affectedRows = db.delete("Dday", null, null);
            if (affectedRows > 0) {
                result = true;
                rows.clear();
            }

            CalcDatabaseHelper.closeInstance();
        }
        return result;
    }

    /**
     * Returns true only when the database deleted the row and a list entry with that id was found
     * and removed. deleteRow ignores this result.
     */
    private boolean deleteDiscountRow(Context context, int rowId) {
        boolean result = false;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            final int affectedRows = db1.delete("DiscountHistory", "id=" + rowId, null);
            if (affectedRows > 0) {
                // The cast assumes the list holds discount rows, which is true on a kind-1 cache
                // because only that kind dispatches here.
                Iterator iterator = rows.iterator();
                while (iterator.hasNext()) {
                    DiscountHistoryTable$DiscountHistoryRow row = (DiscountHistoryTable$DiscountHistoryRow) iterator.next();
                    if (row.rowId == rowId) {
                        // The break after removing is needed so the iterator is not advanced after
                        // the list was changed through rows.remove.
                        rows.remove(row);
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same single-row delete as deleteDiscountRow, on HealthHistory. The result is true only when
     * both the table and the list lost the row.
     */
    private boolean deleteHealthRow(Context context, int rowId) {
        boolean result = false;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            final int affectedRows = db1.delete("HealthHistory", "id=" + rowId, null);
            if (affectedRows > 0) {
                Iterator iterator = rows.iterator();
                while (iterator.hasNext()) {
                    HealthHistoryTable$HealthHistoryRow row = (HealthHistoryTable$HealthHistoryRow) iterator.next();
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same single-row delete, on PercentHistory.
     */
    private boolean deletePercentRow(Context context, int rowId) {
        boolean result = false;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            final int affectedRows = db1.delete("PercentHistory", "id=" + rowId, null);
            if (affectedRows > 0) {
                Iterator iterator = rows.iterator();
                while (iterator.hasNext()) {
                    PercentHistoryTable$PercentHistoryRow row = (PercentHistoryTable$PercentHistoryRow) iterator.next();
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same single-row delete, on TimeHistory.
     */
    private boolean deleteTimeRow(Context context, int rowId) {
        boolean result = false;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            final int affectedRows = db1.delete("TimeHistory", "id=" + rowId, null);
            if (affectedRows > 0) {
                Iterator iterator = rows.iterator();
                while (iterator.hasNext()) {
                    TimeHistoryTable$TimeHistoryRow row = (TimeHistoryTable$TimeHistoryRow) iterator.next();
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same single-row delete, on LoanHistory.
     */
    private boolean deleteLoanRow(Context context, int rowId) {
        boolean result = false;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            final int affectedRows = db1.delete("LoanHistory", "id=" + rowId, null);
            if (affectedRows > 0) {
                Iterator iterator = rows.iterator();
                while (iterator.hasNext()) {
                    LoanHistoryTable$LoanHistoryRow row = (LoanHistoryTable$LoanHistoryRow) iterator.next();
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same single-row delete, on Dday, with the list entry matched by rowId.
     */
    private boolean deleteDdayRow(Context context, int rowId) {
        boolean result = false;

        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            final int affectedRows = db1.delete("Dday", "id=" + rowId, null);
            if (affectedRows > 0) {
                Iterator iterator = rows.iterator();
                while (iterator.hasNext()) {
                    DdayTable$DdayRow row = (DdayTable$DdayRow) iterator.next();
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Counts Dday rows: it uses the list size when the list is non-empty and queries COUNT(id)
     * only when the list is empty.
     */
    private int countDdayRows(Context context) {
        final String TAG = "Dday";

        int rowCount = rows.size();
        if (rowCount == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
                Cursor c1 = db1.query(TAG, new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c1.moveToFirst()) {
                    rowCount = c1.getInt(0);
                }

                CalcDatabaseHelper.closeInstance();
                c1.close();
            }
        }
        return rowCount;
    }

    /**
     * Same count steps as countDdayRows, on DiscountHistory.
     */
    private int countDiscountRows(Context context) {
        final String TAG = "DiscountHistory";

        int rowCount = rows.size();
        if (rowCount == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
                Cursor c1 = db1.query(TAG, new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c1.moveToFirst()) {
                    rowCount = c1.getInt(0);
                }

                CalcDatabaseHelper.closeInstance();
                c1.close();
            }
        }
        return rowCount;
    }

    /**
     * Same count steps, on HealthHistory.
     */
    private int countHealthRows(Context context) {
        final String TAG = "HealthHistory";

        int rowCount = rows.size();
        if (rowCount == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
                Cursor c1 = db1.query(TAG, new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c1.moveToFirst()) {
                    rowCount = c1.getInt(0);
                }

                CalcDatabaseHelper.closeInstance();
                c1.close();
            }
        }
        return rowCount;
    }

    /**
     * Same count steps, on LoanHistory.
     */
    private int countLoanRows(Context context) {
        final String TAG = "LoanHistory";

        int rowCount = rows.size();
        if (rowCount == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
                Cursor c1 = db1.query(TAG, new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c1.moveToFirst()) {
                    rowCount = c1.getInt(0);
                }

                CalcDatabaseHelper.closeInstance();
                c1.close();
            }
        }
        return rowCount;
    }

    /**
     * Same count steps, on PercentHistory.
     */
    private int countPercentRows(Context context) {
        final String TAG = "PercentHistory";

        int rowCount = rows.size();
        if (rowCount == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
                Cursor c1 = db1.query(TAG, new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c1.moveToFirst()) {
                    rowCount = c1.getInt(0);
                }

                CalcDatabaseHelper.closeInstance();
                c1.close();
            }
        }
        return rowCount;
    }

    /**
     * Same count steps, on TimeHistory.
     */
    private int countTimeRows(Context context) {
        final String TAG = "TimeHistory";

        int rowCount = rows.size();
        if (rowCount == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
                Cursor c1 = db1.query(TAG, new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c1.moveToFirst()) {
                    rowCount = c1.getInt(0);
                }

                CalcDatabaseHelper.closeInstance();
                c1.close();
            }
        }
        return rowCount;
    }

    /**
     * Static because it reads only the table and not the list. It returns the largest Dday id, or
     * 0 on an empty table.
     */
    private static int lastDdayId(Context context) {
        final String TAG = "Dday";

        int rowId = 0;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

            String[] fields = {"id"};
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, "id desc", "0, 1");
            if (c1.moveToFirst()) {
                rowId = c1.getInt(0);
            }

            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
        return rowId;
    }

    /**
     * Returns the largest DiscountHistory id, or 0 when the table has no rows.
     */
    private static int lastDiscountId(Context context) {
        final String TAG = "DiscountHistory";

        int rowId = 0;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

            String[] fields = {"id"};
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, "id desc", "0, 1");
            if (c1.moveToFirst()) {
                rowId = c1.getInt(0);
            }

            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
        return rowId;
    }

    /**
     * Returns the largest HealthHistory id, or 0 when the table has no rows.
     */
    private static int lastHealthId(Context context) {
        final String TAG = "HealthHistory";

        int rowId = 0;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

            String[] fields = {"id"};
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, "id desc", "0, 1");
            if (c1.moveToFirst()) {
                rowId = c1.getInt(0);
            }

            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
        return rowId;
    }

    /**
     * Returns the largest LoanHistory id, or 0 when the table has no rows.
     */
    private static int lastLoanId(Context context) {
        final String TAG = "LoanHistory";

        int rowId = 0;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

            String[] fields = {"id"};
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, "id desc", "0, 1");
            if (c1.moveToFirst()) {
                rowId = c1.getInt(0);
            }

            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
        return rowId;
    }

    /**
     * Returns the largest PercentHistory id, or 0 when the table has no rows.
     */
    private static int lastPercentId(Context context) {
        final String TAG = "PercentHistory";

        int rowId = 0;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

            String[] fields = {"id"};
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, "id desc", "0, 1");
            if (c1.moveToFirst()) {
                rowId = c1.getInt(0);
            }

            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
        return rowId;
    }

    /**
     * Returns the largest TimeHistory id, or 0 when the table has no rows.
     */
    private static int lastTimeId(Context context) {
        final String TAG = "TimeHistory";

        int rowId = 0;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();

            String[] fields = {"id"};
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, "id desc", "0, 1");
            if (c1.moveToFirst()) {
                rowId = c1.getInt(0);
            }

            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
        return rowId;
    }

    /**
     * Refills the list from the Dday table. It follows the same open, clear, query and close steps
     * as the VatHistory branch of load, but with its own column list and order.
     */
    private void loadDdayRows(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            // A null database leaves the list as it was, so a failed reload does not empty an
            // existing cache.
            if (db1 == null) {
                return;
            }

            if (rows == null) {
                rows = new ArrayList();
            } else {
                rows.clear();
            }

            DdayTable$DdayRow row;
            final String TAG = "Dday";
            // The positions in this array are the indexes used by the getters below. For example,
            // pos is column 12.
            String[] fields = {"id",
                    "image",
                    "memo",
                    "day_type",
                    "date",
                    "target_date",
                    "plus_day",
                    "minus_day",
                    "widget_color",
                    "text_align",
                    "text_color",
                    "text_shadow_color",
                    "pos"
            };
            // Unlike the history tables, Dday rows are sorted by pos descending, so the largest
            // pos comes first. Rows with equal pos have no defined order between them.
            String orderBy = "pos DESC";
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, orderBy);
            while (c1.moveToNext()) {
                row = new DdayTable$DdayRow();
                row.rowId = c1.getInt(0);
                row.image = c1.getString(1);
                row.memo = c1.getString(2);
                row.dayType = c1.getInt(3);
                // date and target_date are read as long values, while the other tables read date
                // as a string.
                row.date = c1.getLong(4);
                row.targetDate = c1.getLong(5);
                row.plusDay = c1.getInt(6);
                row.minusDay = c1.getInt(7);
                row.widgetColor = c1.getInt(8);
                // The stored name is turned back into the alignment value with textAlignValueOf,
                // the reverse of textAlignName in toDdayValues.
                row.textAlign = EnumNames.textAlignValueOf(c1.getString(9));
                row.textColor = c1.getInt(10);
                row.textShadowColor = c1.getInt(11);
                row.pos = c1.getInt(12);
                row.toString();

                rows.add(row);
            }
            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
    }

    /**
     * Refills the list from DiscountHistory, newest id first, with 19 columns read by position.
     */
    private void loadDiscountRows(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            if (db1 == null) {
                return;
            }

            if (rows == null) {
                rows = new ArrayList();
            } else {
                rows.clear();
            }

            DiscountHistoryTable$DiscountHistoryRow row;
            final String TAG = "DiscountHistory";
            // This list and toDiscountValues use the same 19 column names. Changing one without
            // the other breaks either the load or the save.
            String[] fields = {"id",
                    "calc_type",
                    "principal",
                    "tax_rate",
                    "rate",
                    "discount_unit",
                    "extra_rate",
                    "extra_discount_unit",
                    "extra_rate_2",
                    "extra_discount_unit_2",
                    "extra_rate_3",
                    "extra_discount_unit_3",
                    "minus_amount",
                    "extra_minus_amount",
                    "extra_minus_amount_2",
                    "extra_minus_amount_3",
                    "final_amount",
                    "memo",
                    "date"
            };
            String orderBy = "id DESC";
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, orderBy);
            while (c1.moveToNext()) {
                row = new DiscountHistoryTable$DiscountHistoryRow();
                row.rowId = c1.getInt(0);
                // calcType goes through LoanEnums.discountCalcTypeOrThrow, which reads the value
                // written by toDiscountValues.
                row.calcType = LoanEnums.parseDiscountCalcType(c1.getString(1));
                row.principal = c1.getString(2);
                row.taxRate = c1.getString(3);
                row.rate = c1.getString(4);
                row.discountUnit = c1.getString(5);
                row.extraRate = c1.getString(6);
                row.extraDiscountUnit = c1.getString(7);
                row.extraRate2 = c1.getString(8);
                row.extraDiscountUnit2 = c1.getString(9);
                row.extraRate3 = c1.getString(10);
                row.extraDiscountUnit3 = c1.getString(11);
                row.minusAmount = c1.getString(12);
                row.extraMinusAmount = c1.getString(13);
                row.extraMinusAmount2 = c1.getString(14);
                row.extraMinusAmount3 = c1.getString(15);
                row.finalAmount = c1.getString(16);
                row.memo = c1.getString(17);
                row.date = c1.getString(18);
                row.toString();

                rows.add(row);
            }
            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
    }

    /**
     * Refills the list from PercentHistory, newest id first.
     */
    private void loadPercentRows(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            if (db1 == null) {
                return;
            }

            if (rows == null) {
                rows = new ArrayList();
            } else {
                rows.clear();
            }

            PercentHistoryTable$PercentHistoryRow row;
            final String TAG = "PercentHistory";
            String[] fields = {"id",
                    "calc_type",
                    "a_value",
                    "b_value",
                    "memo",
                    "date"
            };
            String orderBy = "id DESC";
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, orderBy);
            while (c1.moveToNext()) {
                row = new PercentHistoryTable$PercentHistoryRow();
                row.rowId = c1.getInt(0);
                // calc_type comes back from its stored name through parsePercentCalcType, the
                // reverse of percentCalcTypeName in toPercentValues.
                row.calcType = LoanEnums.parsePercentCalcType(c1.getString(1));
                row.aValue = c1.getString(2);
                row.bValue = c1.getString(3);
                row.memo = c1.getString(4);
                row.date = c1.getString(5);
                row.toString();

                rows.add(row);
            }
            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
    }

    /**
     * Refills the list from HealthHistory, newest id first. Every column apart from id is read as
     * a string.
     */
    private void loadHealthRows(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            if (db1 == null) {
                return;
            }

            if (rows == null) {
                rows = new ArrayList();
            } else {
                rows.clear();
            }

            HealthHistoryTable$HealthHistoryRow row;
            final String TAG = "HealthHistory";
            String[] fields = {"id",
                    "age",
                    "gender",
                    "height",
                    "height_unit",
                    "weight",
                    "weight_unit",
                    "waist",
                    "waist_unit",
                    "neck",
                    "neck_unit",
                    "hip",
                    "hip_unit",
                    "memo",
                    "date"
            };
            String orderBy = "id DESC";
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, orderBy);
            while (c1.moveToNext()) {
                row = new HealthHistoryTable$HealthHistoryRow();
                row.rowId = c1.getInt(0);
                row.age = c1.getString(1);
                row.gender = c1.getString(2);
                row.height = c1.getString(3);
                row.heightUnit = c1.getString(4);
                row.weight = c1.getString(5);
                row.weightUnit = c1.getString(6);
                row.waist = c1.getString(7);
                row.waistUnit = c1.getString(8);
                row.neck = c1.getString(9);
                row.neckUnit = c1.getString(10);
                row.hip = c1.getString(11);
                row.hipUnit = c1.getString(12);
                row.memo = c1.getString(13);
                row.date = c1.getString(14);
                row.toString();

                rows.add(row);
            }
            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
    }

    /**
     * Refills the list from TimeHistory, newest id first. result_in_second is kept as a string,
     * not a number.
     */
    private void loadTimeRows(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            if (db1 == null) {
                return;
            }

            if (rows == null) {
                rows = new ArrayList();
            } else {
                rows.clear();
            }

            TimeHistoryTable$TimeHistoryRow row;
            final String TAG = "TimeHistory";
            String[] fields = {"id",
                    "formula",
                    "result_in_second",
                    "memo",
                    "date"
            };
            String orderBy = "id DESC";
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, orderBy);
            while (c1.moveToNext()) {
                row = new TimeHistoryTable$TimeHistoryRow();
                row.rowId = c1.getInt(0);
                row.formula = c1.getString(1);
                row.resultInSecond = c1.getString(2);
                row.memo = c1.getString(3);
                row.date = c1.getString(4);
                row.toString();

                rows.add(row);
            }
            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
    }

    /**
     * Refills the list from LoanHistory, newest id first. It reads 14 columns whose positions
     * follow the field array.
     */
    private void loadLoanRows(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            if (db1 == null) {
                return;
            }

            if (rows == null) {
                rows = new ArrayList();
            } else {
                rows.clear();
            }

            LoanHistoryTable$LoanHistoryRow row;
            final String TAG = "LoanHistory";
            String[] fields = {"id",
                    "savings_type",
                    "grace_period",
                    "principal",
                    "period",
                    "int_rate",
                    "monthly_payment",
                    "total_payment",
                    "monthly_interest",
                    "total_interest",
                    "memo",
                    "date",
                    "grace_period_unit",
                    "period_unit"
            };
            String orderBy = "id DESC";
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, orderBy);
            while (c1.moveToNext()) {
                row = new LoanHistoryTable$LoanHistoryRow();
                row.rowId = c1.getInt(0);
                // savings_type is read back from its stored name with parseRepayType.
                row.savingsType = LoanEnums.parseRepayType(c1.getString(1));
                row.gracePeriod = c1.getString(2);
                row.principal = c1.getString(3);
                row.period = c1.getString(4);
                row.intRate = c1.getString(5);
                row.monthlyPayment = c1.getString(6);
                row.totalPayment = c1.getString(7);
                row.monthlyInterest = c1.getString(8);
                row.totalInterest = c1.getString(9);
                row.memo = c1.getString(10);
                row.date = c1.getString(11);
                row.gracePeriodUnit = c1.getString(12);
                row.periodUnit = c1.getString(13);
                row.toString();

                rows.add(row);
            }
            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
    }

    /**
     * Refills the list from ShortcutWidget. These rows are keyed by widget_id and have no id
     * column.
     */
    private void loadShortcutWidgetRows(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            if (db1 == null) {
                return;
            }

            if (rows == null) {
                rows = new ArrayList();
            } else {
                rows.clear();
            }

            ShortcutWidgetTable$ShortcutWidgetRow row;
            final String TAG = "ShortcutWidget";
            String[] fields = {"widget_id",
                    "menu_id",
                    "menu_type",
            };
            // Sorting by widget_id DESC puts the largest widget id first.
            String orderBy = "widget_id DESC";
            Cursor c1 = db1.query(TAG, fields, null, null, null, null, orderBy);
            while (c1.moveToNext()) {
                row = new ShortcutWidgetTable$ShortcutWidgetRow();
                row.widgetId = c1.getInt(0);
                row.menuId = c1.getInt(1);
                // menu_type is read back from its name with menuTypeValueOf, the reverse of
                // menuTypeName.
                row.menuType = EnumNames.menuTypeValueOf(c1.getString(2));
                row.toString();

                rows.add(row);
            }
            CalcDatabaseHelper.closeInstance();
            c1.close();
        }
    }

    /**
     * Saves the menu a shortcut widget opens. A widget configured again replaces its old row, in
     * the table and in the list.
     */
    public void insertShortcutWidgetRow(Context context, ShortcutWidgetTable$ShortcutWidgetRow row) {
        long rowId;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db1 = CalcDatabaseHelper.openWritableDatabase();
            // If the database cannot be opened, the method returns before inserting, and both the
            // table and the list stay unchanged.
            if (db1 == null) {
                return;
            }
            // CONFLICT_REPLACE makes a row that breaks a uniqueness constraint replace the
            // existing row instead of failing. The call returns -1 only on an error.
            rowId = db1.insertWithOnConflict("ShortcutWidget", null, toShortcutWidgetValues(row),
                    SQLiteDatabase.CONFLICT_REPLACE);
            CalcDatabaseHelper.closeInstance();
        }

        if (rowId != -1) {
            // The loop runs from the end so that removing index i does not shift the entries still
            // to be checked. It removes every entry with this widgetId. For example, [w9, w5, w5]
            // with w5 reinserted drops indexes 2 and 1, leaving [w9].
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (((ShortcutWidgetTable$ShortcutWidgetRow) rows.get(i)).widgetId == row.widgetId) {
                    rows.remove(i);
                }
            }
            // The new row then goes in at the front: [w5, w9] in the example above.
            rows.add(0, row);
        }
    }

    // The names some callers use for the members above.

    public static RowCache forContext(Context context) {
        // Returns the LoanHistory cache (kind 3), whatever screen calls it.
        return getLoanCache(context);
    }

    /**
     * Always inserts into the Dday table, so the same kind limits as insertDdayRow apply.
     */
    public void addRow(Context context, DdayTable$DdayRow row) {
        insertDdayRow(context, row);
    }

    /**
     * Same result as countRows, including the shortcut of using the list size when the list is
     * non-empty.
     */
    public int count(Context context) {
        return countRows(context);
    }

    /**
     * Same as clearRows. The table is emptied, and the list is cleared only if rows were removed.
     */
    public void deleteAllRows(Context context) {
        clearRows(context);
    }

    /**
     * Returns the largest id in the kind's table, or 0 when the table is empty.
     */
    public int getMaxId(Context context) {
        return lastRowId(context);
    }

    /**
     * Returns the same value as getMaxId, since both delegate to lastRowId.
     */
    public int getLastId(Context context) {
        return lastRowId(context);
    }

    /**
     * Each toContentValues overload is picked at compile time by the row's declared type and
     * forwards to the matching toXValues method.
     */
    public static ContentValues toContentValues(HealthHistoryTable$HealthHistoryRow row) {
        return toHealthValues(row);
    }

    public static ContentValues toContentValues(LoanHistoryTable$LoanHistoryRow row) {
        return toLoanValues(row);
    }

    public static ContentValues toContentValues(PercentHistoryTable$PercentHistoryRow row) {
        return toPercentValues(row);
    }

    public static ContentValues toContentValues(VatHistoryTable$VatHistoryRow row) {
        return toVatValues(row);
    }
}
