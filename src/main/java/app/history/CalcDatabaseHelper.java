/*
 * Opens the app's single SQLite file "calc.db" through one shared helper and defines its schema:
 * calculation history tables, D-day and widget link tables, and a Menu table ordered by pos. A new
 * install gets every table from onCreate, plus the default menu rows from insertDefaultMenus. An
 * older file runs onUpgrade, whose `oldVersion < N` blocks run in ascending order. Those blocks
 * create tables with IF NOT EXISTS, add columns with ALTER TABLE, and renumber pos columns through
 * the shared static helpers, which re-check the original oldVersion themselves. Callers must run
 * getInstance before openWritableDatabase or its aliases, which return null when that has not
 * happened or opening fails twice. SQL errors are caught and printed step by step, so later
 * statements still run.
 */
package app.history;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.db.MenuTable$MenuRow;
import com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow;

import java.util.ArrayList;
import java.util.List;

import app.calc.CalcTypeHelper;
import app.loan.util.EnumNames;

/**
 * DB 생성과 업그레이드 기능 제공
 */
public final class CalcDatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A lower stored version
     * triggers onUpgrade and a file with no version triggers onCreate. New installs never run
     * onUpgrade, so a schema change needs both a new `oldVersion < N` block and the same change in
     * onCreate. Setting this below a file's stored version makes the default onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 23;

    /**
     * Builds the helper for "calc.db" on the first call and stores it in instance. Later calls
     * return that same object whatever context they pass. Creating the helper does not open the
     * file; the file is opened on the first getWritableDatabase in openWritableDatabase, which
     * also runs onCreate or onUpgrade.
     */
    public static CalcDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CalcDatabaseHelper(context, "calc.db", null, DATABASE_VERSION);
        }
        return instance;
    }

    /**
     * Closes the database the helper holds open but leaves instance set. getInstance therefore
     * keeps returning the same helper, and the next openWritableDatabase reopens the file through
     * it. getInstance must have run before this is called.
     */
    public static void closeInstance() {
        instance.close();
    }

    /**
     * Stays null until getInstance runs, and while it is null openWritableDatabase returns null
     * instead of opening anything.
     */
    public static CalcDatabaseHelper instance = null;

    /**
     * getInstance passes DATABASE_VERSION as version, and SQLiteOpenHelper uses that value to
     * choose between onCreate and onUpgrade when the file is first opened.
     */
    public CalcDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * To get a singleton instance of SQLiteDatabase.
     */
    public static SQLiteDatabase openWritableDatabase() {
        // Returns the helper's writable database, opening it on first use; once open,
        // SQLiteOpenHelper hands back the same object. Returns null when getInstance has never
        // run. On an SQLException the helper is closed and the open is tried once more. If that
        // also throws, the error is printed and null is returned, so callers must check the
        // result.
        if (instance != null) {
            try {
                return instance.getWritableDatabase();
            } catch (SQLException e) {
                try {
                    // Closing first discards the helper's current database object, so the retry
                    // below opens the file anew instead of reusing it.
                    instance.close();
                    return instance.getWritableDatabase();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Runs for a file with no stored version and builds the whole current schema in one pass.
     * SQLiteOpenHelper already calls this inside its own transaction and stores DATABASE_VERSION
     * after it returns. The transaction begun here is therefore nested, and the tables commit
     * together with the version when the helper's outer transaction ends. Each CREATE has its own
     * try, so one failure is printed and the others still run.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.beginTransaction();

        // The id columns here and in the other tables are INT PRIMARY KEY. In SQLite that is a
        // unique key but not an alias for the rowid, so no id is generated: a row inserted without
        // one stores NULL in id.
        try {
            // 계산식 기록 DB
            db.execSQL("CREATE TABLE IF NOT EXISTS CalcHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "formula TEXT," +
                                                    "result TEXT," +
                                                    "info TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // Older files get memo and period_unit from upgradeInterestHistory and date from the
        // version 10 step, so this column list and those ALTERs must describe the same table. The
        // text default '0' on ignore_first_month is stored as integer 0 because the column has INT
        // affinity.
        try {
            // 이자 계산 기록 DB
            db.execSQL("CREATE TABLE IF NOT EXISTS InterestHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "savings_type TEXT," +
                                                    "interest_type TEXT," +
                                                    "calc_type TEXT," +
                                                    "amount TEXT," +
                                                    "period TEXT," +
                                                    "int_rate TEXT," +
                                                    "tax_rate TEXT," +
                                                    "ignore_first_month INT DEFAULT '0'," +
                                                    "amount2 TEXT," +
                                                    "expected_deposit TEXT," +
                                                    "total_principal TEXT," +
                                                    "pretax_interest TEXT," +
                                                    "taxes TEXT," +
                                                    "aftertax_interest TEXT," +
                                                    "total_savings TEXT," +
                                                    "apr TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT," +
                                                    "period_unit TEXT DEFAULT 'm'" +
                    ")");
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // Holds the current Dday columns, including widget_color through text_shadow_color and
        // pos. Older files get those from upgradeDdayTable. When an insert leaves them out,
        // text_align becomes 'RIGHT_BOTTOM' and text_color becomes -1.
        try {
            // D-day 기록 DB
            db.execSQL("CREATE TABLE IF NOT EXISTS Dday (" +
                                                    "id INT PRIMARY KEY," +
                                                    "image TEXT," +
                                                    "day_type INT," +
                                                    "memo TEXT," +
                                                    "date INT," +
                                                    "target_date INT," +
                                                    "plus_day INT," +
                                                    "minus_day INT," +
                                                    "widget_color INT," +
                                                    "text_align TEXT DEFAULT 'RIGHT_BOTTOM'," +
                                                    "text_color INT DEFAULT -1," +
                                                    "text_shadow_color INT," +
                                                    "pos INT" +
                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // widget_id is the primary key, so a widget can have one row linking it to a dday_id.
            // A second insert for the same widget_id fails with a constraint error.
            db.execSQL("CREATE TABLE IF NOT EXISTS DdayWidget (" +
                                                    "widget_id INT PRIMARY KEY," +
                                                    "dday_id INT" +
                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // grace_period_unit and period_unit default to 'm'. Older files get them, and memo,
        // through upgradeLoanHistory.
        try {
            // 대출 이자 기록 DB
            db.execSQL("CREATE TABLE IF NOT EXISTS LoanHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "savings_type TEXT," +
                                                    "grace_period TEXT," +
                                                    "principal TEXT," +
                                                    "period TEXT," +
                                                    "int_rate TEXT," +
                                                    "monthly_payment TEXT," +
                                                    "total_payment TEXT," +
                                                    "monthly_interest TEXT," +
                                                    "total_interest TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT," +
                                                    "grace_period_unit TEXT DEFAULT 'm'," +
                                                    "period_unit TEXT DEFAULT 'm'" +
                    ")");
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // The four unit columns default to 'p'. The _2 and _3 columns and the unit columns reach
        // older files through upgradeDiscountHistory in the version 7 and 11 steps.
        try {
            // 할인 기록 DB
            db.execSQL("CREATE TABLE IF NOT EXISTS DiscountHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "calc_type TEXT," +
                                                    "principal TEXT," +
                                                    "tax_rate TEXT," +
                                                    "rate TEXT," +
                                                    "discount_unit TEXT DEFAULT 'p'," +
                                                    "extra_rate TEXT," +
                                                    "extra_discount_unit TEXT DEFAULT 'p'," +
                                                    "extra_rate_2 TEXT," +
                                                    "extra_discount_unit_2 TEXT DEFAULT 'p'," +
                                                    "extra_rate_3 TEXT," +
                                                    "extra_discount_unit_3 TEXT DEFAULT 'p'," +
                                                    "minus_amount TEXT," +
                                                    "extra_minus_amount TEXT," +
                                                    "extra_minus_amount_2 TEXT," +
                                                    "extra_minus_amount_3 TEXT," +
                                                    "final_amount TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        try {
            // Older files receive this table in the version 22 step, together with a new menu
            // entry.
            db.execSQL("CREATE TABLE IF NOT EXISTS PercentHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "calc_type TEXT," +
                                                    "a_value TEXT," +
                                                    "b_value TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Each measurement is stored as TEXT beside its own _unit column. Older files get this
            // table, and TipHistory, in the version 5 step.
            db.execSQL("CREATE TABLE IF NOT EXISTS HealthHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "age TEXT," +
                                                    "gender TEXT," +
                                                    "height TEXT," +
                                                    "height_unit TEXT," +
                                                    "weight TEXT," +
                                                    "weight_unit TEXT," +
                                                    "waist TEXT," +
                                                    "waist_unit TEXT," +
                                                    "neck TEXT," +
                                                    "neck_unit TEXT," +
                                                    "hip TEXT," +
                                                    "hip_unit TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS TipHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "bill_amount TEXT," +
                                                    "tip_percent TEXT," +
                                                    "sales_tax TEXT," +
                                                    "num_people TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Older files get this table in the version 6 step and FuelHistory below in the
            // version 7 step, both with date already present.
            db.execSQL("CREATE TABLE IF NOT EXISTS VatHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "vat_rate TEXT," +
                                                    "gross_amount TEXT," +
                                                    "net_amount TEXT," +
                                                    "vat_amount TEXT," +
                                                    "vat_unit_type TEXT," +
                                                    "vat_round_type TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS FuelHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "calc_type TEXT," +
                                                    "fuel_unit TEXT," +
                                                    "fuel_amount TEXT," +
                                                    "fuel_distance TEXT," +
                                                    "fuel_economy TEXT," +
                                                    "fuel_price TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // ShoppingHistory and ShoppingDetail share one try, so if the first CREATE throws the
        // second is not attempted. ShoppingDetail rows are grouped by pid and numbered within a
        // group by pos, as upgradeShoppingDetail numbers them for older files.
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS ShoppingHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS ShoppingDetail (" +
                                                    "id INT PRIMARY KEY," +
                                                    "sel INT," +
                                                    "name TEXT," +
                                                    "cost TEXT," +
                                                    "qty TEXT," +
                                                    "pid INT," +
                                                    "pos INT," +
                                                    "tax_rate TEXT," +
                                                    "discount_rate TEXT" +
                                                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Creates Menu and inserts the default rows inside this same transaction.
        // insertDefaultMenus catches its own errors, so a failure there does not stop the tables
        // after it.
        insertDefaultMenus(db);

        try {
            // Older files get this table in the version 11 step, alongside the default menus.
            db.execSQL("CREATE TABLE IF NOT EXISTS SizeHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "display_type TEXT," +
                                                    "gender_type TEXT," +
                                                    "entry TEXT," +
                                                    "column_name TEXT," +
                                                    "row INT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Older files get this table in the version 13 step, which also adds one menu entry.
            db.execSQL("CREATE TABLE IF NOT EXISTS TimeHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "formula TEXT," +
                                                    "result_in_second TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Like the shopping pair, the two CREATEs share one try, so a failure on
            // UnitPriceHistory skips UnitPriceDetail. Detail rows carry pid but have no pos
            // column.
            db.execSQL("CREATE TABLE IF NOT EXISTS UnitPriceHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                                                    ")");

            db.execSQL("CREATE TABLE IF NOT EXISTS UnitPriceDetail (" +
                                                    "id INT PRIMARY KEY," +
                                                    "sel INT," +
                                                    "name TEXT," +
                                                    "cost TEXT," +
                                                    "qty TEXT," +
                                                    "price TEXT," +
                                                    "pid INT" +
                                                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // widget_id is the primary key, so each widget id can appear once. Older files get
            // this table in the version 17 step.
            db.execSQL("CREATE TABLE IF NOT EXISTS ShortcutWidget (" +
                                                    "widget_id INT PRIMARY KEY," +
                                                    "menu_id INT," +
                                                    "menu_type TEXT" +
                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // 연봉 기록 DB
            db.execSQL("CREATE TABLE IF NOT EXISTS SalaryHistory (" +
                                                    "id INT PRIMARY KEY," +
                                                    "salary_type TEXT," +
                                                    "salary_amount TEXT," +
                                                    "non_taxable_amount TEXT," +
                                                    "dependent_family_no TEXT," +
                                                    "under_20_children_no TEXT," +
                                                    "memo TEXT," +
                                                    "date TEXT" +
                    ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached even when a CREATE above failed, because each failure was caught. The helper
        // then records DATABASE_VERSION, and onUpgrade does not run for this file until that
        // constant is raised.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Gets the file's stored version and runs every block whose gate is above it, in ascending
     * order. From version 5, for example, the blocks for 6, 7 and on through 23 run, and those for
     * 5 and below are skipped. It runs inside SQLiteOpenHelper's transaction, and the new version
     * is stored only if this method returns normally. A Java exception escaping it rolls back all
     * steps, and the next open retries from the same oldVersion.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Creates Dday with its current columns, including those upgradeDdayTable adds at versions
        // 8 and 15. From version 1, the later widget_color ALTER therefore throws a duplicate
        // column error. That error is caught, the other ALTERs in that try are skipped, and the
        // columns are already there. The pos numbering still runs, since it has its own try.
        if (oldVersion < 2) {
            // D-day 기록 DB
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS Dday (" +
                                                         "id INT PRIMARY KEY," +
                                                         "image TEXT," +
                                                         "day_type INT," +
                                                         "memo TEXT," +
                                                         "date INT," +
                                                         "target_date INT," +
                                                         "plus_day INT," +
                                                         "minus_day INT," +
                                                         "widget_color INT," +
                                                         "text_align TEXT DEFAULT 'RIGHT_BOTTOM'," +
                                                         "text_color INT DEFAULT -1," +
                                                         "text_shadow_color INT," +
                                                         "pos INT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // LoanHistory is created with memo and both unit columns already present. For a file
        // starting below 3, the upgradeLoanHistory ALTERs in the version 4 and 14 steps throw
        // duplicate column errors, which are printed and ignored.
        if (oldVersion < 3) {
            try {
                // 대출 이자 기록 DB
                db.execSQL("CREATE TABLE IF NOT EXISTS LoanHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "savings_type TEXT," +
                                                         "grace_period TEXT," +
                                                         "principal TEXT," +
                                                         "period TEXT," +
                                                         "int_rate TEXT," +
                                                         "monthly_payment TEXT," +
                                                         "total_payment TEXT," +
                                                         "monthly_interest TEXT," +
                                                         "total_interest TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT," +
                                                         "grace_period_unit TEXT DEFAULT 'm'," +
                                                         "period_unit TEXT DEFAULT 'm'" +
                                                         ")");
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

        if (oldVersion < 4) {
            // The helpers get the original oldVersion and apply all of their own gates at once,
            // including the version 14 columns. From 3, this call adds memo and period_unit to
            // InterestHistory. The call in the version 14 step tries both again, and each failure
            // is caught in its own try.
            upgradeInterestHistory(db, oldVersion);

            upgradeLoanHistory(db, oldVersion);

            // Created with its current columns. When oldVersion is below 4, the
            // upgradeDiscountHistory calls in the version 7 and 11 steps throw on the first ALTER
            // of each section and skip the rest of that try.
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS DiscountHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "calc_type TEXT," +
                                                         "principal TEXT," +
                                                         "tax_rate TEXT," +
                                                         "rate TEXT," +
                                                         "discount_unit TEXT DEFAULT 'p'," +
                                                         "extra_rate TEXT," +
                                                         "extra_discount_unit TEXT DEFAULT 'p'," +
                                                         "extra_rate_2 TEXT," +
                                                         "extra_discount_unit_2 TEXT DEFAULT 'p'," +
                                                         "extra_rate_3 TEXT," +
                                                         "extra_discount_unit_3 TEXT DEFAULT 'p'," +
                                                         "minus_amount TEXT," +
                                                         "extra_minus_amount TEXT," +
                                                         "extra_minus_amount_2 TEXT," +
                                                         "extra_minus_amount_3 TEXT," +
                                                         "final_amount TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

        if (oldVersion < 5) {
            try {
                // TipHistory and HealthHistory have separate tries, so one failing CREATE does not
                // block the other.
                db.execSQL("CREATE TABLE IF NOT EXISTS TipHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "bill_amount TEXT," +
                                                         "tip_percent TEXT," +
                                                         "sales_tax TEXT," +
                                                         "num_people TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS HealthHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "age TEXT," +
                                                         "gender TEXT," +
                                                         "height TEXT," +
                                                         "height_unit TEXT," +
                                                         "weight TEXT," +
                                                         "weight_unit TEXT," +
                                                         "waist TEXT," +
                                                         "waist_unit TEXT," +
                                                         "neck TEXT," +
                                                         "neck_unit TEXT," +
                                                         "hip TEXT," +
                                                         "hip_unit TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 6) {
            try {
                // VatHistory is created with date already present, so the version 10 date ALTER
                // for it fails and is ignored.
                db.execSQL("CREATE TABLE IF NOT EXISTS VatHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "vat_rate TEXT," +
                                                         "gross_amount TEXT," +
                                                         "net_amount TEXT," +
                                                         "vat_amount TEXT," +
                                                         "vat_unit_type TEXT," +
                                                         "vat_round_type TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 7) {
            try {
                // FuelHistory is created with date already present. Its version 10 date ALTER is
                // likewise ignored.
                db.execSQL("CREATE TABLE IF NOT EXISTS FuelHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "calc_type TEXT," +
                                                         "fuel_unit TEXT," +
                                                         "fuel_amount TEXT," +
                                                         "fuel_distance TEXT," +
                                                         "fuel_economy TEXT," +
                                                         "fuel_price TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // With oldVersion below 7 this call also runs the version 11 section, adding the _2
            // and _3 columns now. The call in the version 11 step then repeats those ALTERs; the
            // first throws a duplicate column error, which is caught.
            upgradeDiscountHistory(db, oldVersion);
        }

        if (oldVersion < 8) {
            // With oldVersion below 8 this call also does the version 15 work: it adds pos and
            // numbers the rows by id. The repeated call in the version 15 step fails on the ALTER,
            // which is caught, and writes the same pos values again because it still orders by id.
            upgradeDdayTable(db, oldVersion);

            try {
                // Lets a widget point at a Dday row. It comes in the same step as the widget
                // styling columns added just above.
                db.execSQL("CREATE TABLE IF NOT EXISTS DdayWidget (" +
                                                         "widget_id INT PRIMARY KEY," +
                                                         "dday_id INT" +
                        ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 9) {
            try {
                // Both shopping tables are created with qty, pos, tax_rate and discount_rate
                // already present. The upgradeShoppingDetail ALTERs in the version 15 and 18 steps
                // then fail on those columns and are caught.
                db.execSQL("CREATE TABLE IF NOT EXISTS ShoppingHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS ShoppingDetail (" +
                                                         "id INT PRIMARY KEY," +
                                                         "sel INT," +
                                                         "name TEXT," +
                                                         "cost TEXT," +
                                                         "qty TEXT," +
                                                         "pid INT," +
                                                         "pos INT," +
                                                         "tax_rate TEXT," +
                                                         "discount_rate TEXT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        if (oldVersion < 10) {
            try {
                // Each of the seven ALTERs catches its own error. If one fails, for instance because
                // a table already has a date column, the ALTERs after it still run.
                if (oldVersion < 10) {
                    String alterSql = "ALTER TABLE InterestHistory ADD COLUMN date TEXT";
                    execIgnoringError(db, alterSql);

                    alterSql = "ALTER TABLE DiscountHistory ADD COLUMN date TEXT";
                    execIgnoringError(db, alterSql);

                    alterSql = "ALTER TABLE LoanHistory ADD COLUMN date TEXT";
                    execIgnoringError(db, alterSql);

                    alterSql = "ALTER TABLE HealthHistory ADD COLUMN date TEXT";
                    execIgnoringError(db, alterSql);

                    alterSql = "ALTER TABLE TipHistory ADD COLUMN date TEXT";
                    execIgnoringError(db, alterSql);

                    alterSql = "ALTER TABLE VatHistory ADD COLUMN date TEXT";
                    execIgnoringError(db, alterSql);

                    alterSql = "ALTER TABLE FuelHistory ADD COLUMN date TEXT";
                    execIgnoringError(db, alterSql);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 11) {
            // Creates Menu if it is absent and inserts the default rows with ids 0, 1, 2 and
            // upward.
            insertDefaultMenus(db);

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS SizeHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "display_type TEXT," +
                                                         "gender_type TEXT," +
                                                         "entry TEXT," +
                                                         "column_name TEXT," +
                                                         "row INT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // From versions 7 to 10, only the version 11 section of upgradeDiscountHistory does
            // new work here.
            upgradeDiscountHistory(db, oldVersion);
        }

        if (oldVersion < 12) {
            if (oldVersion < 12) {
                // Both ALTERs share one try. If CalcHistory already has memo, the exception also
                // skips the date ALTER.
                try {
                    String alterSql = "ALTER TABLE CalcHistory ADD COLUMN memo TEXT";
                    db.execSQL(alterSql);

                    alterSql = "ALTER TABLE CalcHistory ADD COLUMN date TEXT";
                    db.execSQL(alterSql);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (oldVersion < 13) {
            try {
                // Adds TimeHistory with its current columns before the menu entry for it is
                // placed.
                db.execSQL("CREATE TABLE IF NOT EXISTS TimeHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "formula TEXT," +
                                                         "result_in_second TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Adds one menu after an existing one. The numeric arguments are menu type values,
            // passed through EnumNames.menuTypeName for storage.
            shiftMenuPositions(db, 9, 14);
        }

        if (oldVersion < 14) {
            // From versions 4 to 13, only the version 14 sections of these two helpers add
            // columns. Those columns take the default 'm' in existing rows.
            upgradeInterestHistory(db, oldVersion);

            upgradeLoanHistory(db, oldVersion);

            try {
                // The two unit price tables share one try, so a failure on the first skips the
                // second.
                db.execSQL("CREATE TABLE IF NOT EXISTS UnitPriceHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");

                db.execSQL("CREATE TABLE IF NOT EXISTS UnitPriceDetail (" +
                                                         "id INT PRIMARY KEY," +
                                                         "sel INT," +
                                                         "name TEXT," +
                                                         "cost TEXT," +
                                                         "qty TEXT," +
                                                         "price TEXT," +
                                                         "pid INT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Same insertion as in the version 13 step, with other menu type values. The new row
            // lands right after the first menu whose type matches the second argument.
            shiftMenuPositions(db, 7, 6);
        }

        if (oldVersion < 15) {
            // With oldVersion below 12, this call runs all three sections of
            // upgradeShoppingDetail: qty, pos with numbering, and the version 18 columns.
            upgradeShoppingDetail(db, oldVersion);

            // From versions 8 to 14, only the version 15 section of upgradeDdayTable runs: pos is
            // added and set to 0, 1, 2 in ascending id order.
            upgradeDdayTable(db, oldVersion);
        }

        if (oldVersion < 17) {
            // No block tests oldVersion below 16, so files at version 15 or 16 begin their upgrade
            // here.
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS ShortcutWidget (" +
                                                         "widget_id INT PRIMARY KEY," +
                                                         "menu_id INT," +
                                                         "menu_type TEXT" +
                        ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 18) {
            // From versions 15 to 17, only the tax_rate and discount_rate ALTERs do new work. From
            // lower versions the earlier call already added them, so they fail here and are
            // caught.
            upgradeShoppingDetail(db, oldVersion);
        }

        if (oldVersion < 19) {
            try {
                // 연봉 기록 DB
                db.execSQL("CREATE TABLE IF NOT EXISTS SalaryHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "salary_type TEXT," +
                                                         "salary_amount TEXT," +
                                                         "non_taxable_amount TEXT," +
                                                         "dependent_family_no TEXT," +
                                                         "under_20_children_no TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            shiftMenuPositions(db, 11, 10);
        }

        if (oldVersion < 20) {
            if (oldVersion < 20) {
                try {
                    // On SQLite, ADD COLUMN with a DEFAULT fills existing rows with '0'. A Menu
                    // table made by insertDefaultMenus already has star, so this ALTER can fail;
                    // the delete has its own try and runs either way.
                    db.execSQL("ALTER TABLE Menu ADD COLUMN star TEXT DEFAULT '0'");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                try {
                    // The bind argument replaces the ?, removing every Menu row whose stored type
                    // name is "SETTINGS". This leaves a gap in pos, which the version 23 step
                    // renumbers over.
                    db.execSQL("DELETE FROM Menu WHERE menu_type=?",
                               new String[] { "SETTINGS" });
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (oldVersion < 21) {
            // Inserts one menu entry after the one of the second argument's type, as in the
            // earlier steps.
            shiftMenuPositions(db, 18, 17);
        }

        if (oldVersion < 22) {
            try {
                // PercentHistory is created in the same step as its menu entry below.
                db.execSQL("CREATE TABLE IF NOT EXISTS PercentHistory (" +
                                                         "id INT PRIMARY KEY," +
                                                         "calc_type TEXT," +
                                                         "a_value TEXT," +
                                                         "b_value TEXT," +
                                                         "memo TEXT," +
                                                         "date TEXT" +
                                                         ")");
            } catch (SQLException e1) {
                e1.printStackTrace();
            }

            shiftMenuPositions(db, 4, 3);
        }

        // Version 23 walks the menus in pos order. A row whose type already appeared earlier is
        // deleted, so the first occurrence by position is the one kept. Pos is then renumbered
        // from 0 in list order. Rows whose type EnumNames.menuTypeValueOf rejects are skipped and
        // keep their stored pos.
        if (oldVersion < 23) {
            try {
                List<MenuTable$MenuRow> rows = new ArrayList<>();

                // The projection order id, menu_type, pos fixes the column indices read through
                // index below. pos ASC sorts numerically because Menu's pos column has INT
                // affinity, so the bound strings were stored as integers.
                Cursor cursor = db.query("Menu",
                                         new String[] { "id", "menu_type", "pos" },
                                         null, null, null, null, "pos ASC");
                while (cursor.moveToNext()) {
                    MenuTable$MenuRow row = new MenuTable$MenuRow();
                    int index = 0;
                    row.rowId = cursor.getInt(index++);
                    try {
                        row.menuType = EnumNames.menuTypeValueOf(cursor.getString(index++));
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    row.toString();

                    // Delete this row when an earlier row already has the same menu type
                    for (MenuTable$MenuRow prevRow : rows) {
                        if (prevRow.menuType == row.menuType) {
                            db.execSQL("DELETE FROM Menu WHERE id=?",
                                       new String[] { String.valueOf(row.rowId) });
                        }
                    }

                    // rows grows in pos order, and its list order is what the loop below turns
                    // into the new pos values.
                    rows.add(row);
                }
                cursor.close();

                // order counts the entries of rows from 0. Each entry's value is written back to
                // its row by id.
                int order = 0;
                for (MenuTable$MenuRow row : rows) {
                    row.order = order;
                    db.execSQL("UPDATE Menu SET pos=? WHERE id=?"
                            , new String[] {
                                    String.valueOf(order),
                                    String.valueOf(row.rowId),
                            });
                    ++order;
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Runs one statement and prints any SQLException instead of throwing it, so a series of calls
     * keeps going past a failure. The version 10 step uses it for date ALTERs on tables that may
     * already have date.
     */
    private static void execIgnoringError(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the file's original oldVersion and applies each section whose gate is above it, so one
     * call may do both its version 8 and version 15 work. onUpgrade calls it from both of those
     * steps.
     */
    public static void upgradeDdayTable(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 8) {
            // The four ALTERs share one try, so the first that throws, for example on a column
            // that already exists, skips those after it. Existing rows get 'RIGHT_BOTTOM' and -1
            // from the defaults; widget_color and text_shadow_color stay NULL.
            try {
                String alterSql = "ALTER TABLE Dday ADD COLUMN widget_color INT";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE Dday ADD COLUMN text_align TEXT DEFAULT 'RIGHT_BOTTOM'";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE Dday ADD COLUMN text_color INT DEFAULT -1";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE Dday ADD COLUMN text_shadow_color INT";
                db.execSQL(alterSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 15) {
            try {
                // The pos ALTER has its own try, so the numbering below runs even when pos already
                // exists.
                db.execSQL("ALTER TABLE Dday ADD COLUMN pos INT");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                List<DdayTable$DdayRow> rows = new ArrayList<>();
                // Getters below read through index in projection order, so this column list and
                // the reads must match one to one. Only pos is written back, keyed by rowId.
                Cursor cursor = db.query("Dday",
                                         new String[] { "id",
                                                 "image", "memo",
                                                 "day_type", "date",
                                                 "target_date", "plus_day",
                                                 "minus_day", "widget_color",
                                                 "text_align", "text_color",
                                                 "text_shadow_color",
                                         },
                                         null, null, null, null, "id ASC");
                while (cursor.moveToNext()) {
                    DdayTable$DdayRow row = new DdayTable$DdayRow();
                    int index = 0;
                    row.rowId = cursor.getInt(index++);
                    row.image = cursor.getString(index++);
                    row.memo = cursor.getString(index++);
                    row.dayType = cursor.getInt(index++);
                    // date and target_date are read as long, since SQLite INT columns hold 64-bit
                    // integers.
                    row.date = cursor.getLong(index++);
                    row.targetDate = cursor.getLong(index++);
                    row.plusDay = cursor.getInt(index++);
                    row.minusDay = cursor.getInt(index++);
                    row.widgetColor = cursor.getInt(index++);
                    row.textAlign = EnumNames.textAlignValueOf(cursor.getString(index++));
                    row.textColor = cursor.getInt(index++);
                    row.textShadowColor = cursor.getInt(index++);
                    // pos is the number of rows read so far. Ids 2, 5 and 9 read in ascending
                    // order get pos 0, 1 and 2.
                    row.pos = rows.size();

                    rows.add(row);
                }
                cursor.close();

                // Writes pos back with one UPDATE per row, matched by id.
                for (DdayTable$DdayRow row : rows) {
                    db.execSQL("UPDATE Dday SET pos=? WHERE id=?"
                            , new String[] {
                                    String.valueOf(row.pos),
                                    String.valueOf(row.rowId),
                            });
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each section has its own try, so a memo column that already exists does not stop the
     * period_unit ALTER. The default 'm' fills existing rows. onUpgrade calls this from the
     * version 4 and 14 steps with the original oldVersion.
     */
    public static void upgradeInterestHistory(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 4) {
            try {
                String alterSql = "ALTER TABLE InterestHistory ADD COLUMN memo TEXT";
                db.execSQL(alterSql);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

        if (oldVersion < 14) {
            try {
                String alterSql = "ALTER TABLE InterestHistory ADD COLUMN period_unit TEXT DEFAULT 'm'";
                db.execSQL(alterSql);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * memo has its own try. The two unit columns share one, so if grace_period_unit already
     * exists, period_unit is not attempted in that call. Existing rows get 'm' from both defaults.
     */
    public static void upgradeLoanHistory(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 4) {
            try {
                String alterSql = "ALTER TABLE LoanHistory ADD COLUMN memo TEXT";
                db.execSQL(alterSql);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

        if (oldVersion < 14) {
            try {
                String alterSql = "ALTER TABLE LoanHistory ADD COLUMN grace_period_unit TEXT DEFAULT 'm'";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE LoanHistory ADD COLUMN period_unit TEXT DEFAULT 'm'";
                db.execSQL(alterSql);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The two sections have separate tries. Inside the version 11 section the six ALTERs share one
     * try, so the first failure skips the rest. onUpgrade calls this from the version 7 and 11
     * steps with the original oldVersion.
     */
    public static void upgradeDiscountHistory(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 7) {
            try {
                String alterSql = "ALTER TABLE DiscountHistory ADD COLUMN discount_unit TEXT DEFAULT 'p'";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE DiscountHistory ADD COLUMN extra_discount_unit TEXT DEFAULT 'p'";
                db.execSQL(alterSql);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

        if (oldVersion < 11) {
            try {
                String alterSql = "ALTER TABLE DiscountHistory ADD COLUMN extra_rate_2 TEXT";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE DiscountHistory ADD COLUMN extra_discount_unit_2 TEXT DEFAULT 'p'";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE DiscountHistory ADD COLUMN extra_rate_3 TEXT";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE DiscountHistory ADD COLUMN extra_discount_unit_3 TEXT DEFAULT 'p'";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE DiscountHistory ADD COLUMN extra_minus_amount_2 TEXT";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE DiscountHistory ADD COLUMN extra_minus_amount_3 TEXT";
                db.execSQL(alterSql);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void upgradeShoppingDetail(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 12) {
            try {
                // The default '1' becomes the qty of every existing ShoppingDetail row.
                String alterSql = "ALTER TABLE ShoppingDetail ADD COLUMN qty TEXT DEFAULT '1'";
                db.execSQL(alterSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 15) {
            try {
                // Has its own try, so the pos numbering below still runs when the column already
                // exists.
                db.execSQL("ALTER TABLE ShoppingDetail ADD COLUMN pos INT");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                List<ShoppingDetailRow> rows = new ArrayList<>();
                // Orders by pid and then id, so the rows of one parent arrive together. pos
                // restarts at 0 whenever pid changes: (pid 1, id 4), (pid 1, id 9) and (pid 3, id
                // 2) get pos 0, 1 and 0.
                Cursor cursor = db.query("ShoppingDetail",
                                         new String[] { "id",
                                                 "sel",
                                                 "name",
                                                 "cost",
                                                 "qty",
                                                 "pid",
                                         },
                                         null, null, null, null, "pid ASC, id ASC");
                int pos = 0;
                // lastPid starts at -1, so the first row resets pos to 0 unless its pid is -1. pos
                // already starts at 0, so the first group is numbered from 0 either way.
                int lastPid = -1;
                while (cursor.moveToNext()) {
                    ShoppingDetailRow row = new ShoppingDetailRow();
                    int index = 0;
                    row.rowId = cursor.getInt(index++);
                    // A stored sel of 1 reads as checked, and any other value reads as unchecked.
                    // Only rowId and pos are written back below.
                    row.checked = cursor.getInt(index++) == 1;
                    row.name = cursor.getString(index++);
                    row.price = cursor.getString(index++);
                    row.quantity = cursor.getString(index++);
                    row.parentId = cursor.getInt(index++);
                    if (row.parentId != lastPid) {
                        lastPid = row.parentId;
                        pos = 0;
                    }
                    row.pos = pos++;

                    rows.add(row);
                }
                cursor.close();

                // One UPDATE per row, keyed by id, stores the per-parent pos values counted above.
                for (ShoppingDetailRow row : rows) {
                    db.execSQL("UPDATE ShoppingDetail SET pos=? WHERE id=?"
                            , new String[] {
                                    String.valueOf(row.pos),
                                    String.valueOf(row.rowId),
                            });
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 18) {
            // tax_rate and discount_rate share one try and are left NULL in existing rows.
            try {
                String alterSql = "ALTER TABLE ShoppingDetail ADD COLUMN tax_rate TEXT";
                db.execSQL(alterSql);

                alterSql = "ALTER TABLE ShoppingDetail ADD COLUMN discount_rate TEXT";
                db.execSQL(alterSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates Menu if it is absent, then inserts one row for each entry of the array from
     * CalcTypeHelper.getTypes(19), with id and pos both set to the array index. A three-entry
     * array gives ids 0, 1, 2 at pos 0, 1, 2. onCreate and the version 11 step call it.
     */
    public static void insertDefaultMenus(SQLiteDatabase db) {
        try {
            // pos INT gives the column integer affinity, so the pos strings bound below are stored
            // as integers and ORDER BY pos puts 2 before 10.
            db.execSQL("CREATE TABLE IF NOT EXISTS Menu (" +
                                                    "id INT PRIMARY KEY," +
                                                    "menu_type TEXT," +
                                                    "pos INT," +
                                                    "star INT" +
                                                    ")");

            // The inserted value comes from EnumNames.menuTypeName of each type, and star starts at
            // "0".
            int[] menuTypes = CalcTypeHelper.getTypes(19);
            // Any failing INSERT, such as a duplicate id on a Menu that already has rows, jumps to
            // the catch and leaves the remaining entries uninserted.
            for (int pos = 0; pos < menuTypes.length; ++pos) {
                db.execSQL("INSERT INTO Menu (id,menu_type,pos,star) VALUES (?,?,?,?);"
                        , new String[] {
                                String.valueOf(pos),
                                EnumNames.menuTypeName(menuTypes[pos]),
                                String.valueOf(pos),
                                "0",
                        });
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Inserts a menu of the given type right after the menu of type duplicatedMenuTypeValue,
    // then renumbers the positions of all menus.
    public static void shiftMenuPositions(SQLiteDatabase db, int insertMenuTypeValue, int duplicatedMenuTypeValue) {
        // Walks Menu by pos and places the new row in the list right after the matching type.
        // Example: types A, B, C with B as the duplicated type give orders 0, 1, 3, with menuId 2.
        // The new row is inserted with id 4 and pos 2, and the list becomes A, B, new, C, which
        // the final loop numbers 0, 1, 2, 3.
        try {
            List<MenuTable$MenuRow> rows = new ArrayList<>();

            int menuId = 0;
            int menuPos = 0;
            Cursor cursor = db.query("Menu",
                                     new String[] { "id", "menu_type",
                                             "pos",
                                     },
                                     null, null, null, null, "pos ASC");
            while (cursor.moveToNext()) {
                MenuTable$MenuRow row = new MenuTable$MenuRow();
                int index = 0;
                row.rowId = cursor.getInt(index++);
                // A menu_type that EnumNames.menuTypeValueOf rejects skips the row before it is added
                // to rows, so that row's pos is never rewritten below.
                try {
                    row.menuType = EnumNames.menuTypeValueOf(cursor.getString(index++));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // This order value is provisional; the renumbering loop at the end overwrites it.
                row.order = menuPos;
                row.toString();
                rows.add(row);

                ++menuPos;

                // When the row just read has the duplicated type, menuId becomes the index right
                // after it and menuPos skips one slot for the new menu. If no row matches, menuId
                // stays 0 and the new menu goes first.
                if (row.menuType == duplicatedMenuTypeValue) {
                    menuId = menuPos;
                    menuPos += 1;
                }
            }
            cursor.close();

            // The new id is one more than the number of rows read with a recognized type, so three
            // such rows give id 4. star is not in the INSERT, so the row takes the column's
            // default, which is NULL for the star column insertDefaultMenus declares.
            int insertMenuId = rows.size();
            db.execSQL("INSERT INTO Menu (id,menu_type,pos) VALUES (?,?,?);"
                    , new String[] {
                            String.valueOf(insertMenuId + 1),
                            EnumNames.menuTypeName(insertMenuTypeValue),
                            String.valueOf(menuId),
                    });

            MenuTable$MenuRow insertRow = new MenuTable$MenuRow();
            insertRow.rowId = insertMenuId + 1;
            insertRow.menuType = insertMenuTypeValue;
            insertRow.order = menuId;
            // Inserting at menuId shifts the later entries right, so list order becomes the final
            // pos order. menuId never exceeds rows.size() here.
            rows.add(menuId, insertRow);

            // Renumbers every entry from 0 in list order and writes each value by id. The new
            // row's pos is rewritten to the menuId it was inserted with.
            int order = 0;
            for (MenuTable$MenuRow row : rows) {
                row.order = order;
                db.execSQL("UPDATE Menu SET pos=? WHERE id=?"
                        , new String[] {
                                String.valueOf(order),
                                String.valueOf(row.rowId),
                        });

                insertRow.toString();
                ++order;
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    // The names some callers use for openWritableDatabase and closeInstance.

    public static SQLiteDatabase openDatabase() {
        // Gives the same result as openWritableDatabase, including null when getInstance has not
        // run or both open attempts fail.
        return openWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        // Also returns openWritableDatabase's result, null included.
        return openWritableDatabase();
    }

    public static SQLiteDatabase open() {
        // A third alias for openWritableDatabase with the same null cases.
        return openWritableDatabase();
    }

    public static void closeDatabase() {
        // Closes the open database through closeInstance. The helper stays in instance, so a later
        // open reuses it.
        closeInstance();
    }
}
