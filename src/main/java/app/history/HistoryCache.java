/*
 * Keeps an in-memory list of history rows for one SQLite table per instance, and changes that list
 * only after the matching database insert, update or delete reports success. The int type chosen
 * at construction routes each public method through a switch or if-chain to private per-table
 * helpers, and the fallback branches work on UnitPriceHistory or on a table picked from type.
 * Database steps lock the object returned by CalcDatabaseHelper.getInstance, open a writable
 * database and run one query or change; the load, count, add, update and clear paths then call
 * closeInstance. Static getters create one cache per table on first use and load it at once, and
 * rows are held highest id first so the add methods can prepend. The ...Values methods build
 * ContentValues whose column names the load methods read back.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.db.DdayWidgetTable$DdayWidgetRow;
import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;
import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;
import com.bellatia.calc.loan.db.MenuTable$MenuRow;
import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.calc.loan.db.ShoppingHistoryTable;
import com.bellatia.calc.loan.db.SizeHistoryTable$SizeHistoryRow;
import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;
import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;
import com.bellatia.libjee.utils.PApplication;

import app.misc.DateTime;
import app.loan.util.LoanEnums;
import app.loan.util.EnumNames;
import size.Gender;
import size.SizeCategory;
import sort.RowComparator;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One instance caches one table's rows; the instance's type decides which table every later call
 * reads or changes.
 */
public final class HistoryCache {
    /**
     * Any value outside 0 to 8 reaches the default or else branches, which read and write
     * UnitPriceHistory in reload, getLastId, removeRow and deleteAllExcept.
     */
    public final int type; // 0: calc, 1: dday widget, 2: fuel, 3: interest, 4: menu, 5: salary, 6: shopping, 7: size, 8: tip, 9: unit price
    /**
     * Raw list whose element class follows type. The load methods clear and refill this same list
     * object rather than replacing it, so a list a caller got from getRows reflects later reloads
     * and adds.
     */
    public ArrayList rows;

    /**
     * Static slots filled lazily by the matching getters below; once set, a getter returns the
     * stored object and ignores the Context it is given, except for the menu getter.
     */
    public static HistoryCache calcInstance;
    public static HistoryCache ddayWidgetInstance;
    public static HistoryCache fuelInstance;
    public static HistoryCache interestInstance;
    public static HistoryCache menuInstance;
    public static HistoryCache salaryInstance;
    public static HistoryCache shoppingInstance;
    public static HistoryCache sizeInstance;
    public static HistoryCache tipInstance;
    public static HistoryCache unitPriceInstance;

    /**
     * Builds an empty list before calling reload, so the load helpers take their clear branch here
     * rather than their null branch. If the database cannot be opened, the cache starts empty.
     */
    public HistoryCache(Context context, int type) {
        this.type = type;
        rows = new ArrayList();
        reload(context);
    }

    /**
     * Creates and loads the calc cache on the first call; later calls return the stored object
     * without touching the database, so rows may lag behind the table until reload is called.
     */
    public static HistoryCache getCalcInstance(Context context) {
        if (calcInstance == null)
            calcInstance = new HistoryCache(context, 0);

        return calcInstance;
    }

    public static HistoryCache getDdayWidgetInstance(Context context) {
        if (ddayWidgetInstance == null)
            ddayWidgetInstance = new HistoryCache(context, 1);

        return ddayWidgetInstance;
    }

    public static HistoryCache getFuelInstance(Context context) {
        if (fuelInstance == null)
            fuelInstance = new HistoryCache(context, 2);

        return fuelInstance;
    }

    public static HistoryCache getInterestInstance(Context context) {
        if (interestInstance == null)
            interestInstance = new HistoryCache(context, 3);

        return interestInstance;
    }

    /**
     * Unlike the other getters, this one reloads an existing menu cache on each call, so the
     * feature flag and locale checks in loadMenu are applied again with the current Context.
     */
    public static HistoryCache getMenuInstance(Context context) {
        if (menuInstance == null)
            menuInstance = new HistoryCache(context, 4);
        else
            menuInstance.reload(context);

        return menuInstance;
    }

    public static HistoryCache getSalaryInstance(Context context) {
        if (salaryInstance == null)
            salaryInstance = new HistoryCache(context, 5);

        return salaryInstance;
    }

    public static HistoryCache getShoppingInstance(Context context) {
        if (shoppingInstance == null)
            shoppingInstance = new HistoryCache(context, 6);

        return shoppingInstance;
    }

    public static HistoryCache getSizeInstance(Context context) {
        if (sizeInstance == null)
            sizeInstance = new HistoryCache(context, 7);

        return sizeInstance;
    }

    public static HistoryCache getTipInstance(Context context) {
        if (tipInstance == null)
            tipInstance = new HistoryCache(context, 8);

        return tipInstance;
    }

    public static HistoryCache getUnitPriceInstance(Context context) {
        if (unitPriceInstance == null)
            unitPriceInstance = new HistoryCache(context, 9);

        return unitPriceInstance;
    }

