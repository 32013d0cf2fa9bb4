/*
 * Robolectric tests of the app's SQLite file calc.db, reached through CalcDatabaseHelper and the
 * HistoryCache, RowCache and DbManager caches, each built with the application and an int that
 * selects a table. One test checks a fresh database: version 23, twenty tables and the seeded Menu
 * rows. Another saves one reflectively filled row of each of eighteen kinds, some through a
 * cache's own adder and some through insert(), which copies the screens' inline insert under a
 * lock on the helper. New cache objects then load the rows back, and assertSameFields compares
 * every public instance field. Two more build old version 9 and version 3 files by hand and check
 * what the upgrade keeps and adds. setUp clears the helper's static instance, so every test opens
 * a database of its own.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.RowCache;
import app.history.DbManager;

import com.bellatia.calc.loan.db.*;
import com.bellatia.libjee.utils.PApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import size.Gender;
import size.SizeCategory;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /** Menu types 1..19 in the order of MainActivity's screen constants (19 = the "my apps" row). */
    private static final List<String> MENU_TYPES = Arrays.asList("CALCULATOR", "EXCHANGE", "DISCOUNT",
            "PERCENT", "INTEREST", "LOAN", "UNITPRICE", "DDAY", "TIME", "UNIT", "SALARY", "TIP", "SHOPPING",
            "SIZE", "HEALTH", "VAT", "FUEL", "HEX", "MORE_APPS");
    /** int fields that hold an enum stored by name: given a valid value (2) instead of a counter. */
    private static final Set<String> ENUM_FIELDS = Set.of("calcType", "unitType", "savingsType",
            "interestType", "salaryType", "vatUnitType", "vatRoundType", "textAlign", "menuType", "dimension");

    /**
     * Set again for each test in setUp from Robolectric's application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CalcDatabaseHelper.instance = null; // a helper left by an earlier test points at its own data dir
    }

    @Test
    public void freshDatabaseIsVersion23WithTwentyTablesAndTheDefaultMenus() {
        // The helper is created with this application before the static openWritableDatabase is
        // called.
        CalcDatabaseHelper.getInstance(app);
        SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
        assertEquals(23, db.getVersion());
        // android_metadata and sqlite_sequence are tables that Android and SQLite add themselves,
        // so only the app's own tables are counted.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('android_metadata','sqlite_sequence')", null);
        c.moveToFirst();
        assertEquals(20, c.getInt(0));
        c.close();
        c = db.rawQuery("SELECT id, menu_type, pos, star FROM Menu ORDER BY pos", null);
        List<String> stored = new ArrayList<>();
        while (c.moveToNext()) {
            // Each Menu row's id and pos equal its zero-based place in pos order, so the ids run 0
            // to 18 and match pos, and no row is starred.
            assertEquals(c.getPosition(), c.getInt(0));
            assertEquals(c.getPosition(), c.getInt(2));
            assertEquals(0, c.getInt(3));
            stored.add(c.getString(1));
        }
        c.close();
        // The helper is closed before the caches below read the table.
        CalcDatabaseHelper.closeInstance();
        assertEquals(MENU_TYPES, stored);

        // The menu cache shows them all but SALARY outside a Korean locale.
        List<String> shown = new ArrayList<>();
        // Cache kind 4 holds Menu rows; menuType counts from 1, so 1 is subtracted to index
        // MENU_TYPES, e.g. menuType 6 gives index 5, "LOAN".
        for (Object row : new HistoryCache(app, 4).rows) {
            shown.add(MENU_TYPES.get(((MenuTable$MenuRow) row).menuType - 1));
        }
        List<String> expected = new ArrayList<>(MENU_TYPES);
        // SALARY is removed by value, leaving the other eighteen types in the same order.
        expected.remove("SALARY");
        assertEquals(expected, shown);
    }

    @Test
    public void aRowOfEachKindIsSavedAndReloadedThroughItsCacheWithEveryField() throws Exception {
        // HistoryCache: the cache's own adders, or the screens' inline insert of the cache's values.
        HistoryCache calc = new HistoryCache(app, 0);
        // Each kind gets its own id, from 1 to 18, so fill gives every row values of its own.
        CalcHistoryTable$CalcHistoryRow calcRow = fill(new CalcHistoryTable$CalcHistoryRow(), 1);
        // addCalc takes the application as a PApplication, so the test application must be of that
        // type.
        calc.addCalc((PApplication) app, calcRow);
        FuelHistoryTable$FuelHistoryRow fuel = fill(new FuelHistoryTable$FuelHistoryRow(), 2);
        // The cache's static fuelValues builds the ContentValues, and insert writes them to
        // FuelHistory the way a screen does.
        insert("FuelHistory", HistoryCache.fuelValues(fuel));
        InterestHistoryTable$InterestHistoryRow interest = fill(new InterestHistoryTable$InterestHistoryRow(), 3);
        insert("InterestHistory", HistoryCache.interestValues(interest));
        SalaryHistoryTable$SalaryHistoryRow salary = fill(new SalaryHistoryTable$SalaryHistoryRow(), 4);
        insert("SalaryHistory", HistoryCache.salaryValues(salary));
        ShoppingHistoryTable.ShoppingHistoryRow shopping = fill(new ShoppingHistoryTable.ShoppingHistoryRow(), 5);
        // The adders take a cache of the matching kind: 6 for shopping, 7 for size and 9 for unit
        // price here, 0 and 5 for d-days and shortcuts on RowCache, and 2 and 3 for the two detail
        // tables on DbManager.
        new HistoryCache(app, 6).addShopping(app, shopping);
        SizeHistoryTable$SizeHistoryRow size = fill(new SizeHistoryTable$SizeHistoryRow(), 6);
        new HistoryCache(app, 7).addSize(app, size);
        TipHistoryTable$TipHistoryRow tip = fill(new TipHistoryTable$TipHistoryRow(), 7);
        insert("TipHistory", HistoryCache.tipValues(tip));
        UnitPriceHistoryTable$UnitPriceHistoryRow unitPrice = fill(new UnitPriceHistoryTable$UnitPriceHistoryRow(), 8);
        new HistoryCache(app, 9).addUnitPrice(app, unitPrice);

        // RowCache
        DdayTable$DdayRow dday = fill(new DdayTable$DdayRow(), 9);
        new RowCache(app, 0).insertDdayRow(app, dday);
        DiscountHistoryTable$DiscountHistoryRow discount = fill(new DiscountHistoryTable$DiscountHistoryRow(), 10);
        insert("DiscountHistory", RowCache.toDiscountValues(discount));
        HealthHistoryTable$HealthHistoryRow health = fill(new HealthHistoryTable$HealthHistoryRow(), 11);
        insert("HealthHistory", RowCache.toHealthValues(health));
        LoanHistoryTable$LoanHistoryRow loan = fill(new LoanHistoryTable$LoanHistoryRow(), 12);
        insert("LoanHistory", RowCache.toLoanValues(loan));
        PercentHistoryTable$PercentHistoryRow percent = fill(new PercentHistoryTable$PercentHistoryRow(), 13);
        insert("PercentHistory", RowCache.toPercentValues(percent));
        ShortcutWidgetTable$ShortcutWidgetRow shortcut = fill(new ShortcutWidgetTable$ShortcutWidgetRow(), 14);
        new RowCache(app, 5).insertShortcutWidgetRow(app, shortcut);
        TimeHistoryTable$TimeHistoryRow time = fill(new TimeHistoryTable$TimeHistoryRow(), 15);
        insert("TimeHistory", RowCache.toTimeValues(time));
        VatHistoryTable$VatHistoryRow vat = fill(new VatHistoryTable$VatHistoryRow(), 16);
        insert("VatHistory", RowCache.toVatValues(vat));

        // DbManager detail rows
        ShoppingDetailTable.ShoppingDetailRow shoppingDetail = fill(new ShoppingDetailTable.ShoppingDetailRow(), 17);
        new DbManager(app, 2).addShoppingRow(app, shoppingDetail);
        UnitPriceDetailTable$UnitPriceDetailRow unitPriceDetail = fill(new UnitPriceDetailTable$UnitPriceDetailRow(), 18);
        new DbManager(app, 3).addUnitPriceRow(app, unitPriceDetail);

        // Fresh caches read them back.
        Object[][] expectedAndCache = {
                {calcRow, new HistoryCache(app, 0).rows}, {fuel, new HistoryCache(app, 2).rows},
                {interest, new HistoryCache(app, 3).rows}, {salary, new HistoryCache(app, 5).rows},
                {shopping, new HistoryCache(app, 6).rows}, {size, new HistoryCache(app, 7).rows},
                {tip, new HistoryCache(app, 8).rows}, {unitPrice, new HistoryCache(app, 9).rows},
                {dday, new RowCache(app, 0).rows}, {discount, new RowCache(app, 1).rows},
                {health, new RowCache(app, 2).rows}, {loan, new RowCache(app, 3).rows},
                {percent, new RowCache(app, 4).rows}, {shortcut, new RowCache(app, 5).rows},
                {time, new RowCache(app, 6).rows}, {vat, new RowCache(app, 7).rows},
                {shoppingDetail, new DbManager(app, 2).getRowsForParent(shoppingDetail.parentId)},
                {unitPriceDetail, new DbManager(app, 3).getRowsForParent(unitPriceDetail.count)},
        };
        for (Object[] pair : expectedAndCache) {
            List<?> rows = (List<?>) pair[1];
            // Every table must hold exactly one row, and a failure names the row class.
            assertEquals(pair[0].getClass().getSimpleName(), 1, rows.size());
            // The loaded row must match the saved one in every public field, which catches a
            // column that is left out or swapped.
            assertSameFields(pair[0], rows.get(0));
        }
    }

    @Test
    public void upgradeFromVersion9KeepsTheRowsAndAddsTheLaterColumnsAndMenus() {
        // calc.db as version 9 left it: CalcHistory before memo/date (v12), LoanHistory before date
        // (v10) and the unit columns (v14), Dday before pos (v15), ShoppingDetail before qty (v12),
        // pos (v15) and the rates (v18); no Menu table yet (v11). The other tables the v10 step
        // gives a date column exist without it (their other columns are left out here).
        File file = app.getDatabasePath("calc.db");
        // The database directory is created first, so openOrCreateDatabase can make the file at
        // the path the helper will use.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE CalcHistory (id INT PRIMARY KEY, formula TEXT, result TEXT, info TEXT)");
        old.execSQL("CREATE TABLE LoanHistory (id INT PRIMARY KEY, savings_type TEXT, grace_period TEXT,"
                + " principal TEXT, period TEXT, int_rate TEXT, monthly_payment TEXT, total_payment TEXT,"
                + " monthly_interest TEXT, total_interest TEXT, memo TEXT)");
        old.execSQL("CREATE TABLE Dday (id INT PRIMARY KEY, image TEXT, day_type INT, memo TEXT, date INT,"
                + " target_date INT, plus_day INT, minus_day INT, widget_color INT,"
                + " text_align TEXT DEFAULT 'RIGHT_BOTTOM', text_color INT DEFAULT -1, text_shadow_color INT)");
        old.execSQL("CREATE TABLE ShoppingHistory (id INT PRIMARY KEY, memo TEXT, date TEXT)");
        old.execSQL("CREATE TABLE ShoppingDetail (id INT PRIMARY KEY, sel INT, name TEXT, cost TEXT, pid INT)");
        for (String table : new String[] {"InterestHistory", "DiscountHistory", "HealthHistory", "TipHistory",
                "VatHistory", "FuelHistory"}) {
            old.execSQL("CREATE TABLE " + table + " (id INT PRIMARY KEY, memo TEXT)");
        }
        // Rows are given to the tables that have data to keep, so the upgrade can be checked
        // against known values.
        old.execSQL("INSERT INTO CalcHistory VALUES (3, '12+30', '42', 'x')");
        old.execSQL("INSERT INTO LoanHistory VALUES (5, 'LEVEL_PRINCIPAL', '6', '1000000', '24', '4.5',"
                + " '43650', '1047600', '3750', '47600', 'car')");
        old.execSQL("INSERT INTO Dday (id, memo, date, target_date) VALUES (7, 'trip', 1000, 2000)");
        old.execSQL("INSERT INTO Dday (id, memo, date, target_date) VALUES (4, 'exam', 3000, 4000)");
        old.execSQL("INSERT INTO ShoppingHistory VALUES (2, 'groceries', '2020-01-02')");
        old.execSQL("INSERT INTO ShoppingDetail VALUES (11, 1, 'milk', '2.50', 2)");
        old.execSQL("INSERT INTO ShoppingDetail VALUES (12, 0, 'bread', '3.10', 2)");
        // The file's stored version is 9, which is the version the helper finds when it first
        // opens the file below.
        old.setVersion(9);
        old.close();

        CalcDatabaseHelper.getInstance(app);
        SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
        // Opening the file through the helper brings it up to version 23.
        assertEquals(23, db.getVersion());
        Cursor c = db.rawQuery("SELECT menu_type FROM Menu ORDER BY pos", null);
        List<String> menus = new ArrayList<>();
        while (c.moveToNext()) {
            menus.add(c.getString(0));
        }
        c.close();
        CalcDatabaseHelper.closeInstance();
        assertEquals(MENU_TYPES, menus); // the later steps' inserts of existing types are dropped at v23

        CalcHistoryTable$CalcHistoryRow calc = (CalcHistoryTable$CalcHistoryRow) new HistoryCache(app, 0).rows.get(0);
        // The four version 9 columns come back unchanged, and the memo column added by the upgrade
        // holds no value.
        assertEquals(Arrays.asList(3, "12+30", "42", "x"), Arrays.asList(calc.rowId, calc.formula, calc.result, calc.info));
        assertNull(calc.memo);

        LoanHistoryTable$LoanHistoryRow loan = (LoanHistoryTable$LoanHistoryRow) new RowCache(app, 3).rows.get(0);
        // The stored text 'LEVEL_PRINCIPAL' reads back as savingsType 2, and the two added unit
        // columns read "m" for the old row.
        assertEquals(Arrays.asList(5, 2, "6", "1000000", "24", "4.5", "43650", "1047600", "3750", "47600", "car", "m", "m"),
                Arrays.asList(loan.rowId, loan.savingsType, loan.gracePeriod, loan.principal, loan.period,
                        loan.intRate, loan.monthlyPayment, loan.totalPayment, loan.monthlyInterest,
                        loan.totalInterest, loan.memo, loan.gracePeriodUnit, loan.periodUnit));

        // D-days numbered in id order (4 before 7); the cache lists the highest pos first.
        List<?> ddays = new RowCache(app, 0).rows;
        // trip, id 7, gets pos 1 and exam, id 4, gets pos 0, so trip comes first in the cache. The
        // text_align default 'RIGHT_BOTTOM' reads back as textAlign 4, and the column default -1
        // becomes textColor.
        DdayTable$DdayRow trip = (DdayTable$DdayRow) ddays.get(0);
        DdayTable$DdayRow exam = (DdayTable$DdayRow) ddays.get(1);
        assertEquals(Arrays.asList(7, "trip", 1000L, 2000L, 1, 4, -1), Arrays.asList(trip.rowId, trip.memo,
                trip.date, trip.targetDate, trip.pos, trip.textAlign, trip.textColor));
        assertEquals(Arrays.asList(4, "exam", 0), Arrays.asList(exam.rowId, exam.memo, exam.pos));

        // The shopping history row keeps its memo through the upgrade.
        assertEquals("groceries", ((ShoppingHistoryTable.ShoppingHistoryRow) new HistoryCache(app, 6).rows.get(0)).memo);
        List<?> items = new DbManager(app, 2).getRowsForParent(2);
        assertEquals(2, items.size());
        ShoppingDetailTable.ShoppingDetailRow milk = (ShoppingDetailTable.ShoppingDetailRow) items.get(0);
        ShoppingDetailTable.ShoppingDetailRow bread = (ShoppingDetailTable.ShoppingDetailRow) items.get(1);
        // sel 1 reads as checked true and sel 0 as false. cost reads back as price, the added
        // quantity is "1", and pos follows id order: 11 gets 0 and 12 gets 1.
        assertEquals(Arrays.asList(11, true, "milk", "2.50", "1", 0), Arrays.asList(milk.rowId, milk.checked,
                milk.name, milk.price, milk.quantity, milk.pos));
        assertEquals(Arrays.asList(12, false, "bread", "1", 1), Arrays.asList(bread.rowId, bread.checked,
                bread.name, bread.quantity, bread.pos));
    }

    @Test
    public void upgradeFromVersion3GivesLoanHistoryItsDateColumn() throws Exception {
        // calc.db as version 3 left it: CalcHistory, InterestHistory, Dday and LoanHistory; the
        // histories without a date column yet, LoanHistory also before memo (v4); the other tables'
        // later columns are left out here.
        // The v4 step creates DiscountHistory with a date, so the v10 step's ALTER of it fails.
        File file = app.getDatabasePath("calc.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE CalcHistory (id INT PRIMARY KEY, formula TEXT, result TEXT, info TEXT)");
        old.execSQL("CREATE TABLE InterestHistory (id INT PRIMARY KEY, amount TEXT)");
        old.execSQL("CREATE TABLE Dday (id INT PRIMARY KEY, memo TEXT, date INT, target_date INT)");
        old.execSQL("CREATE TABLE LoanHistory (id INT PRIMARY KEY, savings_type TEXT, grace_period TEXT,"
                + " principal TEXT, period TEXT, int_rate TEXT, monthly_payment TEXT, total_payment TEXT,"
                + " monthly_interest TEXT, total_interest TEXT)");
        old.setVersion(3);
        old.close();

        // the loan screen's save, then its history list
        LoanHistoryTable$LoanHistoryRow loan = fill(new LoanHistoryTable$LoanHistoryRow(), 12);
        // This is the helper's first open of the version 3 file, so the upgrade runs inside this
        // insert, which must not return -1.
        insert("LoanHistory", RowCache.toLoanValues(loan));
        // All fields come back, date included, which shows that LoanHistory got its date column
        // during the upgrade.
        assertSameFields(loan, new RowCache(app, 3).rows.get(0));
    }

    /** The screens' inline insert: lock the helper, open, insert the cache's values, close. */
    private void insert(String table, ContentValues values) {
        // The insert holds the helper instance's monitor, so it cannot overlap other code that
        // locks the same object.
        synchronized (CalcDatabaseHelper.getInstance(app)) {
            // SQLiteDatabase.insert returns -1 when the row can't be written; the table name is
            // the assertion message.
            assertNotEquals(table, -1L, CalcDatabaseHelper.openWritableDatabase().insert(table, null, values));
            // The helper is closed after every insert, so the next open reads the current file.
            CalcDatabaseHelper.closeInstance();
        }
    }

    /** Gives every public field a value of its own (distinct per field and per row). */
    private static <T> T fill(T row, int id) throws Exception {
        // n counts only the non-static fields, in getFields order, so int and long fields of one
        // row get different values.
        int n = 0;
        for (Field f : row.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            n++;
            Class<?> type = f.getType();
            if (f.getName().equals("rowId")) {
                // rowId takes the row's own id, which keeps kinds and rows apart.
                f.setInt(row, id);
            } else if (ENUM_FIELDS.contains(f.getName())) {
                // Enum-backed int fields get 2, a value the enum can hold, because a counter such
                // as 1203 would not map to a name.
                f.setInt(row, 2);
            } else if (type == String.class) {
                // Strings are the field name and the id, e.g. "memo 12".
                f.set(row, f.getName() + " " + id);
            } else if (type == int.class) {
                // An int is id times 100 plus n, so the third counted field of row 3 gets 303.
                f.setInt(row, id * 100 + n);
            } else if (type == long.class) {
                // A long is 1_700_000_000_000 plus id times 100 plus n, so it lies in the range of
                // millisecond timestamps.
                f.setLong(row, 1_700_000_000_000L + id * 100 + n);
            } else if (type == double.class) {
                // Every double field of one row gets the same value, e.g. 3.25 for row 3.
                f.setDouble(row, id + 0.25);
            } else if (type == boolean.class || type == Boolean.class) {
                f.set(row, Boolean.TRUE);
            } else if (type == Gender.class) {
                f.set(row, Gender.MEN);
            } else if (type == SizeCategory.class) {
                f.set(row, SizeCategory.RING);
            } else {
                // A field of any other type stops the test, so a new field type needs a value here
                // before the round trip can run.
                fail("no test value for " + f);
            }
        }
        return row;
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        // The classes must match before the same Field objects are read from both rows.
        assertEquals(expected.getClass(), actual.getClass());
        for (Field f : expected.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                assertEquals(expected.getClass().getSimpleName() + "." + f.getName(), f.get(expected), f.get(actual));
            }
        }
    }
}