    /**
     * Returns the highest stored id for this type's table, or 0 when that table is empty. Types 1,
     * 4 and 9 fall to the final branch and read UnitPriceHistory.
     */
    public final int getLastId(Context context) {
        if (type == 0) {
            return getLastCalcId(context);
        } else if (type == 2) {
            return getLastFuelId(context);
        } else if (type == 3) {
            return getLastInterestId(context);
        } else if (type == 5) {
            return getLastSalaryId(context);
        } else if (type == 6) {
            return getLastShoppingId(context);
        } else if (type == 7) {
            return getLastSizeId(context);
        } else if (type == 8) {
            return getLastTipId(context);
        } else {
            // Lock the helper object so the open, query and closeInstance sequence does not
            // interleave with another caller holding the same lock.
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                int lastId = 0;
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                // Ordering by id descending with limit "0, 1" (offset 0, one row) yields the
                // single largest id; for ids 3, 7 and 5 the cursor holds 7.
                Cursor c = db.query("UnitPriceHistory", new String[] {"id"}, null, null, null, null, "id desc", "0, 1");
                if (c.moveToFirst()) {
                    lastId = c.getInt(0);
                }
                CalcDatabaseHelper.closeInstance();
                c.close();
                return lastId;
            }
        }
    }

    /**
     * Discards the cached rows and reads them again from the table that type selects. Each helper
     * leaves the list untouched when the database cannot be opened, because the null check comes
     * before the clear.
     */
    public final void reload(Context context) {
        switch (type){
            case 0:
                loadCalc(context);
                break;
            case 1:
                loadDdayWidget(context);
                break;
            case 2:
                loadFuel(context);
                break;
            case 3:
                loadInterest(context);
                break;
            case 4:
                loadMenu(context);
                break;
            case 5:
                loadSalary(context);
                break;
            case 6:
                loadShopping(context);
                break;
            case 7:
                loadSize(context);
                break;
            case 8:
                loadTip(context);
                break;
            default:
                // Reached by type 9 and by any value not listed above; loads UnitPriceHistory
                // rows.
                synchronized (CalcDatabaseHelper.getInstance(context)) {
                    SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                    // Returning before the clear keeps the previously cached rows when no database
                    // is available.
                    if (db == null)
                        break;

                    // The constructor already creates the list, so the null branch only matters if
                    // rows was set to null from outside.
                    if (rows == null) {
                        rows = new ArrayList<UnitPriceHistoryTable$UnitPriceHistoryRow>();
                    } else {
                        rows.clear();
                    }

                    // Ordering by id descending makes index 0 the newest row, which matches the
                    // add methods that insert at index 0.
                    Cursor c = db.query("UnitPriceHistory",
                            new String[]{"id", "memo", "date"},
                            null, null, null, null, "id DESC");

                    while (c.moveToNext()) {
                        UnitPriceHistoryTable$UnitPriceHistoryRow item = new UnitPriceHistoryTable$UnitPriceHistoryRow();
                        item.rowId = c.getInt(0);
                        item.memo = c.getString(1);
                        item.date = c.getString(2);

                        item.toString();

                        rows.add(item);
                    }

                    CalcDatabaseHelper.closeInstance();
                    c.close();
                }
                break;
        }

    }

    /**
     * Returns the cached row count, and queries the table only when the cache is empty. A
     * non-empty cache is trusted even if the table changed after the last reload; types 4 and 7
     * count Menu and SizeHistory, while types 1 and 9 count UnitPriceHistory here.
     */
    public final int count(Context context){
        switch (type){
            case 0:
                return countCalc(context);
            case 2:
                return countFuel(context);
            case 3:
                return countInterest(context);
            case 5:
                return countSalary(context);
            case 6:
                return countShopping(context);
            case 8:
                return countTip(context);
            default:
                // The cached size is returned as is when non-empty; only an empty cache triggers a
                // COUNT query.
                int count = rows.size();
                if (count == 0) {
                    synchronized (CalcDatabaseHelper.getInstance(context)) {
                        SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                        // Example: type 7 counts SizeHistory, type 4 counts Menu, and types 1 and
                        // 9 both count UnitPriceHistory.
                        String table = type == 7 ? "SizeHistory" : (type == 4 ? "Menu" : "UnitPriceHistory");
                        Cursor c = db.query(table, new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                        if (c.moveToFirst())
                            count = c.getInt(0);
                        CalcDatabaseHelper.closeInstance();
                        c.close();
                    }
                }
                return count;
        }
    }

    /**
     * Maps a calc row to the CalcHistory columns that loadCalc reads back in the same order; rowId
     * is written explicitly, so the insert uses the caller's id rather than one SQLite picks.
     */
    public static ContentValues calcValues(CalcHistoryTable$CalcHistoryRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("formula", p.formula);
        values.put("result", p.result);
        values.put("info", p.info);
        values.put("memo", p.memo);
        values.put("date", p.date);
        return values;
    }

    /**
     * Enum-like fields are stored as names through LoanEnums, and loadFuel turns them back with
     * parseFuelCalcType and parseFuelUnitType; the numeric fields stay strings both ways.
     */
    public static ContentValues fuelValues(FuelHistoryTable$FuelHistoryRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("calc_type", LoanEnums.fuelCalcTypeName(p.calcType));
        values.put("fuel_unit", LoanEnums.fuelUnitName(p.unitType));
        values.put("fuel_amount", p.fuelAmount);
        values.put("fuel_distance", p.fuelDistance);
        values.put("fuel_economy", p.fuelEconomy);
        values.put("fuel_price", p.fuelPrice);
        values.put("memo", p.memo);
        values.put("date", p.date);
        return values;
    }

    /**
     * Writes every InterestHistory column that loadInterest reads, including period_unit last. The
     * amount and amount2 fields are written as they stand on the given row.
     */
    public static ContentValues interestValues(InterestHistoryTable$InterestHistoryRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("savings_type", LoanEnums.savingsTypeName(p.savingsType));
        values.put("interest_type", LoanEnums.interestTypeName(p.interestType));
        values.put("calc_type", LoanEnums.calcTypeName(p.calcType));
        values.put("amount", p.amount);
        values.put("period", p.period);
        values.put("int_rate", p.intRate);
        values.put("tax_rate", p.taxRate);
        // ignoreFirstMonth is a Boolean object; unboxing it means it must not be null.
        // loadInterest treats only a stored 1 as true.
        values.put("ignore_first_month", p.ignoreFirstMonth.booleanValue() ? 1 : 0);
        values.put("amount2", p.amount2);
        values.put("expected_deposit", p.expectedDeposit);
        values.put("total_principal", p.totalPrincipal);
        values.put("pretax_interest", p.pretaxInterest);
        values.put("taxes", p.taxes);
        values.put("aftertax_interest", p.aftertaxInterest);
        values.put("total_savings", p.totalSavings);
        values.put("apr", p.apr);
        values.put("memo", p.memo);
        values.put("date", p.date);
        values.put("period_unit", p.periodUnit);
        return values;
    }

    /**
     * Maps a menu row to the Menu table; the order field goes to column pos and enabled goes to
     * column star.
     */
    public static ContentValues menuValues(MenuTable$MenuRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("menu_type", EnumNames.menuTypeName(p.menuType));
        values.put("pos", p.order);
        // loadMenu reads this column back as enabled only when it holds 1.
        values.put("star", p.enabled);
        return values;
    }

    /**
     * The salary type is stored by name; loadSalary converts it back with
     * LoanEnums.salaryTypeOrThrow.
     */
    public static ContentValues salaryValues(SalaryHistoryTable$SalaryHistoryRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("salary_type", LoanEnums.salaryTypeName(p.salaryType));
        values.put("salary_amount", p.salaryAmount);
        values.put("non_taxable_amount", p.nonTaxableAmount);
        values.put("dependent_family_no", p.dependentFamilyNo);
        values.put("under_20_children_no", p.under20ChildrenNo);
        values.put("memo", p.memo);
        values.put("date", p.date);
        return values;
    }

    /**
     * Only id, memo and date are stored for a shopping entry.
     */
    public static ContentValues shoppingValues(ShoppingHistoryTable.ShoppingHistoryRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("memo", p.memo);
        values.put("date", p.date);
        return values;
    }

    /**
     * label and count map to columns that do not share their names; loadSize reads the same
     * mapping back.
     */
    public static ContentValues sizeValues(SizeHistoryTable$SizeHistoryRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("display_type", EnumNames.displayTypeName(p.dimension));
        // Enum constants are stored by name(), and loadSize restores them with valueOf, so
        // renaming a Gender or SizeCategory constant leaves older rows unreadable.
        values.put("gender_type", p.sizeKind.name());
        values.put("entry", p.unitKind.name());
        values.put("column_name", p.label);
        values.put("row", p.count);
        values.put("memo", p.memo);
        values.put("date", p.date);
        return values;
    }

    /**
     * Tip amounts are stored as the strings held on the row, and loadTip reads them back
     * unchanged.
     */
    public static ContentValues tipValues(TipHistoryTable$TipHistoryRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("bill_amount", p.billAmount);
        values.put("tip_percent", p.tipPercent);
        values.put("sales_tax", p.salesTax);
        values.put("num_people", p.numPeople);
        values.put("memo", p.memo);
        values.put("date", p.date);
        return values;
    }

    /**
     * Only id, memo and date are stored for a unit price entry.
     */
    public static ContentValues unitPriceValues(UnitPriceHistoryTable$UnitPriceHistoryRow p) {
        ContentValues values = new ContentValues();
        values.put("id", p.rowId);
        values.put("memo", p.memo);
        values.put("date", p.date);
        return values;
    }

    /**
     * Inserts a calc row and, on success, places it first in the cache. The id comes from
     * getLastId, which picks its table from this instance's type, so the id is only the next
     * CalcHistory id on the type 0 cache.
     */
    public final void addCalc(PApplication application, CalcHistoryTable$CalcHistoryRow p) {
        CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(application);

        // An id of -1 marks a new row: it gets the highest stored id plus one and the current
        // time, so ids 3, 7 and 5 give 8, and an empty table gives 1. Any other id is inserted as
        // given, with its own date.
        if (p.rowId == -1) {
            p.rowId = getLastId(application);
            ++p.rowId;

            DateTime date = new DateTime();
            p.date = date.toString();
        }

        // SQLiteDatabase.insert returns -1 on failure, and that value is kept when the insert is
        // not reached.
        long rowId = -1;
        synchronized (dbHelper) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            rowId = db.insert("CalcHistory", null, calcValues(p));
            CalcDatabaseHelper.closeInstance();
        }

        // A failed insert leaves the cache as it was.
        if (rowId == -1)
            return;

        // Prepending keeps the newest row first, matching the id-descending order of the load
        // methods.
        rows.add(0, p);

        int index = rows.indexOf(p);
    }

    /**
     * Same steps as addCalc for UnitPriceHistory.
     */
    public final void addUnitPrice(Context context, UnitPriceHistoryTable$UnitPriceHistoryRow p) {
        // The id for a new row comes from getLastId, which reads UnitPriceHistory for types 1, 4
        // and 9.
        CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(context);

        if (p.rowId == -1) {
            p.rowId = getLastId(context);
            ++p.rowId;

            DateTime date = new DateTime();
            p.date = date.toString();
        }

        long rowId = -1;
        synchronized (dbHelper) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            rowId = db.insert("UnitPriceHistory", null, unitPriceValues(p));
            CalcDatabaseHelper.closeInstance();
        }

        if (rowId == -1)
            return;

        rows.add(0, p);

        int index = rows.indexOf(p);
    }

    /**
     * Writes the row over the UnitPriceHistory row with the same id, then swaps the given object
     * into the cache in place of the cached row with that id.
     */
    public final void updateUnitPrice(Context context, UnitPriceHistoryTable$UnitPriceHistoryRow p) {
        boolean updated = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            // The where clause is built from the numeric id, so only the row with exactly that id
            // is touched; a return of 0 means no such row exists.
            int ret = db.update("UnitPriceHistory", unitPriceValues(p), "id=" + p.rowId, null);
            if (ret > 0)
                updated = true;
            CalcDatabaseHelper.closeInstance();
        }

        // Nothing in the cache changes when the database changed no row.
        if (!updated)
            return;

        // Only the first cached row with a matching id is replaced; if none is cached, the table
        // is updated but the cache is left unchanged.
        for (int i = 0; i < rows.size(); i++) {
            UnitPriceHistoryTable$UnitPriceHistoryRow row = (UnitPriceHistoryTable$UnitPriceHistoryRow) rows.get(i);
            if (row.rowId == p.rowId) {
                rows.set(i, p);
                break;
            }
        }

        int index = rows.indexOf(p);
    }

    /**
     * Deletes one row by id from this type's table and drops it from the cache. Type 1 matches on
     * widget id rather than id; types 4 and 9 both delete from UnitPriceHistory.
     */
    public final void removeRow(Context context, int rowId) {
        if (type == 0){
            deleteCalc(context, rowId);
        } else if (type == 1){
            deleteDdayWidget(context, rowId);
        } else if (type == 2){
            deleteFuel(context, rowId);
        }else if (type == 3){
            deleteInterest(context, rowId);
        } else if (type == 5){
            deleteSalary(context, rowId);
        } else if (type == 6){
            deleteShopping(context, rowId);
        } else if (type == 7){
            deleteSize(context, rowId);
        } else if (type == 8){
            deleteTip(context, rowId);
        } else {
            // The cache loses at most one matching row, and only when the database reports a
            // deletion.
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                int ret = db.delete("UnitPriceHistory", "id=" + rowId, null);
                if (ret > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        UnitPriceHistoryTable$UnitPriceHistoryRow row = (UnitPriceHistoryTable$UnitPriceHistoryRow) rows.get(i);
                        if (row.rowId == rowId) {
                            rows.remove(row);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every row except the one with the given id, from both the table and the cache. Type
     * 6 uses ShoppingHistory; every other type deletes from UnitPriceHistory.
     */
    public final void deleteAllExcept(Context context, int rowId) {
        if (type == 6) {
            deleteShoppingExcept(context, rowId);
        } else {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                // When no other rows exist the delete returns 0 and the cache is not walked.
                int ret = db.delete("UnitPriceHistory", "id!=" + rowId, null);
                if (ret > 0) {
                    // The index only moves past kept rows, because remove shifts later rows down.
                    // Example with ids 9, 7, 5 and 7 kept: 9 is removed at index 0, 7 is kept so
                    // the index moves to 1, then 5 is removed there, leaving only 7.
                    for (int i = 0; i < rows.size(); ) {
                        UnitPriceHistoryTable$UnitPriceHistoryRow row = (UnitPriceHistoryTable$UnitPriceHistoryRow) rows.get(i);
                        if (row.rowId == rowId)
                            ++i;
                        else
                            rows.remove(i);
                    }
                }
                CalcDatabaseHelper.closeInstance();
            }
        }
    }

    /**
     * Deletes every row of this type's table and clears the cache only when at least one row was
     * deleted, so on an empty table the cache is left alone. Types 6, 7 and 9 delete from their
     * own tables, and the remaining types other than 0, 2, 3 and 5 delete from TipHistory.
     */
    public final void clearAll(Context context){
        // Types 0, 2, 3 and 5 use their own clear helpers; every other type takes the shared
        // branch below.
        if (type == 0) {
            clearCalc(context);
        } else if (type == 2) {
            clearFuel(context);
        } else if (type == 3) {
            clearInterest(context);
        } else if (type == 5) {
            clearSalary(context);
        } else {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                // Example: type 6 clears ShoppingHistory, 7 clears SizeHistory, 9 clears
                // UnitPriceHistory, and 1, 4 and 8 clear TipHistory.
                String table = type == 6 ? "ShoppingHistory" : (type == 7 ? "SizeHistory" : (type == 9 ? "UnitPriceHistory" : "TipHistory"));
                int ret = db.delete(table, null, null);
                if (ret > 0) {
                    rows.clear();
                }
                CalcDatabaseHelper.closeInstance();
            }
        }
    }

    /**
     * Reads the largest CalcHistory id with the same descending, one-row query as the other
     * last-id helpers; returns 0 for an empty table.
     */
    private static int getLastCalcId(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            int lastId = 0;
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            Cursor c = db.query("CalcHistory", new String[] {"id"}, null, null, null, null, "id desc", "0, 1");
            if(c.moveToFirst())
                lastId = c.getInt(0);

            CalcDatabaseHelper.closeInstance();
            c.close();
            return lastId;
        }
    }

    /**
     * Deletes all CalcHistory rows; the result and the cache clear both depend on at least one row
     * being deleted, so an empty table returns false.
     */
    private boolean clearCalc(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean cleared = false;
            int ret = db.delete("CalcHistory", null, null);
            if (ret > 0) {
                cleared = true;
                rows.clear();
            }
            CalcDatabaseHelper.closeInstance();
            return cleared;
        }
    }

    /**
     * Returns the cached row count unless the cache is empty, in which case it asks the database
     * for COUNT(id) of CalcHistory.
     */
    private int countCalc(Context context) {
        int count = rows.size();
        if (count == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                Cursor c = db.query("CalcHistory", new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                // An empty result cursor leaves count at the cached size, which is 0 here.
                if (c.moveToFirst())
                    count = c.getInt(0);
                CalcDatabaseHelper.closeInstance();
                c.close();
            }
        }
        return count;
    }

    /**
     * Deletes the CalcHistory row with this id. It returns true only when the database deleted a
     * row and that row was also found in the cache, so a row missing from the cache gives false
     * even though it was removed.
     */
    private boolean deleteCalc(Context context, int rowId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("CalcHistory", "id=" + rowId, null);
            if (ret > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    CalcHistoryTable$CalcHistoryRow row = (CalcHistoryTable$CalcHistoryRow) rows.get(i);
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Replaces the cached calc rows with every CalcHistory row, newest id first.
     */
    private void loadCalc(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<CalcHistoryTable$CalcHistoryRow>();
            } else {
                rows.clear();
            }

            // The column order here fixes the cursor indexes 0 to 5 used just below, so adding or
            // moving a column means changing both.
            Cursor c = db.query("CalcHistory",
                    new String[] {"id", "formula", "result",
                            "info", "memo", "date"},
                    null, null, null, null, "id DESC");

            while (c.moveToNext()) {
                CalcHistoryTable$CalcHistoryRow item = new CalcHistoryTable$CalcHistoryRow();
                item.rowId = c.getInt(0);
                item.formula = c.getString(1);
                item.result = c.getString(2);
                item.info = c.getString(3);
                item.memo = c.getString(4);
                item.date = c.getString(5);

                item.toString();

                rows.add(item);
            }

            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * D-day widget rows are keyed by widget_id rather than id, and are loaded in descending
     * widget_id order.
     */
    private void loadDdayWidget(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<DdayWidgetTable$DdayWidgetRow>();
            } else {
                rows.clear();
            }

            Cursor c = db.query("DdayWidget",
                    new String[] {"widget_id", "dday_id"},
                    null, null, null, null, "widget_id DESC");

            while (c.moveToNext()) {
                DdayWidgetTable$DdayWidgetRow item = new DdayWidgetTable$DdayWidgetRow();
                item.widgetId = c.getInt(0);
                item.ddayId = c.getInt(1);

                item.toString();

                rows.add(item);
            }

            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * Rewrites both columns of the DdayWidget row whose widget_id matches, then swaps p into the
     * cache in place of the cached row with that widget id.
     */
    public final void updateDdayWidget(Context context, DdayWidgetTable$DdayWidgetRow p) {
        boolean updated = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("widget_id", p.widgetId);
            values.put("dday_id", p.ddayId);
            // Because widget_id is both the key and a written value, this call cannot move a row
            // to another widget id; it only changes dday_id.
            int ret = db.update("DdayWidget", values, "widget_id=" + p.widgetId, null);
            if (ret > 0)
                updated = true;

            CalcDatabaseHelper.closeInstance();
        }

        if (!updated)
            return;

        for (int i = 0; i < rows.size(); i++) {
            DdayWidgetTable$DdayWidgetRow row = (DdayWidgetTable$DdayWidgetRow) rows.get(i);
            if (row.widgetId == p.widgetId) {
                rows.set(i, p);
                break;
            }
        }

        int index = rows.indexOf(p);
    }

    /**
     * Removes the DdayWidget row with this widget id. Like the other delete helpers, it returns
     * true only when the row was found in the cache as well as in the table.
     */
    private boolean deleteDdayWidget(Context context, int widgetId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("DdayWidget", "widget_id=" + widgetId, null);
            if (ret > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    DdayWidgetTable$DdayWidgetRow row = (DdayWidgetTable$DdayWidgetRow) rows.get(i);
                    if (row.widgetId == widgetId) {
                        rows.remove(row);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Linear search of the cache only, with no database access; the argument is compared with
     * widgetId and null is returned when no row matches.
     */
    public final DdayWidgetTable$DdayWidgetRow findDdayWidgetRow(int rowId) {
        for (int i = 0; i < rows.size(); i++) {
            DdayWidgetTable$DdayWidgetRow row = (DdayWidgetTable$DdayWidgetRow) rows.get(i);
            if (row.widgetId == rowId)
                return row;
        }
        return null;
    }

    /**
     * Same descending, one-row id query as getLastCalcId, on FuelHistory.
     */
    private static int getLastFuelId(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            int lastId = 0;
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            Cursor c = db.query("FuelHistory", new String[] {"id"}, null, null, null, null, "id desc", "0, 1");
            if(c.moveToFirst())
                lastId = c.getInt(0);

            CalcDatabaseHelper.closeInstance();
            c.close();
            return lastId;
        }
    }

    /**
     * Replaces the cached fuel rows with every FuelHistory row, newest id first.
     */
    private void loadFuel(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<FuelHistoryTable$FuelHistoryRow>();
            } else {
                rows.clear();
            }

            Cursor c = db.query("FuelHistory",
                    new String[] {"id", "calc_type", "fuel_unit",
                            "fuel_amount", "fuel_distance", "fuel_economy",
                            "fuel_price", "memo", "date"},
                    null, null, null, null, "id DESC");

            while (c.moveToNext()) {
                FuelHistoryTable$FuelHistoryRow item = new FuelHistoryTable$FuelHistoryRow();
                item.rowId = c.getInt(0);
                // The stored names are turned back into values with LoanEnums, the reverse of what
                // fuelValues writes.
                item.calcType = LoanEnums.parseFuelCalcType(c.getString(1));
                item.unitType = LoanEnums.parseFuelUnitType(c.getString(2));
                item.fuelAmount = c.getString(3);
                item.fuelDistance = c.getString(4);
                item.fuelEconomy = c.getString(5);
                item.fuelPrice = c.getString(6);
                item.memo = c.getString(7);
                item.date = c.getString(8);

                item.toString();

                rows.add(item);
            }

            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * Deletes the FuelHistory row with this id; returns true only when the row was also found and
     * removed from the cache.
     */
    private boolean deleteFuel(Context context, int rowId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("FuelHistory", "id=" + rowId, null);
            if (ret > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    FuelHistoryTable$FuelHistoryRow row = (FuelHistoryTable$FuelHistoryRow) rows.get(i);
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Clears the cache only when at least one FuelHistory row was deleted, and returns whether
     * that happened.
     */
    private boolean clearFuel(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean cleared = false;
            int ret = db.delete("FuelHistory", null, null);
            if (ret > 0) {
                cleared = true;
                rows.clear();
            }
            CalcDatabaseHelper.closeInstance();
            return cleared;
        }
    }

    /**
     * Non-empty caches are counted in memory; an empty cache falls back to COUNT(id) on
     * FuelHistory.
     */
    private int countFuel(Context context) {
        int count = rows.size();
        if (count == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                Cursor c = db.query("FuelHistory", new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c.moveToFirst())
                    count = c.getInt(0);
                CalcDatabaseHelper.closeInstance();
                c.close();
            }
        }
        return count;
    }

    /**
     * Same descending, one-row id query as getLastCalcId, on InterestHistory.
     */
    private static int getLastInterestId(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            int lastId = 0;
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            Cursor c = db.query("InterestHistory", new String[] {"id"}, null, null, null, null, "id desc", "0, 1");
            if(c.moveToFirst())
                lastId = c.getInt(0);

            CalcDatabaseHelper.closeInstance();
            c.close();
            return lastId;
        }
    }

    /**
     * Replaces the cached interest rows with every InterestHistory row, newest id first.
     */
    private void loadInterest(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<InterestHistoryTable$InterestHistoryRow>();
            } else {
                rows.clear();
            }

            Cursor c = db.query("InterestHistory",
                    new String[] {"id", "savings_type", "interest_type", "calc_type", "amount", "period", "int_rate",
                            "tax_rate", "ignore_first_month", "amount2", "expected_deposit", "total_principal",
                            "pretax_interest", "taxes", "aftertax_interest", "total_savings", "apr", "memo", "date",
                            "period_unit"},
                    null, null, null, null, "id DESC");

            while (c.moveToNext()) {
                InterestHistoryTable$InterestHistoryRow item = new InterestHistoryTable$InterestHistoryRow();
                item.rowId = c.getInt(0);
                item.savingsType = LoanEnums.parseSavingsType(c.getString(1));
                item.interestType = LoanEnums.parseInterestType(c.getString(2));
                item.calcType = LoanEnums.parseCalcType(c.getString(3));
                item.amount = c.getString(4);
                item.period = c.getString(5);
                item.intRate = c.getString(6);
                item.taxRate = c.getString(7);
                // Only a stored 1 becomes true; 0, NULL (read as 0) or any other number becomes
                // false.
                item.ignoreFirstMonth = c.getInt(8) == 1;
                item.amount2 = c.getString(9);
                item.expectedDeposit = c.getString(10);
                item.totalPrincipal = c.getString(11);
                item.pretaxInterest = c.getString(12);
                item.taxes = c.getString(13);
                item.aftertaxInterest = c.getString(14);
                item.totalSavings = c.getString(15);
                item.apr = c.getString(16);
                item.memo = c.getString(17);
                item.date = c.getString(18);
                item.periodUnit = c.getString(19);

                // The cache receives the result of item.clone(), not item itself, and only that
                // clone may have its amounts swapped below.
                InterestHistoryTable$InterestHistoryRow copy = item.clone();
                // for savings type 1 with calc type 1 the two amounts are kept in swapped order
                if (item.savingsType == 1 && item.calcType == 1) {
                    String amount = copy.amount;
                    copy.amount = copy.amount2;
                    copy.amount2 = amount;
                }

                copy.toString();

                rows.add(copy);
            }

            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * Deletes the InterestHistory row with this id; returns true only when it was also removed
     * from the cache.
     */
    private boolean deleteInterest(Context context, int rowId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("InterestHistory", "id=" + rowId, null);
            if (ret > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    InterestHistoryTable$InterestHistoryRow row = (InterestHistoryTable$InterestHistoryRow) rows.get(i);
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Clears the cache only when at least one InterestHistory row was deleted, and returns whether
     * that happened.
     */
    private boolean clearInterest(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean cleared = false;
            int ret = db.delete("InterestHistory", null, null);
            if (ret > 0) {
                cleared = true;
                rows.clear();
            }
            CalcDatabaseHelper.closeInstance();
            return cleared;
        }
    }

    /**
     * Non-empty caches are counted in memory; an empty cache falls back to COUNT(id) on
     * InterestHistory.
     */
    private int countInterest(Context context) {
        int count = rows.size();
        if (count == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                Cursor c = db.query("InterestHistory", new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c.moveToFirst())
                    count = c.getInt(0);
                CalcDatabaseHelper.closeInstance();
                c.close();
            }
        }
        return count;
    }

    /**
     * Writes memo and date over the ShoppingHistory row with the same id, then swaps p into the
     * cache in place of the cached row with that id, if there is one.
     */
    public final void updateShopping(Context context, ShoppingHistoryTable.ShoppingHistoryRow p) {
        boolean updated = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            int ret = db.update("ShoppingHistory", shoppingValues(p), "id=" + p.rowId, null);
            if (ret > 0)
                updated = true;
            CalcDatabaseHelper.closeInstance();
        }

        if (!updated)
            return;

        for (int i = 0; i < rows.size(); i++) {
            ShoppingHistoryTable.ShoppingHistoryRow row = (ShoppingHistoryTable.ShoppingHistoryRow) rows.get(i);
            if (row.rowId == p.rowId) {
                rows.set(i, p);
                break;
            }
        }

        int index = rows.indexOf(p);
    }

    /**
     * Same steps as addCalc on ShoppingHistory; the id for a new row is only the next
     * ShoppingHistory id when this cache has type 6.
     */
    public final void addShopping(Context context, ShoppingHistoryTable.ShoppingHistoryRow p) {
        CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(context);

        if (p.rowId == -1) {
            p.rowId = getLastId(context);
            ++p.rowId;

            DateTime date = new DateTime();
            p.date = date.toString();
        }

        long rowId = -1;
        synchronized (dbHelper) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            rowId = db.insert("ShoppingHistory", null, shoppingValues(p));
            CalcDatabaseHelper.closeInstance();
        }

        if (rowId == -1)
            return;

        rows.add(0, p);

        int index = rows.indexOf(p);
    }

    /**
     * Same descending, one-row id query as getLastCalcId, on SalaryHistory.
     */
    private static int getLastSalaryId(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            int lastId = 0;
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            Cursor c = db.query("SalaryHistory", new String[] {"id"}, null, null, null, null, "id desc", "0, 1");
            if(c.moveToFirst())
                lastId = c.getInt(0);

            CalcDatabaseHelper.closeInstance();
            c.close();
            return lastId;
        }
    }

    /**
     * Replaces the cached salary rows with every SalaryHistory row, newest id first.
     */
    private void loadSalary(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<SalaryHistoryTable$SalaryHistoryRow>();
            } else {
                rows.clear();
            }

            Cursor c = db.query("SalaryHistory",
                    new String[] {"id", "salary_type", "salary_amount",
                            "non_taxable_amount", "dependent_family_no",
                            "under_20_children_no", "memo", "date"},
                    null, null, null, null, "id DESC");

            while (c.moveToNext()) {
                SalaryHistoryTable$SalaryHistoryRow item = new SalaryHistoryTable$SalaryHistoryRow();
                item.rowId = c.getInt(0);
                // Converts the stored type name back with LoanEnums.salaryTypeOrThrow, the
                // counterpart of salaryTypeName in salaryValues.
                item.salaryType = LoanEnums.salaryTypeOrThrow(c.getString(1));
                item.salaryAmount = c.getString(2);
                item.nonTaxableAmount = c.getString(3);
                item.dependentFamilyNo = c.getString(4);
                item.under20ChildrenNo = c.getString(5);
                item.memo = c.getString(6);
                item.date = c.getString(7);

                item.toString();

                rows.add(item);
            }

            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * Deletes the SalaryHistory row with this id; returns true only when it was also removed from
     * the cache.
     */
    private boolean deleteSalary(Context context, int rowId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("SalaryHistory", "id=" + rowId, null);
            if (ret > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    SalaryHistoryTable$SalaryHistoryRow row = (SalaryHistoryTable$SalaryHistoryRow) rows.get(i);
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Clears the cache only when at least one SalaryHistory row was deleted, and returns whether
     * that happened.
     */
    private boolean clearSalary(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean cleared = false;
            int ret = db.delete("SalaryHistory", null, null);
            if (ret > 0) {
                cleared = true;
                rows.clear();
            }
            CalcDatabaseHelper.closeInstance();
            return cleared;
        }
    }

    /**
     * Non-empty caches are counted in memory; an empty cache falls back to COUNT(id) on
     * SalaryHistory.
     */
    private int countSalary(Context context) {
        int count = rows.size();
        if (count == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                Cursor c = db.query("SalaryHistory", new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c.moveToFirst())
                    count = c.getInt(0);
                CalcDatabaseHelper.closeInstance();
                c.close();
            }
        }
        return count;
    }

    /**
     * Same descending, one-row id query as getLastCalcId, on ShoppingHistory; addShopping adds one
     * to its result for a new row.
     */
    private static int getLastShoppingId(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            int lastId = 0;
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            Cursor c = db.query("ShoppingHistory", new String[] {"id"}, null, null, null, null, "id desc", "0, 1");
            if(c.moveToFirst())
                lastId = c.getInt(0);

            CalcDatabaseHelper.closeInstance();
            c.close();
            return lastId;
        }
    }

    /**
     * Replaces the cached shopping rows with every ShoppingHistory row, newest id first.
     */
    private void loadShopping(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<ShoppingHistoryTable.ShoppingHistoryRow>();
            } else {
                rows.clear();
            }

            Cursor c = db.query("ShoppingHistory",
                    new String[] {"id", "memo", "date"},
                    null, null, null, null, "id DESC");

            while (c.moveToNext()) {
                ShoppingHistoryTable.ShoppingHistoryRow item = new ShoppingHistoryTable.ShoppingHistoryRow();
                item.rowId = c.getInt(0);
                item.memo = c.getString(1);
                item.date = c.getString(2);

                item.toString();

                rows.add(item);
            }

            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * Deletes the ShoppingHistory row with this id; returns true only when it was also removed
     * from the cache.
     */
    private boolean deleteShopping(Context context, int rowId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("ShoppingHistory", "id=" + rowId, null);
            if (ret > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    ShoppingHistoryTable.ShoppingHistoryRow row = (ShoppingHistoryTable.ShoppingHistoryRow) rows.get(i);
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Keeps only the row with the given id in both ShoppingHistory and the cache, and returns true
     * when any other row was deleted from the table.
     */
    private boolean deleteShoppingExcept(Context context, int rowId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("ShoppingHistory", "id!=" + rowId, null);
            if (ret > 0) {
                deleted = true;
                // The index advances only past the kept row, since each remove shifts the
                // following rows down into position i.
                for (int i = 0; i < rows.size(); ) {
                    ShoppingHistoryTable.ShoppingHistoryRow row = (ShoppingHistoryTable.ShoppingHistoryRow) rows.get(i);
                    if (row.rowId == rowId)
                        ++i;
                    else
                        rows.remove(i);
                }
            }
            CalcDatabaseHelper.closeInstance();
            return deleted;
        }
    }

    /**
     * Non-empty caches are counted in memory; an empty cache falls back to COUNT(id) on
     * ShoppingHistory.
     */
    private int countShopping(Context context) {
        int count = rows.size();
        if (count == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                Cursor c = db.query("ShoppingHistory", new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c.moveToFirst())
                    count = c.getInt(0);
                CalcDatabaseHelper.closeInstance();
                c.close();
            }
        }
        return count;
    }

    /**
     * Reloads the menu rows and drops some of them by feature flag and locale. The cache can
     * therefore hold fewer rows than the Menu table, while count reports the table size only when
     * the cache is empty.
     */
    private void loadMenu(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<MenuTable$MenuRow>();
            } else {
                rows.clear();
            }

            // No ORDER BY is given, so the cursor order is not defined here; getRows sorts menu
            // rows before handing them out.
            Cursor c = db.query("Menu",
                    new String[] {"id", "menu_type", "pos", "star"},
                    null, null, null, null, null);

            while (c.moveToNext()) {
                MenuTable$MenuRow item = new MenuTable$MenuRow();
                item.rowId = c.getInt(0);
                item.menuType = EnumNames.menuTypeValueOf(c.getString(1));
                item.order = c.getInt(2);
                item.enabled = c.getInt(3) == 1;

                // Menu type 19 is skipped when AppUtils.isMenuFeatureEnabled is false, and menu
                // type 11 is skipped unless the locale string contains "ko", such as "ko_KR".
                if ((!AppUtils.isMenuFeatureEnabled(context) && item.menuType == 19)
                        || (!AppUtils.getLocale(context).toString().contains("ko") && item.menuType == 11))
                    continue;

                item.toString();

                rows.add(item);
            }

            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * Writes menu_type, pos and star for the row with p's id, then swaps p into the cache in place
     * of the cached row with that id; getRows re-sorts on its next call.
     */
    public final void updateMenu(Context context, MenuTable$MenuRow p) {
        boolean updated = false;
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            int ret = db.update("Menu", menuValues(p), "id=" + p.rowId, null);
            if (ret > 0)
                updated = true;
            CalcDatabaseHelper.closeInstance();
        }

        if (!updated)
            return;

        for (int i = 0; i < rows.size(); i++) {
            MenuTable$MenuRow row = (MenuTable$MenuRow) rows.get(i);
            if (row.rowId == p.rowId) {
                rows.set(i, p);
                break;
            }
        }

        int index = rows.indexOf(p);
    }

    /**
     * Returns the live cached list, not a copy. For the menu cache the list is first sorted in
     * place with RowComparator, so the stored order changes too.
     */
    public final ArrayList getRows(){
        if (type == 4)
            Collections.sort(rows, new RowComparator(this, 4));

        return rows;
    }

    /**
     * Searches the cache for a size row with dimension 2 that matches the category, count and
     * label, and returns null when none matches. For HAT and RING the gender is not compared, so
     * any gender matches.
     */
    public final SizeHistoryTable$SizeHistoryRow findSizeRow(Gender sizeKind, SizeCategory unitKind, int inputCount, String inputSize) {
        SizeHistoryTable$SizeHistoryRow sizeRow;
        if (unitKind == SizeCategory.HAT || unitKind == SizeCategory.RING) {
            for (int i = 0; i < rows.size(); i++) {
                sizeRow = (SizeHistoryTable$SizeHistoryRow) rows.get(i);
                // Rows whose dimension is anything other than 2 are never returned by either loop.
                if (sizeRow.dimension != 2)
                    continue;
                if (sizeRow.unitKind == unitKind
                        && sizeRow.count == inputCount
                        && sizeRow.label.equals(inputSize)) {
                    return sizeRow;
                }
            }
        } else {
            for (int i = 0; i < rows.size(); i++) {
                sizeRow = (SizeHistoryTable$SizeHistoryRow) rows.get(i);
                if (sizeRow.dimension != 2)
                    continue;
                if (sizeRow.sizeKind == sizeKind
                        && sizeRow.unitKind == unitKind
                        && sizeRow.count == inputCount
                        && sizeRow.label.equals(inputSize)) {
                    return sizeRow;
                }
            }
        }
        return null;
    }

    /**
     * Same descending, one-row id query as getLastCalcId, on SizeHistory.
     */
    private static int getLastSizeId(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            int lastId = 0;
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            Cursor c = db.query("SizeHistory", new String[] {"id"}, null, null, null, null, "id desc", "0, 1");
            if(c.moveToFirst())
                lastId = c.getInt(0);

            CalcDatabaseHelper.closeInstance();
            c.close();
            return lastId;
        }
    }

    /**
     * Inserts a size row; a new row gets the next id and the current time.
     */
    public final void addSize(Context context, SizeHistoryTable$SizeHistoryRow p) {
        CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(context);

        // The new id comes from getLastId, which reads SizeHistory only when this cache has type
        // 7.
        if (p.rowId == -1) {
            p.rowId = getLastId(context);
            ++p.rowId;

            DateTime date = new DateTime();
            p.date = date.toString();
        }

        long rowId = -1;
        synchronized (dbHelper) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            rowId = db.insert("SizeHistory", null, sizeValues(p));
            CalcDatabaseHelper.closeInstance();
        }

        if (rowId == -1)
            return;

        rows.add(0, p);

        int index = rows.indexOf(p);
    }

    /**
     * Replaces the cached size rows with every SizeHistory row, newest id first, reading label
     * from column_name and count from row as sizeValues stores them.
     */
    private void loadSize(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<SizeHistoryTable$SizeHistoryRow>();
            } else {
                rows.clear();
            }

            Cursor c = db.query("SizeHistory",
                    new String[] {"id", "display_type", "gender_type",
                            "entry", "column_name", "row",
                            "memo", "date"},
                    null, null, null, null, "id DESC");

            while (c.moveToNext()) {
                SizeHistoryTable$SizeHistoryRow item = new SizeHistoryTable$SizeHistoryRow();
                item.rowId = c.getInt(0);
                // EnumNames.displayTypeValueOf reverses displayTypeName from sizeValues.
                item.dimension = EnumNames.displayTypeValueOf(c.getString(1));
                // Enum valueOf throws IllegalArgumentException for a name with no matching
                // constant and NullPointerException for a NULL column, which ends the load at that
                // row.
                item.sizeKind = Gender.valueOf(c.getString(2));
                item.unitKind = SizeCategory.valueOf(c.getString(3));
                item.label = c.getString(4);
                item.count = c.getInt(5);
                item.memo = c.getString(6);
                item.date = c.getString(7);

                item.toString();

                rows.add(item);
            }
            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * Deletes the SizeHistory row with this id; returns true only when it was also removed from
     * the cache.
     */
    private boolean deleteSize(Context context, int rowId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("SizeHistory", "id=" + rowId, null);
            if (ret > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    SizeHistoryTable$SizeHistoryRow row = (SizeHistoryTable$SizeHistoryRow) rows.get(i);
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Same descending, one-row id query as getLastCalcId, on TipHistory.
     */
    private static int getLastTipId(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            int lastId = 0;
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            Cursor c = db.query("TipHistory", new String[] {"id"}, null, null, null, null, "id desc", "0, 1");
            if(c.moveToFirst())
                lastId = c.getInt(0);

            CalcDatabaseHelper.closeInstance();
            c.close();
            return lastId;
        }
    }

    /**
     * Replaces the cached tip rows with every TipHistory row, newest id first.
     */
    private void loadTip(Context context) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            if (db == null)
                return ;

            if (rows == null) {
                rows = new ArrayList<TipHistoryTable$TipHistoryRow>();
            } else {
                rows.clear();
            }

            Cursor c = db.query("TipHistory",
                    new String[] {"id", "bill_amount", "tip_percent",
                            "sales_tax", "num_people", "memo", "date"},
                    null, null, null, null, "id DESC");

            while (c.moveToNext()) {
                TipHistoryTable$TipHistoryRow item = new TipHistoryTable$TipHistoryRow();
                item.rowId = c.getInt(0);
                item.billAmount = c.getString(1);
                item.tipPercent = c.getString(2);
                item.salesTax = c.getString(3);
                item.numPeople = c.getString(4);
                item.memo = c.getString(5);
                item.date = c.getString(6);

                item.toString();

                rows.add(item);
            }

            CalcDatabaseHelper.closeInstance();
            c.close();
        }
    }

    /**
     * Deletes the TipHistory row with this id; returns true only when it was also removed from the
     * cache.
     */
    private boolean deleteTip(Context context, int rowId) {
        synchronized (CalcDatabaseHelper.getInstance(context)) {
            SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
            boolean deleted = false;
            int ret = db.delete("TipHistory", "id=" + rowId, null);
            if (ret > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    TipHistoryTable$TipHistoryRow row = (TipHistoryTable$TipHistoryRow) rows.get(i);
                    if (row.rowId == rowId) {
                        rows.remove(row);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Non-empty caches are counted in memory; an empty cache falls back to COUNT(id) on
     * TipHistory.
     */
    private int countTip(Context context) {
        int count = rows.size();
        if (count == 0) {
            synchronized (CalcDatabaseHelper.getInstance(context)) {
                SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                Cursor c = db.query("TipHistory", new String[]{"COUNT(id)"}, null, null, null, null, null, null);
                if (c.moveToFirst())
                    count = c.getInt(0);
                CalcDatabaseHelper.closeInstance();
                c.close();
            }
        }
        return count;
    }

    // The names some callers use for the members above.

    public final int getMaxId(Context context) {
        // Returns the same highest stored id as getLastId, not the next id to assign.
        return getLastId(context);
    }

    /**
     * Also returns getLastId's value, the highest stored id for this type's table, or 0 when that
     * table is empty.
     */
    public final int getCurrentId(Context context) {
        return getLastId(context);
    }

    /**
     * Same result as count: the cached size, or a table count when the cache is empty.
     */
    public final int getCount(Context context) {
        return count(context);
    }

    /**
     * Same table choice as clearAll, so types 1 and 4 clear TipHistory here as well.
     */
    public final void deleteAllRows(Context context) {
        clearAll(context);
    }

    /**
     * The three overloads are picked at compile time by the argument's declared row class, and
     * each builds the same ContentValues as the matching ...Values method.
     */
    public static ContentValues toContentValues(InterestHistoryTable$InterestHistoryRow p) {
        return interestValues(p);
    }

    public static ContentValues toContentValues(SalaryHistoryTable$SalaryHistoryRow p) {
        return salaryValues(p);
    }

    public static ContentValues toContentValues(TipHistoryTable$TipHistoryRow p) {
        return tipValues(p);
    }
}
