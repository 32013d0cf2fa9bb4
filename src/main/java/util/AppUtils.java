package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.DatePicker;
import android.widget.EditText;

import android.preference.PreferenceManager;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.libjee.utils.PApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.dialog.DialogCallback;
import app.dialog.DialogListener;
import app.dialog.InputDialogCallback;
import app.dialog.ListDialogCallback;
import app.misc.DateTime;

/**
 * The app's shared helper: preferences, premium flag, locale and number formatting, colours,
 * dialogs, sharing, clipboard, logging, files and touch feedback.
 *
 * Stored numbers are plain strings with '.' as the decimal point and no grouping
 * ({@link #toNumberString}, {@link #parseDouble}); what the user sees uses the locale separators
 * ({@link #formatNumber}).
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    // ---- preference keys of the settings screen ----
    public static final String KEY_PREMIUM = "is_premium";
    public static final String KEY_LANGUAGE = "settings_language";
    public static final String KEY_DECIMAL_PLACES = "setting_decimal_places";
    public static final String KEY_KEEP_LAST_INPUT = "setting_keep_last_input_onoff";
    public static final String KEY_HIDE_SAVE_MSG = "setting_hide_save_msg_onoff";
    public static final String KEY_SYSTEM_KEYBOARD = "setting_system_keyboard_onoff";
    public static final String KEY_FONT = "setting_font";
    public static final String KEY_TOUCH_SOUND_SELECT = "setting_keypad_touch_sound_select_new";
    public static final String KEY_CURRENCY_PREFIX = "setting_my_currency_prefix";
    public static final String KEY_CURRENCY_POSTFIX = "setting_my_currency_postfix";
    public static final String KEY_THEME_COLOR = "bg_color";
    public static final String KEY_BACKGROUND_COLOR = "bg_color_bright";

    /** Default theme tint and background (the darker grey of the old boolean setting). */
    public static final int DEFAULT_THEME_COLOR = 0xFF3F51B5;
    public static final int DEFAULT_BACKGROUND_COLOR = -11184811;

    /** Display locale of the app: the saved language, or the system one when none was chosen. */
    public static Locale locale = Locale.getDefault();

    public static boolean jodaInitialized = false;

    /** The dialog shown while a request runs (BridgeAdapter). */
    public static ProgressDialog progressDialog;

    /** Parsed size.json of the size screen: category key to its size rows (column to value). */
    public static java.util.HashMap<String, java.util.List<java.util.Map<String, String>>> sizeData;

    protected AppUtils() {
    }

    // =====================================================================================
    // Preferences
    // =====================================================================================

    public static SharedPreferences getPrefs(Context context) {
        // A null context falls back to the application instance.
        if (context == null) {
            context = PApplication.instance;
        }
        // The same file as the default shared preferences, opened by its name.
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE);
    }

    private static Context appContext() {
        return PApplication.instance;
    }

    private static String getString(Context context, String key, String def) {
        try {
            return getPrefs(context).getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    private static boolean getBool(Context context, String key, boolean def) {
        try {
            return getPrefs(context).getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    private static int getInt(Context context, String key, int def) {
        try {
            return getPrefs(context).getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /** Reads a ListPreference value (stored as a string) as an int. */
    private static int getListInt(Context context, String key, int def) {
        try {
            // A list preference keeps its value as text; text that is no whole number gives def.
            return Integer.parseInt(getString(context, key, String.valueOf(def)));
        } catch (Exception e) {
            return def;
        }
    }

    /** Writes the non-null values; a null leaves the stored value as it is. */
    public static void putStrings(Context context, String[] keys, String[] values) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        for (int i = 0; i < keys.length; i++) {
            // A null value cannot clear a preference here; it leaves the stored one in place.
            if (values[i] != null) {
                editor.putString(keys[i], values[i]);
            }
        }
        // apply() writes in the background; readers in this process see the new values at once.
        editor.apply();
    }

    /**
     * The loan calculator's last inputs (read back by LoanFragment as last_loan_*). A repay type of
     * 0 or a null value leaves that preference as it is; the repay type is stored by name.
     */
    public static void saveLoanInput(Context context, int repayType, String gracePeriod, String principal,
                                     String period, String intRate, String periodUnit, String gracePeriodUnit) {
        putStrings(context, new String[]{"last_loan_repay_type", "last_loan_grace_period", "last_loan_principal",
                        "last_loan_period", "last_loan_int_rate", "last_loan_period_unit", "last_loan_grace_period_unit"},
                new String[]{repayType != 0 ? app.loan.util.LoanEnums.repayTypeName(repayType) : null, gracePeriod,
                        principal, period, intRate, periodUnit, gracePeriodUnit});
    }

    public static void saveLastLoanInputs(Context context, int repayType, String gracePeriod, String principal,
                                          String period, String intRate, String periodUnit, String gracePeriodUnit) {
        saveLoanInput(context, repayType, gracePeriod, principal, period, intRate, periodUnit, gracePeriodUnit);
    }

    /**
     * The fuel calculator's last inputs (read back by CalcInputFragment as last_fuel_*). A calc or
     * unit type of 0 or a null value leaves that preference as it is; types are stored by name.
     */
    public static void saveCalcInputs(Context context, int calcType, int unitType, String fuelAmount,
                                      String distance, String economy, String price) {
        putStrings(context, new String[]{"last_fuel_calc_type", "last_fuel_unit", "last_fuel_amount",
                        "last_fuel_distance", "last_fuel_economy", "last_fuel_price"},
                new String[]{calcType != 0 ? app.loan.util.LoanEnums.fuelCalcTypeName(calcType) : null,
                        unitType != 0 ? app.loan.util.LoanEnums.fuelUnitName(unitType) : null,
                        fuelAmount, distance, economy, price});
    }

    /**
     * The salary calculator's last inputs (read back by SalaryFragment as last_salary_*). A salary
     * type of 0 or a null value leaves that preference as it is; the type is stored by name.
     */
    public static void saveSalaryValues(Context context, int salaryType, String amount, String dependentFamilyNo,
                                        String under20ChildrenNo, String nonTaxableAmount) {
        putStrings(context, new String[]{"last_salary_type", "last_salary_amount", "last_salary_dependent_family_no",
                        "last_salary_under_20_children_no", "last_salary_non_taxable_amount"},
                new String[]{salaryType != 0 ? app.loan.util.LoanEnums.salaryTypeName(salaryType) : null, amount,
                        dependentFamilyNo, under20ChildrenNo, nonTaxableAmount});
    }

    /**
     * The VAT calculator's last inputs (read back by VatFragment as last_vat_*). A type of 0 or a
     * null value leaves that preference as it is; the unit and round types are stored by name.
     */
    public static void saveLastVatInput(Context context, String rate, String grossAmount, String netAmount,
                                        String vatAmount, int unitType, int roundType) {
        putStrings(context, new String[]{"last_vat_rate", "last_vat_gross_amount", "last_vat_net_amount",
                        "last_vat_vat_amount", "last_vat_unit", "last_vat_round"},
                new String[]{rate, grossAmount, netAmount, vatAmount,
                        unitType != 0 ? app.loan.util.LoanEnums.vatUnitTypeName(unitType) : null,
                        roundType != 0 ? app.loan.util.LoanEnums.vatRoundTypeName(roundType) : null});
    }

    /**
     * The percent calculator's last inputs (read back by PercentFragment as last_percent_*). A calc
     * type of 0 or a null value leaves that preference as it is; the type is stored by name.
     */
    public static void saveLastPercentValues(Context context, int calcType, String a, String b) {
        putStrings(context, new String[]{"last_percent_calc_type", "last_percent_a", "last_percent_b"},
                new String[]{calcType != 0 ? app.loan.util.LoanEnums.percentCalcTypeName(calcType) : null, a, b});
    }

    public static void savePercentInput(Context context, int calcType, String a, String b) {
        saveLastPercentValues(context, calcType, a, b);
    }

    /** The tip calculator's last inputs (read back by TipFragment as last_tip_*); null leaves one as it is. */
    public static void saveTipInputs(Context context, String billAmount, String tipPercent, String salesTax,
                                     String numPeople) {
        putStrings(context, new String[]{"last_tip_bill_amount", "last_tip_percent", "last_tip_sales_tax",
                "last_tip_num_people"}, new String[]{billAmount, tipPercent, salesTax, numPeople});
    }

    /**
     * The interest calculator's last inputs (read back by InterestFragment as last_interest_*). A
     * type of 0 or a null value leaves that preference as it is; types are stored by name and the
     * two check boxes as "1" or "0".
     */
    public static void saveInterestState(Context context, int savingsType, int interestType, int calcType,
                                         String amount, String monthlyDeposit, String period, String taxRate,
                                         Boolean ignoreFirstMonth, String rate, Boolean initialOptionShow,
                                         String amount2, String periodUnit) {
        putStrings(context, new String[]{"last_interest_savings_type", "last_interest_interest_type",
                        "last_interest_calc_type", "last_interest_amount", "last_interest_monthly_deposit",
                        "last_interest_period", "last_interest_tax_rate", "last_interest_ignore_first_month",
                        "last_interest_rate", "last_interest_initial_option_show", "last_interest_amount2",
                        "last_interest_period_unit"},
                new String[]{savingsType != 0 ? app.loan.util.LoanEnums.savingsTypeName(savingsType) : null,
                        interestType != 0 ? app.loan.util.LoanEnums.interestTypeName(interestType) : null,
                        calcType != 0 ? app.loan.util.LoanEnums.calcTypeName(calcType) : null,
                        amount, monthlyDeposit, period, taxRate,
                        ignoreFirstMonth != null ? (ignoreFirstMonth ? "1" : "0") : null, rate,
                        initialOptionShow != null ? (initialOptionShow ? "1" : "0") : null, amount2, periodUnit});
    }

    public static void saveLastInterestValues(Context context, int savingsType, int interestType, int calcType,
                                              String amount, String monthlyDeposit, String period, String taxRate,
                                              Boolean ignoreFirstMonth, String rate, Boolean initialOptionShow,
                                              String amount2, String periodUnit) {
        saveInterestState(context, savingsType, interestType, calcType, amount, monthlyDeposit, period, taxRate,
                ignoreFirstMonth, rate, initialOptionShow, amount2, periodUnit);
    }

    /** Whether the interest screen's results were showing (the keypad hidden). */
    public static void saveInterestKeypadState(Context context, boolean resultShown) {
        prefs.PrefUtils.putBoolean(context, 0, "last_interest_keypad_state", resultShown);
    }

    // =====================================================================================
    // Salary (Korean payroll, monthly)
    // =====================================================================================

    /** Contribution rates of the employee's share. */
    public static final double SALARY_NATIONAL_PENSION_RATE = 0.045;
    public static final double SALARY_HEALTH_INSURANCE_RATE = 0.03545;
    public static final double SALARY_LONG_CARE_RATE = 0.1295; // of the health insurance premium
    public static final double SALARY_EMPLOYMENT_INSURANCE_RATE = 0.009;
    public static final double SALARY_LOCAL_INCOME_TAX_RATE = 0.1; // of the income tax
    /** Monthly income floor and ceiling the national pension is charged on. */
    public static final double SALARY_PENSION_BASE_MIN = 390000;
    public static final double SALARY_PENSION_BASE_MAX = 6170000;

    /**
     * Cuts an amount down to whole tens of won, as payroll deductions are charged; rounded to six
     * decimals first, so a product such as 25199.999999999996 (for 25,200) is not cut to 25,190.
     */
    public static double truncateToTen(double value) {
        // Example: 1,234,567 × 0.045 = 55,555.515 gives 55,550.
        return Math.floor(round(value, 6) / 10.0) * 10.0;
    }

    /**
     * Net pay from a salary. type 1 gives the amount per year, 2 per month; the non-taxable amount
     * is given in the same period. dependants counts the earner too (at least 1), children those
     * aged under 20. The result holds monthly figures (keys ending in M) and yearly ones (Y):
     * incomeY, incomeM, nationalPensionM, healthInsuranceM, longCareInsuranceM,
     * employmentInsuranceM, settledTaxAmountM, localIncomeTaxM, deductionSum, netIncomeY,
     * netIncomeM.
     */
    public static HashMap<String, Double> calculateSalary(int type, double amount, int dependants, int children,
                                                          double nonTaxable) {
        // Type 1 is a yearly amount, so the amount and the non-taxable part are both divided by
        // 12; any other type is read as monthly.
        double incomeM = (type == 1) ? amount / 12.0 : amount;
        double nonTaxableM = (type == 1) ? nonTaxable / 12.0 : nonTaxable;
        // The contributions and the tax are charged on the taxable pay only.
        double taxableM = Math.max(0, incomeM - nonTaxableM);

        // The pension is charged on the taxable pay held between the floor and the ceiling:
        // 300,000 is charged as 390,000 (17,550), and 8,000,000 as 6,170,000 (277,650).
        double pensionBase = Math.min(Math.max(taxableM, SALARY_PENSION_BASE_MIN), SALARY_PENSION_BASE_MAX);
        double nationalPensionM = truncateToTen(pensionBase * SALARY_NATIONAL_PENSION_RATE);
        double healthInsuranceM = truncateToTen(taxableM * SALARY_HEALTH_INSURANCE_RATE);
        // The long-care premium is a share of the health premium already cut to tens, not of the
        // pay.
        double longCareInsuranceM = truncateToTen(healthInsuranceM * SALARY_LONG_CARE_RATE);
        double employmentInsuranceM = truncateToTen(taxableM * SALARY_EMPLOYMENT_INSURANCE_RATE);

        double settledTaxAmountM = calculateMonthlyIncomeTax(taxableM, nationalPensionM, dependants, children);
        double localIncomeTaxM = truncateToTen(settledTaxAmountM * SALARY_LOCAL_INCOME_TAX_RATE);

        double deductionSum = nationalPensionM + healthInsuranceM + longCareInsuranceM + employmentInsuranceM
                + settledTaxAmountM + localIncomeTaxM;
        // Net pay is taken from the whole pay, the non-taxable part included; only the deductions
        // are charged on the taxable part.
        double netIncomeM = incomeM - deductionSum;

        HashMap<String, Double> result = new HashMap<>();
        // The yearly income keeps the amount as given (times 12 for a monthly one), not the
        // taxable part.
        result.put("incomeY", (type == 1) ? amount : amount * 12.0);
        result.put("incomeM", incomeM);
        result.put("nationalPensionM", nationalPensionM);
        result.put("healthInsuranceM", healthInsuranceM);
        result.put("longCareInsuranceM", longCareInsuranceM);
        result.put("employmentInsuranceM", employmentInsuranceM);
        result.put("settledTaxAmountM", settledTaxAmountM);
        result.put("localIncomeTaxM", localIncomeTaxM);
        result.put("deductionSum", deductionSum);
        result.put("netIncomeY", netIncomeM * 12.0);
        result.put("netIncomeM", netIncomeM);
        return result;
    }

    /**
     * The monthly earned-income tax withheld from a monthly taxable pay, worked out the way the
     * simplified withholding table is made: the pay is taken over a year, less the earned-income
     * deduction, the basic deduction for each dependant and the pension contributions; the
     * progressive rates give the tax, less the earned-income tax credit and the child tax credit;
     * a twelfth of that, in whole tens of won, is withheld each month.
     */
    public static double calculateMonthlyIncomeTax(double taxableM, double nationalPensionM, int dependants,
                                                   int children) {
        // Worked example: a taxable 3,000,000 a month with one dependant and no children gives
        // 36,000,000 a year, a deduction of 10,650,000, a pension of 1,620,000, a tax base of
        // 22,230,000, a tax of 2,074,500, a credit held to 716,000, and 113,200 withheld a month.
        double totalSalary = taxableM * 12.0;

        // Earned-income deduction (at most 20,000,000)
        double earnedIncomeDeduction;
        // Each bracket starts at the deduction the one below reaches at its top (5,000,000 × 0.7 =
        // 3,500,000, and so on), so the deduction has no jumps.
        if (totalSalary <= 5000000) {
            earnedIncomeDeduction = totalSalary * 0.7;
        } else if (totalSalary <= 15000000) {
            earnedIncomeDeduction = 3500000 + (totalSalary - 5000000) * 0.4;
        } else if (totalSalary <= 45000000) {
            earnedIncomeDeduction = 7500000 + (totalSalary - 15000000) * 0.15;
        } else if (totalSalary <= 100000000) {
            earnedIncomeDeduction = 12000000 + (totalSalary - 45000000) * 0.05;
        } else {
            earnedIncomeDeduction = 14750000 + (totalSalary - 100000000) * 0.02;
        }
        // The cap only applies in the last bracket, from a total salary of 362,500,000 on.
        earnedIncomeDeduction = Math.min(earnedIncomeDeduction, 20000000);
        double earnedIncome = totalSalary - earnedIncomeDeduction;

        // Basic deduction of 1,500,000 for the earner and each dependant, and the pension paid
        double basicDeduction = 1500000.0 * Math.max(1, dependants);
        double pensionDeduction = nationalPensionM * 12.0;
        // Deductions above the earned income give a tax base of 0, never a negative one.
        double taxBase = Math.max(0, earnedIncome - basicDeduction - pensionDeduction);

        // Progressive rates
        double tax;
        // Each bracket's fixed part is the tax at the top of the one below (14,000,000 × 0.06 =
        // 840,000; 840,000 + 36,000,000 × 0.15 = 6,240,000), so the tax has no jumps.
        if (taxBase <= 14000000) {
            tax = taxBase * 0.06;
        } else if (taxBase <= 50000000) {
            tax = 840000 + (taxBase - 14000000) * 0.15;
        } else if (taxBase <= 88000000) {
            tax = 6240000 + (taxBase - 50000000) * 0.24;
        } else if (taxBase <= 150000000) {
            tax = 15360000 + (taxBase - 88000000) * 0.35;
        } else if (taxBase <= 300000000) {
            tax = 37060000 + (taxBase - 150000000) * 0.38;
        } else if (taxBase <= 500000000) {
            tax = 94060000 + (taxBase - 300000000) * 0.40;
        } else if (taxBase <= 1000000000) {
            tax = 174060000 + (taxBase - 500000000) * 0.42;
        } else {
            tax = 384060000 + (taxBase - 1000000000) * 0.45;
        }

        // Earned-income tax credit, limited by the total salary
        double credit = (tax <= 1300000) ? tax * 0.55 : 715000 + (tax - 1300000) * 0.30;
        double creditLimit;
        if (totalSalary <= 33000000) {
            creditLimit = 740000;
        } else if (totalSalary <= 70000000) {
            // The 660,000 floor is reached at a total salary of 43,000,000, where 740,000 -
            // 10,000,000 × 0.008 = 660,000.
            creditLimit = Math.max(660000, 740000 - (totalSalary - 33000000) * 0.008);
        } else if (totalSalary <= 120000000) {
            // The 500,000 floor is reached at 70,320,000 and, in the branch below, the 200,000
            // floor at 120,600,000.
            creditLimit = Math.max(500000, 660000 - (totalSalary - 70000000) * 0.5);
        } else {
            creditLimit = Math.max(200000, 500000 - (totalSalary - 120000000) * 0.5);
        }
        credit = Math.min(credit, creditLimit);

        // Child tax credit: 150,000 for one child, 350,000 for two, 300,000 more for each further
        double childCredit = 0;
        if (children == 1) {
            childCredit = 150000;
        } else if (children >= 2) {
            // Three children give 650,000 and four 950,000.
            childCredit = 350000 + (children - 2) * 300000.0;
        }

        // Credits above the tax give 0, never a refund.
        double annualTax = Math.max(0, tax - credit - childCredit);
        // A twelfth of the year's tax, cut to whole tens: 1,358,500 / 12 = 113,208.33 gives
        // 113,200.
        return truncateToTen(annualTax / 12.0);
    }

    public static HashMap<String, Double> calcSalary(int type, double amount, int dependants, int children,
                                                     double nonTaxable) {
        return calculateSalary(type, amount, dependants, children, nonTaxable);
    }

    public static String buildSalaryMemo(Activity activity, SalaryHistoryTable$SalaryHistoryRow row, HashMap result) {
        return buildResultText(activity, row, result);
    }

    /** A salary figure as shown in the result list: whole won, grouped. */
    public static String formatResultValue(double value) {
        return formatNumber(value, 0, true);
    }

    /**
     * The salary result as text to share: the inputs, then each figure of the result, one a line.
     */
    public static String buildResultText(Activity activity, SalaryHistoryTable$SalaryHistoryRow row,
                                         HashMap result) {
        StringBuilder sb = new StringBuilder();
        // Salary type 1 is the first entry of salary_type_array. Row amounts are plain stored
        // text, so bad text is shown as 0.
        sb.append(activity.getResources().getStringArray(R.array.salary_type_array)[row.salaryType - 1])
                .append(": ").append(formatNumber(parseDouble(row.salaryAmount), 0, true)).append("\n");
        sb.append(activity.getString(R.string.salary_dependent_family_no)).append(": ")
                .append(row.dependentFamilyNo).append("\n");
        sb.append(activity.getString(R.string.salary_under_20_children_no)).append(": ")
                .append(row.under20ChildrenNo).append("\n");
        sb.append(activity.getString(R.string.salary_non_taxable_amount)).append(": ")
                .append(formatNumber(parseDouble(row.nonTaxableAmount), 0, true)).append("\n\n");
        // The keys and the title resources are paired by index; both arrays must keep the same
        // length and order.
        String[] keys = {"incomeY", "incomeM", "nationalPensionM", "healthInsuranceM", "longCareInsuranceM",
                "employmentInsuranceM", "settledTaxAmountM", "localIncomeTaxM", "deductionSum", "netIncomeY",
                "netIncomeM"};
        int[] titles = {R.string.salary_type_annual, R.string.salary_type_monthly, R.string.salary_national_pension,
                R.string.salary_health_insurance, R.string.salary_long_care_insurance,
                R.string.salary_employment_insurance, R.string.salary_earned_income_tax,
                R.string.salary_local_income_tax, R.string.salary_deduction_sum, R.string.salary_exp_annual_income,
                R.string.salary_exp_monthly_income};
        for (int i = 0; i < keys.length; i++) {
            sb.append(activity.getString(titles[i])).append(": ")
                    .append(formatResultValue((Double) result.get(keys[i]))).append("\n");
        }
        return sb.toString();
    }

    // =====================================================================================
    // Premium and menu state
    // =====================================================================================

    /** The premium flag as the purchase check stored it; it is never granted here. */
    public static boolean isPremium(Context context) {
        return getBool(context, KEY_PREMIUM, false);
    }

    public static void setPremium(Context context, boolean premium) {
        getPrefs(context).edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    /**
     * Stores a purchase the store reported: premium while it is in the purchased state, and its
     * token for the server check.
     */
    public static void savePurchase(Context context, com.android.billingclient.api.Purchase purchase) {
        // A null purchase, or one in any other state such as pending, clears premium.
        boolean purchased = purchase != null
                && purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED;
        getPrefs(context).edit()
                .putBoolean(KEY_PREMIUM, purchased)
                .putString("purchase_token", purchased ? purchase.getPurchaseToken() : null)
                .apply();
    }

    /** Ads are shown to users without premium. */
    public static boolean isAppleEnabled(Context context) {
        return !isPremium(context);
    }

    public static boolean isPremiumMenuShown(Context context) {
        return getBool(context, "premium_menu_shown", false);
    }

    public static void setPremiumMenuShown(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("premium_menu_shown", shown).apply();
    }

    public static void markNoMoreReviewPopup(Context context) {
        getPrefs(context).edit().putBoolean("no_more_review_popup", true).apply();
    }

    /** How often the app was started (MainActivity counts "run_count"); the prompts wait for a few runs. */
    public static int getCalcCount(Context context) {
        return getInt(context, "run_count", 0);
    }

    /** Interstitials are for users without premium, from the second run on. */
    public static boolean shouldShowInterstitial(Context context) {
        // The run count must be 2 or more.
        return !isPremium(context) && getCalcCount(context) > 1;
    }

    /** Schedules the next new-apps popup a week from now (MainActivity reads the time). */
    public static void setNewAppAdsNextReqTime(Context context) {
        getPrefs(context).edit()
                .putLong("new_app_ads_next_req_time", System.currentTimeMillis() + 7L * 24 * 3600 * 1000)
                .apply();
    }

    /** The menu type of the screen shown last (6 = loan until another one was opened). */
    public static int getLastMenu(Context context) {
        // Before any menu was stored, menu type 6 is returned.
        return getInt(context, "last_menu", 6);
    }

    public static void setLastMenu(Context context, int menuType) {
        getPrefs(context).edit().putInt("last_menu", menuType).apply();
    }

    /** Whether the drawer shows the "more apps" row (menu type 19). */
    public static boolean isMenuFeatureEnabled(Context context) {
        return getBool(context, "show_more_apps_menu", true);
    }

    public static void resetMenuState(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("show_more_apps_menu", enabled).apply();
    }

    /** Drawer icon of a menu type (1 calculator ... 18 hex, 19 more apps). */
    public static int getMenuIconRes(int menuType) {
        switch (menuType) {
            case 1: return R.drawable.ic_menu_calc;
            case 2: return R.drawable.ic_menu_currency;
            case 3: return R.drawable.ic_menu_discount;
            case 4: return R.drawable.ic_menu_percent;
            case 5: return R.drawable.ic_menu_interest;
            case 6: return R.drawable.ic_menu_loan;
            case 7: return R.drawable.ic_menu_unitprice;
            case 8: return R.drawable.ic_menu_day;
            case 9: return R.drawable.ic_menu_time_diff;
            case 10: return R.drawable.ic_menu_unit;
            case 11: return R.drawable.ic_menu_salary;
            case 12: return R.drawable.ic_menu_tip;
            case 13: return R.drawable.ic_menu_shopping;
            case 14: return R.drawable.ic_menu_size;
            case 15: return R.drawable.ic_menu_health;
            case 16: return R.drawable.ic_menu_vat;
            case 17: return R.drawable.ic_menu_fuel;
            case 18: return R.drawable.ic_menu_hex;
            // Menu type 19 and any unknown type get the more-apps icon.
            default: return R.drawable.ic_info_apps;
        }
    }

    /** Title of a menu type. */
    public static int getMenuTitleRes(int menuType) {
        switch (menuType) {
            case 1: return R.string.menu_calculator;
            case 2: return R.string.menu_exchange;
            case 3: return R.string.menu_discount;
            case 4: return R.string.menu_percent;
            case 5: return R.string.menu_interest;
            case 6: return R.string.menu_loan;
            case 7: return R.string.menu_unitprice;
            case 8: return R.string.menu_dday;
            case 9: return R.string.menu_time;
            case 10: return R.string.menu_unit;
            case 11: return R.string.menu_salary;
            case 12: return R.string.menu_tip;
            case 13: return R.string.menu_shopping;
            case 14: return R.string.menu_size;
            case 15: return R.string.menu_health;
            case 16: return R.string.menu_vat;
            case 17: return R.string.menu_fuel;
            case 18: return R.string.menu_hex;
            // Menu type 19 and any unknown type get the more-apps title.
            default: return R.string.menu_more_apps;
        }
    }

    // =====================================================================================
    // Settings read by the calculators
    // =====================================================================================

    /** Number of decimals shown for amounts (0 or 2; with 2, ".00" is hidden). */
    public static int getDecimalPlaces() {
        // Read through the application context, whatever screen asks.
        return getListInt(appContext(), KEY_DECIMAL_PLACES, 2);
    }

    /** Restore the last inputs when a calculator opens. */
    public static boolean isRememberLastInput(Context context) {
        return getBool(context, KEY_KEEP_LAST_INPUT, true);
    }

    /** No "saved to history" toast. */
    public static boolean isSaveToastDisabled(Context context) {
        return getBool(context, KEY_HIDE_SAVE_MSG, false);
    }

    public static boolean isSystemKeyboardEnabled(Context context) {
        return getBool(context, KEY_SYSTEM_KEYBOARD, false);
    }

    /** Index of the font list setting (0 = the app font). */
    public static int getFontType(Context context) {
        return getListInt(context, KEY_FONT, 0);
    }

    /** Index of the touch sound list setting. */
    public static int getKeypadSoundType(Context context) {
        return getListInt(context, KEY_TOUCH_SOUND_SELECT, 0);
    }

    /** VAT rounding to a currency unit is offered for Korean. */
    public static boolean isVatRoundingEnabled() {
        return isKorean();
    }

    public static boolean isKorean() {
        // Reads the default locale, not the app locale of getLocale().
        return Locale.getDefault().getLanguage().equals("ko");
    }

    /** [prefix, suffix] around amounts, e.g. ["$", ""]. */
    public static String[] getCurrencyAffixes(Context context) {
        String prefix = getString(context, KEY_CURRENCY_PREFIX, null);
        String postfix = getString(context, KEY_CURRENCY_POSTFIX, null);
        // The locale's currency sign is used only when neither affix was ever set; with one of
        // them set the other is "".
        if (prefix == null && postfix == null) {
            // A locale without a two-letter country (such as plain "en") would make
            // Currency.getInstance throw, so the US currency is used then.
            java.util.Currency currency = java.util.Currency.getInstance(Locale.getDefault().getCountry().length() == 2
                    ? Locale.getDefault() : Locale.US);
            prefix = currency.getSymbol(Locale.getDefault());
            postfix = "";
        }
        return new String[]{prefix == null ? "" : prefix, postfix == null ? "" : postfix};
    }

    // =====================================================================================
    // Colours
    // =====================================================================================

    /** Theme tint ("bg_color"). */
    public static int getThemeColor(Context context) {
        return getInt(context, KEY_THEME_COLOR, DEFAULT_THEME_COLOR);
    }

    /** Background ("bg_color_bright"). */
    public static int getBackgroundColor(Context context) {
        return getInt(context, KEY_BACKGROUND_COLOR, DEFAULT_BACKGROUND_COLOR);
    }

    /** Darkens (factor < 1) or lightens a colour by scaling its channels; factor 0.8 gives 80%. */
    public static int shadeColor(float factor, int color) {
        int a = android.graphics.Color.alpha(color);
        // Alpha is kept; channels are clamped at 255, so with factor 1.5 a channel of 200 gives
        // 255 and with 0.8 gives 160.
        int r = Math.min(255, Math.round(android.graphics.Color.red(color) * factor));
        int g = Math.min(255, Math.round(android.graphics.Color.green(color) * factor));
        int b = Math.min(255, Math.round(android.graphics.Color.blue(color) * factor));
        return android.graphics.Color.argb(a, r, g, b);
    }

    // =====================================================================================
    // Locale and separators
    // =====================================================================================

    /** The language chosen in the settings, or the system language when none was chosen. */
    public static Locale getSavedLocale(Context context) {
        String code = getString(context, KEY_LANGUAGE, null);
        // An empty code or "default" means the system language.
        if (code == null || code.length() == 0 || code.equals("default")) {
            return Locale.getDefault();
        }
        // The system's own language keeps the system's country, and with it the currency sign.
        if (code.equals(getSystemLocale().getLanguage())) {
            // Resources.getSystem() keeps the device configuration even when the app shows another
            // language.
            return getSystemLocale();
        }
        String[] parts = code.split("_");
        // "pt_BR" gives language pt with country BR; a code without "_" gives a language-only
        // locale.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static Locale getLocale() {
        // A null locale field falls back to the default locale.
        return locale != null ? locale : Locale.getDefault();
    }

    public static Locale getLocale(Context context) {
        Locale saved = getSavedLocale(context);
        return saved != null ? saved : Locale.getDefault();
    }

    /** The system locale, whatever language the app shows. */
    public static Locale getSystemLocale() {
        return android.content.res.Resources.getSystem().getConfiguration().locale;
    }

    /** Language code of the app locale, e.g. "en". */
    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    private static DecimalFormatSymbols symbols() {
        // Built for each call, so a change of locale shows in the next separator asked for.
        return DecimalFormatSymbols.getInstance(getLocale());
    }

    public static String getDecimalSeparator() {
        return String.valueOf(symbols().getDecimalSeparator());
    }

    public static String getGroupingSeparator() {
        return String.valueOf(symbols().getGroupingSeparator());
    }

    // =====================================================================================
    // Numbers: stored form (plain, '.') and parsing
    // =====================================================================================

    /** Parses a plain number ("1234.5"); empty or bad text gives 0. */
    public static double parseDouble(String text) {
        return parseDouble(text, 0);
    }

    public static double parseDoubleOr(String text, double def) {
        return parseDouble(text, def);
    }

    public static double parseDouble(String text, double def) {
        if (text == null) {
            return def;
        }
        // Surrounding blanks are ignored: " 12.5 " reads as 12.5.
        String s = text.trim();
        if (s.length() == 0) {
            return def;
        }
        try {
            // Double.parseDouble takes '.' only, so grouped or locale text such as "1,234" gives
            // def.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Plain text of a number for storing: no grouping, '.', no exponent, no trailing zeros. */
    public static String toNumberString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // BigDecimal.valueOf goes through the shortest decimal text of the double, so 0.1 gives
        // "0.1" and not its long binary expansion; toPlainString keeps 1200.0 as "1200" rather
        // than "1.2E+3".
        String s = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    /** Plain text rounded half-up to {@code scale} decimals, e.g. (3.14159, 3) gives "3.142". */
    public static String formatDecimal(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // Rounding starts from the double's shortest decimal text, so 2.675 at scale 2 gives
        // "2.68". A negative scale counts as 0.
        return BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /** Rounds half-up to {@code scale} decimals. */
    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /** Number of decimals of a value as text shows it, e.g. 3.25 gives 2, 3.0 gives 0. */
    public static int getDecimalCount(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        // Stripping 1200.0 leaves a negative scale (-2), which counts as 0 decimals.
        return Math.max(BigDecimal.valueOf(value).stripTrailingZeros().scale(), 0);
    }

    // =====================================================================================
    // Numbers: display form (locale separators)
    // =====================================================================================

    private static DecimalFormat displayFormat(int minFraction, int maxFraction, boolean grouping) {
        // A new format for each call picks up the current locale's separators; the pattern groups
        // in threes.
        DecimalFormat format = new DecimalFormat("#,##0", symbols());
        format.setGroupingUsed(grouping);
        format.setMinimumFractionDigits(minFraction);
        format.setMaximumFractionDigits(maxFraction);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    /** Grouped, up to 10 decimals, no trailing zeros: 1234.5 gives "1,234.5". */
    public static String formatNumber(double value) {
        return displayFormat(0, 10, true).format(value);
    }

    /** As typed into an input field: no grouping, up to {@code maxDecimals} decimals. */
    public static String formatNumber(double value, int maxDecimals) {
        return displayFormat(0, Math.max(maxDecimals, 0), false).format(value);
    }

    /**
     * Grouped with {@code decimals} decimals; with {@code stripZeros} trailing zeros go,
     * e.g. (1000, 2, true) gives "1,000" and (1000, 2, false) "1,000.00".
     */
    public static String formatNumber(double value, int decimals, boolean stripZeros) {
        decimals = Math.max(decimals, 0);
        // Without stripZeros the minimum equals the maximum, so every value shows exactly decimals
        // digits.
        return displayFormat(stripZeros ? 0 : decimals, decimals, true).format(value);
    }

    /**
     * Display form of plain number text (an input operand or a stored value): the integer part
     * grouped, the decimals kept as typed, e.g. "1234.50" gives "1,234.50" and "12." "12.".
     */
    public static String formatNumber(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        String sign = "";
        String s = text;
        if (s.startsWith("-")) {
            sign = "-";
            s = s.substring(1);
        }
        int dot = s.indexOf('.');
        String intPart = dot < 0 ? s : s.substring(0, dot);
        String fraction = dot < 0 ? null : s.substring(dot + 1);
        // Text whose integer part is not just digits (an expression, an exponent) comes back
        // unchanged, with '.' and no grouping.
        if (!intPart.matches("\\d*")) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        String grouping = getGroupingSeparator();
        for (int i = 0; i < intPart.length(); i++) {
            // A separator goes before each digit that has a multiple of 3 digits after it:
            // "1234567" gives "1,234,567". An empty integer part (".5") stays empty.
            if (i > 0 && (intPart.length() - i) % 3 == 0) {
                sb.append(grouping);
            }
            sb.append(intPart.charAt(i));
        }
        if (fraction != null) {
            // The '.' becomes the locale's decimal separator, so for German "1234.5" shows as
            // "1.234,5".
            sb.append(getDecimalSeparator()).append(fraction);
        }
        return sign + sb;
    }

    /**
     * Like {@link #formatNumber(String)} with the decimals cut to {@code maxDecimals}, e.g.
     * (2, "1234.567") gives "1,234.56".
     */
    public static String formatNumberWithDigits(int maxDecimals, String text) {
        if (text != null) {
            int dot = text.indexOf('.');
            // A result passed as String.valueOf(double) may carry an exponent or more decimals:
            // it is rounded half-up to plain digits.
            if (text.indexOf('E') >= 0 || (dot >= 0 && text.length() - dot - 1 > maxDecimals)) {
                try {
                    // The text is rounded, not cut: "1234.567" with 2 decimals becomes "1234.57",
                    // and "1.0E10" with 2 becomes "10000000000.00".
                    return formatNumber(new BigDecimal(text).setScale(Math.max(maxDecimals, 0), RoundingMode.HALF_UP)
                            .toPlainString());
                } catch (NumberFormatException e) {
                    // not a plain number: cut as typed text below
                }
            }
            // Reached when the text is no plain number (e.g. it holds an operator): everything
            // past maxDecimals after the first '.' is cut, and with 0 decimals the '.' goes as
            // well.
            if (dot >= 0 && text.length() - dot - 1 > maxDecimals) {
                text = maxDecimals > 0 ? text.substring(0, dot + 1 + maxDecimals) : text.substring(0, dot);
            }
        }
        return formatNumber(text);
    }

    /** An amount with the currency prefix/suffix of the settings, e.g. "$1,000.50". */
    public static String formatCurrency(double value, int decimals, boolean stripZeros) {
        String[] affixes = getCurrencyAffixes(appContext());
        return affixes[0] + formatNumber(value, decimals, stripZeros) + affixes[1];
    }

    /** A stored amount (plain text) with the currency prefix/suffix. */
    public static String formatCurrency(String value, int decimals, boolean stripZeros) {
        return formatCurrency(parseDouble(value), decimals, stripZeros);
    }

    // =====================================================================================
    // Input text helpers (operands of MultiEditText: plain text, '.', one of + - * /)
    // =====================================================================================

    /** An operator after the first character (a leading '-' is a sign). */
    public static boolean hasOperator(String text) {
        if (text == null || text.length() < 2) {
            return false;
        }
        String rest = text.substring(1);
        // The first character is skipped so a leading minus sign does not count: "-5" gives false,
        // "-5-3" true.
        return rest.contains("+") || rest.contains("-") || rest.contains("*") || rest.contains("/");
    }

    public static boolean hasMinusOperator(String text) {
        return text != null && text.length() > 1 && text.substring(1).contains("-");
    }

    public static boolean endsWithOperator(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        char c = text.charAt(text.length() - 1);
        return c == '+' || c == '-' || c == '*' || c == '/';
    }

    /** Drops leading zeros of a decimal operand ("007.5" gives "7.5", "." gives "0"). */
    public static String normalizeDecimal(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        String sign = text.startsWith("-") ? "-" : "";
        String s = sign.length() > 0 ? text.substring(1) : text;
        int dot = s.indexOf('.');
        String intPart = dot < 0 ? s : s.substring(0, dot);
        String fraction = dot < 0 ? "" : s.substring(dot + 1);
        // The lookahead keeps the last digit, so "000" gives "0" and "007" gives "7".
        intPart = intPart.replaceFirst("^0+(?=.)", "");
        if (intPart.length() == 0) {
            intPart = "0";
        }
        // A point with no decimals after it is dropped: "5." gives "5", and "-.5" gives "-0.5".
        return sign + intPart + (fraction.length() > 0 ? "." + fraction : "");
    }

    /** Drops leading zeros of a hex/oct/bin operand and upper-cases it. */
    public static String normalizeRadix(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        String s = text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
        // Upper-casing in English so the system language cannot change how letters map; "00ff."
        // gives "FF".
        s = s.toUpperCase(Locale.ENGLISH).replaceFirst("^0+(?=.)", "");
        return s;
    }

    // =====================================================================================
    // Basic calculator state
    // =====================================================================================

    public static boolean hasSavedExpression(Context context) {
        // contains() tells an expression never saved from a saved empty one.
        return getPrefs(context).contains("last_calc_expression");
    }

    public static void setSavedExpression(Context context, String expression) {
        getPrefs(context).edit().putString("last_calc_expression", expression).apply();
    }

    public static String getLastExpression(Context context) {
        return getString(context, "last_calc_expression", "");
    }

    /** "Deg" or "Rad" (the calculator writes "deg_rad_switch" itself). */
    public static String getDegRadMode(Context context) {
        return getString(context, "deg_rad_switch", "Deg");
    }

    /** Decimals of the basic calculator's result (the choice dialog's index). */
    public static int getNumOfDecimals(Context context) {
        return getInt(context, "calc_num_of_decimals", 10);
    }

    public static void setNumOfDecimals(Context context, int decimals) {
        getPrefs(context).edit().putInt("calc_num_of_decimals", decimals).apply();
    }

    /** The last operator and operand ("+5") repeated by "=". */
    public static void setLastOpAndNum(Context context, String lastOpAndNum) {
        getPrefs(context).edit().putString("last_op_and_num", lastOpAndNum).apply();
    }

    /** Whether the shown text is a result (the next digit starts a new expression). */
    public static void setEvaluated(Context context, boolean evaluated) {
        getPrefs(context).edit().putBoolean("is_just_calced", evaluated).apply();
    }

    public static boolean isEvaluated(Context context) {
        return getBool(context, "is_just_calced", false);
    }

    /** The memory register (M+, M-, MR), kept without trailing zeros. */
    public static BigDecimal getMemory(Context context) {
        try {
            // Stored text that is no number gives zero.
            return new BigDecimal(getString(context, "calc_memory", "0"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static void setMemory(Context context, BigDecimal memory) {
        // Kept without trailing zeros or exponent, so 5.50 is stored as "5.5".
        getPrefs(context).edit().putString("calc_memory", memory.stripTrailingZeros().toPlainString()).apply();
    }

    // =====================================================================================
    // Dialogs
    // =====================================================================================

    /** Message with one button. */
    public static Dialog showMessageDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence okText, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, null)
                .setCancelable(cancelable)
                .create();
        // Every dialog built here is put in CommonUtils.sDialog before it shows.
        CommonUtils.sDialog = dialog;
        dialog.show();
        return dialog;
    }

    /** OK/cancel; OK calls onConfirm, cancel onCancel, and closing onDismiss. */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence okText, CharSequence cancelText, boolean cancelable,
                                           final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                });
        return showWithCallback(builder, cancelText, callback);
    }

    /** Adds the cancel button (when there is a text for it) and the dismiss call, then shows the dialog. */
    private static Dialog showWithCallback(AlertDialog.Builder builder, CharSequence cancelText,
                                           final DialogCallback callback) {
        // Without a cancel text the dialog has its OK button only.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (callback != null) {
                    callback.onCancel();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Any button also closes the dialog, so onDismiss follows onConfirm or onCancel, and comes
        // alone when the dialog is cancelled.
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
        CommonUtils.sDialog = dialog;
        dialog.show();
        return dialog;
    }

    /** Title, message, OK and cancel; OK calls onConfirm. */
    public static Dialog showConfirmDialog(Context context, int titleRes, int messageRes, int okRes, DialogCallback callback) {
        return showConfirmDialog(context, context.getText(titleRes), context.getText(messageRes),
                context.getText(okRes), context.getText(android.R.string.cancel), true, callback);
    }

    /** A question as title only, with OK and cancel. */
    public static Dialog showConfirmDialog(Context context, int titleRes, DialogCallback callback) {
        return showConfirmDialog(context, context.getText(titleRes), null,
                context.getText(android.R.string.ok), context.getText(android.R.string.cancel), true, callback);
    }

    /** A custom view with OK/cancel (cancel may be null for OK only). */
    public static Dialog showViewDialog(Context context, CharSequence title, View view, CharSequence okText,
                                        CharSequence cancelText, final DialogCallback callback) {
        // A view that still has a parent cannot be set into the dialog; Android would throw an
        // IllegalStateException.
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(okText, (d, which) -> {
                    // A view dialog's listener gets the view first (e.g. the currency format).
                    if (callback instanceof listener.InputListener) {
                        ((listener.InputListener) callback).saveCurrencyFormat(view);
                    }
                    if (callback != null) {
                        callback.onConfirm();
                    }
                });
        return showWithCallback(builder, cancelText, callback);
    }

    /**
     * Three buttons. The first (e.g. "review") calls onNeutral, the second ("later") onNegative,
     * the third ("no more") onPositive; closing without a button calls onAlternate. A null
     * {@code thirdText} leaves the third button out.
     */
    public static Dialog showThreeButtonDialog(Context context, CharSequence title, CharSequence message,
                                               boolean cancelable, CharSequence firstText, CharSequence secondText,
                                               CharSequence thirdText, boolean canceledOnTouchOutside,
                                               final DialogListener listener) {
        // The dismiss listener runs after button presses too; the flag leaves onAlternate to a
        // back press or a touch outside. One-element array so the lambdas can change it.
        final boolean[] answered = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(firstText, (d, which) -> {
                    answered[0] = true;
                    listener.onNeutral();
                })
                .setNegativeButton(secondText, (d, which) -> {
                    answered[0] = true;
                    listener.onNegative();
                });
        if (thirdText != null) {
            builder.setNeutralButton(thirdText, (d, which) -> {
                answered[0] = true;
                listener.onPositive();
            });
        }
        AlertDialog dialog = builder.create();
        // Only has an effect while the dialog is cancelable.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(d -> {
            if (!answered[0]) {
                listener.onAlternate();
            }
        });
        CommonUtils.sDialog = dialog;
        dialog.show();
        return dialog;
    }

    /** The three-button dialog without its third button: first → onNeutral, second → onNegative. */
    public static Dialog showTwoButtonDialog(Context context, CharSequence title, CharSequence message,
                                             CharSequence firstText, CharSequence secondText, boolean cancelable,
                                             DialogListener listener) {
        // Touching outside closes it exactly when it is cancelable.
        return showThreeButtonDialog(context, title, message, cancelable, firstText, secondText, null,
                cancelable, listener);
    }

    /** A plain list; picking a row calls onItemSelected, backing out onCancel. */
    public static Dialog showListDialog(Context context, CharSequence title, CharSequence[] items,
                                        boolean cancelable, final ListDialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setItems(items, (d, which) -> {
                    if (callback != null) {
                        callback.onItemSelected(which);
                    }
                })
                .setOnCancelListener(d -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .create();
        CommonUtils.sDialog = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * Single choice with the current one checked; with an OK button the choice is reported on
     * OK, without one at once.
     */
    public static Dialog showChoiceDialog(Context context, CharSequence title, CharSequence[] items, int checked,
                                          CharSequence okText, CharSequence cancelText,
                                          final ListDialogCallback callback) {
        // One-element array so the row listener can change the choice the OK button reports; with
        // no row tapped OK reports checked.
        final int[] choice = {checked};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (d, which) -> {
                    choice[0] = which;
                    // Without an OK button a tap closes the dialog and reports the row at once.
                    if (okText == null) {
                        d.dismiss();
                        if (callback != null) {
                            callback.onItemSelected(which);
                        }
                    }
                })
                .setOnCancelListener(d -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                });
        if (okText != null) {
            builder.setPositiveButton(okText, (d, which) -> {
                if (callback != null) {
                    callback.onItemSelected(choice[0]);
                }
            });
        }
        if (cancelText != null) {
            // The cancel button closes the dialog without firing the cancel listener, so onCancel
            // is called here.
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (callback != null) {
                    callback.onCancel();
                }
            });
        }
        AlertDialog dialog = builder.create();
        CommonUtils.sDialog = dialog;
        dialog.show();
        return dialog;
    }

    /** One line of text; OK hands the text to onInput. */
    public static Dialog showInputDialog(Context context, CharSequence title, String text, String hint,
                                         int maxLength, CharSequence okText, CharSequence cancelText,
                                         final InputDialogCallback callback) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        // A maxLength of 0 or less leaves the length free.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (text != null) {
            editText.setText(text);
            // The cursor goes after the given text.
            editText.setSelection(editText.getText().length());
        }
        if (hint != null) {
            editText.setHint(hint);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(okText, (d, which) -> {
                    if (callback != null) {
                        callback.onInput(editText.getText().toString());
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
        CommonUtils.sDialog = dialog;
        dialog.show();
        return dialog;
    }

    /** A date picker; OK writes the date into {@code date} and calls onConfirm. */
    public static Dialog showDatePickerDialog(Context context, CharSequence title, final DateTime date,
                                              CharSequence okText, CharSequence cancelText,
                                              final DialogCallback callback) {
        final DatePicker picker = new DatePicker(context);
        Calendar cal = date.calendar;
        // DatePicker months run from 0 like Calendar's, so they are passed through unchanged.
        picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(okText, (d, which) -> {
                    date.calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    // Runs after the calendar is set, so it sees the new date.
                    date.updateFields();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, (d, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        CommonUtils.sDialog = dialog;
        dialog.show();
        return dialog;
    }

    // =====================================================================================
    // Sharing
    // =====================================================================================

    /** The share sheet for a text; {@code title} heads the chooser and is the subject. */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is no activity needs a new task, or Android
            // throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** The share sheet for a file (a content: uri of the FileProvider). */
    public static void shareFile(Context context, String title, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(context.getContentResolver().getType(uri) != null
                ? context.getContentResolver().getType(uri) : "text/csv");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    // =====================================================================================
    // Logging
    // =====================================================================================

    public static void logDebug(String message, String tag) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String message, String tag) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logExceptionTrace(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static String arrayToString(int[] values) {
        return java.util.Arrays.toString(values);
    }

    // =====================================================================================
    // Files
    // =====================================================================================

    /** {@code base} + "/" + {@code name} (a leading '/' of name is not doubled), created if missing. */
    public static String getDirPath(String base, String name) {
        String path = name.startsWith("/") ? base + name : base + "/" + name;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /** The app's pictures directory (d-day photos). */
    public static String getPicturesPath() {
        File dir = appContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is not available; the internal files
        // directory is used then.
        if (dir == null) {
            dir = new File(appContext().getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFileIfExists(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // False when the file is missing or could not be deleted.
        return file.exists() && file.delete();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFiles(String path) {
        if (path != null) {
            deleteRecursive(new File(path));
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first, since a directory that is not empty cannot be deleted; listFiles
            // gives null for a plain file.
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** Paths of the files directly in {@code dirPath}. */
    public static ArrayList<String> listFiles(String dirPath) {
        ArrayList<String> list = new ArrayList<>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    list.add(f.getPath());
                }
            }
        }
        return list;
    }

    public static boolean copyFile(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                // Missing parent directories are made; an existing file at destPath is
                // overwritten.
                dest.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(dest)) {
                copyStream(in, out);
            }
            return true;
        } catch (IOException e) {
            logExceptionTrace(e);
            return false;
        }
    }

    public static boolean copyFileToDir(String srcPath, String destDir) {
        return copyFile(srcPath, destDir + "/" + new File(srcPath).getName());
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copied in 8 KB chunks until the stream ends.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Adds {@code dir} and everything below it to {@code zos}, names relative to {@code baseDir}. */
    public static void zipDirectory(File baseDir, File dir, ZipOutputStream zos) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        String basePath = baseDir.getPath();
        for (File file : files) {
            if (file.isDirectory()) {
                zipDirectory(baseDir, file, zos);
            } else {
                // Names are relative to baseDir: with "/a" as base, "/a/b/c.txt" becomes
                // "b/c.txt". Empty directories get no entry.
                String name = file.getPath().substring(basePath.length());
                if (name.startsWith("/")) {
                    name = name.substring(1);
                }
                zos.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    copyStream(in, zos);
                }
                zos.closeEntry();
            }
        }
    }

    /** Unpacks a zip stream into {@code destDir}; true when at least one file was written. */
    public static boolean unzip(InputStream inputStream, String destDir) throws IOException {
        int count = 0;
        File dest = new File(destDir);
        String destCanonical = dest.getCanonicalPath();
        // Closing the zip stream also closes inputStream.
        try (ZipInputStream zis = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                String outCanonical = out.getCanonicalPath();
                // An entry whose resolved path leaves destDir (such as "../x") is skipped. Adding
                // the separator keeps "/data/app2/x" from passing as inside "/data/app".
                if (!outCanonical.equals(destCanonical) && !outCanonical.startsWith(destCanonical + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        copyStream(zis, os);
                    }
                    // Only files are counted, so a zip holding nothing but directories, or only
                    // skipped entries, returns false.
                    count++;
                }
                zis.closeEntry();
            }
        }
        return count > 0;
    }

    public static boolean writeTextFile(String text, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Always UTF-8; an existing file is overwritten.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            logExceptionTrace(e);
            return false;
        }
    }

    /** The whole text of a file, or null when it cannot be read. */
    public static String readFile(String path) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            // A missing file also gives null.
            return null;
        }
    }

    // =====================================================================================
    // Touch feedback (keypad sound and vibration)
    // =====================================================================================

    /** The raw sound of a touch sound setting index. */
    public static int getSoundRes(int soundType) {
        switch (soundType) {
            case 1:
                return R.raw.keyboard;
            case 2:
                return R.raw.tick;
            default:
                return R.raw.blob;
        }
    }

    /** Loads the sound of {@code soundType} into a fresh pool; the listener plays it once loaded. */
    public static void loadSound(Context context, int soundType, SoundPool.OnLoadCompleteListener listener) {
        loadSoundRes(context, getSoundRes(soundType), listener);
        feedback.KeyFeedback.loadedSoundType = soundType;
    }

    /** Loads a raw sound into a fresh pool (the previous one is released). */
    public static void loadSoundRes(Context context, int rawRes, SoundPool.OnLoadCompleteListener listener) {
        if (feedback.KeyFeedback.soundPool != null) {
            // The previous pool is released before a new one replaces it.
            feedback.KeyFeedback.soundPool.release();
        }
        feedback.KeyFeedback.soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        if (listener != null) {
            // The listener is set before load() starts, so a load that finishes at once still
            // reaches it.
            feedback.KeyFeedback.soundPool.setOnLoadCompleteListener(listener);
        }
        // -1 while a sound loads; loadSound sets the type after the load has started.
        feedback.KeyFeedback.loadedSoundType = -1;
        feedback.KeyFeedback.soundId = feedback.KeyFeedback.soundPool.load(context, rawRes, 1);
    }

    // =====================================================================================
    // Body measures (health)
    // =====================================================================================

    /** Metres as {whole feet, inches}, e.g. 1.8 m gives {5, 10.87}. */
    public static double[] toFeetInches(double meters) {
        double totalInches = meters / 0.0254;
        // Example: 1.8 m is 70.87 in, giving 5 ft and 10.87 in.
        double feet = Math.floor(totalInches / 12.0);
        return new double[]{feet, totalInches - feet * 12.0};
    }

    /**
     * Body fat percentage by the U.S. Navy formula (lengths in cm); the hip counts for women
     * only.
     */
    public static double calcBodyFatPercent(boolean isMale, double heightCm, double waistCm, double neckCm, double hipCm) {
        if (isMale) {
            // Example: a man 180 cm tall with a 90 cm waist and a 40 cm neck gives about 18.4%. A
            // waist no longer than the neck (waist plus hip for women) gives NaN or an infinity
            // from log10.
            return 495.0 / (1.0324 - 0.19077 * Math.log10(waistCm - neckCm) + 0.15456 * Math.log10(heightCm)) - 450.0;
        }
        return 495.0 / (1.29579 - 0.35004 * Math.log10(waistCm + hipCm - neckCm) + 0.221 * Math.log10(heightCm)) - 450.0;
    }

    // =====================================================================================
    // Misc
    // =====================================================================================

    /** "name=value&name=value", URL-encoded (UTF-8). */
    public static String encodeParams(java.util.List<app.misc.RequestHeader> params) throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (app.misc.RequestHeader param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Form encoding in UTF-8: a space becomes "+", "&" becomes "%26".
            sb.append(java.net.URLEncoder.encode(param.name, "UTF-8"))
                    .append('=')
                    .append(java.net.URLEncoder.encode(param.value, "UTF-8"));
        }
        return sb.toString();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name when the package cannot be found.
            return "";
        }
    }

    /** A grow-and-fade animation for a pressed button. */
    public static Animation createAnimation(float fromScale, float toScale) {
        // Scales about the view's centre for 200 ms.
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        return animation;
    }

    // =====================================================================================
    // Shopping list export
    // =====================================================================================

    private static double shoppingAmount(com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow row) {
        // An empty or bad quantity counts as 1, other empty fields as 0.
        double original = parseDouble(row.price, 0) * parseDouble(row.quantity, 1);
        double afterDiscount = original - original * parseDouble(row.discountRate, 0) / 100;
        // The discount comes off before the tax is added: 1,000 × 2 less 10% is 1,800, plus 10%
        // tax 1,980.
        return afterDiscount + afterDiscount * parseDouble(row.taxRate, 0) / 100;
    }

    /**
     * A shopping list as text: the memo (when the list has one), one line per item ("[v] name
     * price x qty = amount", amount after discount and tax) and the total.
     */
    public static String buildShoppingText(Context context,
                                           com.bellatia.calc.loan.db.ShoppingHistoryTable.ShoppingHistoryRow history,
                                           ArrayList rows) {
        StringBuilder sb = new StringBuilder();
        if (history != null && history.memo != null && history.memo.length() > 0) {
            sb.append(history.memo).append('\n');
        }
        int decimals = getDecimalPlaces();
        double total = 0;
        for (Object o : rows) {
            com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow row =
                    (com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow) o;
            double amount = shoppingAmount(row);
            total += amount;
            sb.append(row.checked ? "[v] " : "[ ] ").append(row.name).append("  ")
                    .append(row.price).append(" x ").append(row.quantity.length() == 0 ? "1" : row.quantity)
                    .append(" = ").append(formatNumber(amount, decimals, true)).append('\n');
        }
        sb.append(context.getString(R.string.shop_total_sum)).append(": ")
                .append(formatNumber(total, decimals, true));
        return sb.toString();
    }

    /** A shopping list as CSV: a header line, then checked, name, price, qty, discount %, tax %, amount. */
    public static String buildShoppingCsv(ArrayList rows) {
        StringBuilder sb = new StringBuilder("checked,name,price,qty,discount,tax,amount\n");
        for (Object o : rows) {
            com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow row =
                    (com.bellatia.calc.loan.db.ShoppingDetailTable.ShoppingDetailRow) o;
            sb.append(row.checked ? "1" : "0").append(',')
                    .append('"').append(row.name.replace("\"", "\"\"")).append('"').append(',')
                    .append(row.price).append(',').append(row.quantity).append(',')
                    .append(row.discountRate).append(',').append(row.taxRate).append(',')
                    .append(toNumberString(shoppingAmount(row))).append('\n');
        }
        return sb.toString();
    }

    // =====================================================================================
    // Other names callers use for the members above (same behaviour)
    // =====================================================================================

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    public static double toDoubleOrDefault(String text, double def) {
        return parseDouble(text, def);
    }

    public static double parseNumber(String text) {
        return parseDouble(text);
    }

    public static double parseDoubleSafe(String text) {
        return parseDouble(text);
    }

    public static double parseOrDefault(String text, double def) {
        return parseDouble(text, def);
    }

    public static String toStoreString(double value) {
        return toNumberString(value);
    }

    public static String toPlainString(double value) {
        return toNumberString(value);
    }

    public static String doubleToString(double value) {
        return toNumberString(value);
    }

    public static String formatNumberScale(double value, int scale) {
        return formatDecimal(value, scale);
    }

    public static String toDecimalString(double value, int scale) {
        return formatDecimal(value, scale);
    }

    public static String formatRounded(double value, int scale) {
        return formatDecimal(value, scale);
    }

    public static double roundTo(double value, int scale) {
        return round(value, scale);
    }

    public static double roundDecimal(double value, int scale) {
        return round(value, scale);
    }

    public static double roundValue(double value, int scale) {
        return round(value, scale);
    }

    public static String formatValue(double value) {
        return formatNumber(value);
    }

    public static String formatFuel(double value) {
        return formatNumber(value);
    }

    public static String formatStripZeros(double value) {
        return formatNumber(value);
    }

    public static String formatFixed(double value, int maxDecimals) {
        return formatNumber(value, maxDecimals);
    }

    public static String formatAmount(double value, int decimals, boolean stripZeros) {
        return formatNumber(value, decimals, stripZeros);
    }

    public static String formatDecimal(double value, int decimals, boolean stripZeros) {
        return formatNumber(value, decimals, stripZeros);
    }

    /** Trailing zeros are stripped unless {@code fixed}. */
    public static String formatStripZerosWithDigits(double value, int maxDecimals, boolean fixed) {
        return formatNumber(value, maxDecimals, !fixed);
    }

    public static String formatAmount(String text) {
        return formatNumber(text);
    }

    public static String formatNumberText(String text) {
        return formatNumber(text);
    }

    public static String formatAmountText(String text) {
        return formatNumber(text);
    }

    public static String formatMoney(String value, int decimals, boolean stripZeros) {
        return formatCurrency(value, decimals, stripZeros);
    }

    public static String formatMoney(double value, int decimals, boolean stripZeros) {
        return formatCurrency(value, decimals, stripZeros);
    }

    public static String formatTimeValue(Context context, double seconds, char largestUnit) {
        return settings.SettingsHelper.formatTime(context, seconds, largestUnit);
    }

    public static int getCurrencyType() {
        return getDecimalPlaces();
    }

    public static int getNumberFormat() {
        return getDecimalPlaces();
    }

    public static int getFractionDigits() {
        return getDecimalPlaces();
    }

    public static int getFormatType() {
        return getDecimalPlaces();
    }

    public static boolean isKeepLastInput(Context context) {
        return isRememberLastInput(context);
    }

    public static boolean shouldRestoreLastInput(Context context) {
        return isRememberLastInput(context);
    }

    public static boolean shouldRestoreLastValues(Context context) {
        return isRememberLastInput(context);
    }

    public static boolean isRestoreLastValues(Context context) {
        return isRememberLastInput(context);
    }

    public static boolean isRestoreLastValuesEnabled(Context context) {
        return isRememberLastInput(context);
    }

    public static boolean isSaveLastValueEnabled(Context context) {
        return isRememberLastInput(context);
    }

    public static boolean isStoreMsgHidden(Context context) {
        return isSaveToastDisabled(context);
    }

    public static boolean isStoreToastDisabled(Context context) {
        return isSaveToastDisabled(context);
    }

    public static boolean isStoreNoticeShown(Context context) {
        return isSaveToastDisabled(context);
    }

    public static boolean useRoundedVat() {
        return isVatRoundingEnabled();
    }

    public static int getBackgroundTintColor(Context context) {
        return getThemeColor(context);
    }

    public static int getFilterColor(Context context) {
        return getThemeColor(context);
    }

    public static int getCalcBgFilterColor(Context context) {
        return getThemeColor(context);
    }

    public static int getBgColor(Context context) {
        return getThemeColor(context);
    }

    public static int getBgColorBright(Context context) {
        return getBackgroundColor(context);
    }

    public static int getCalcBgColor(Context context) {
        return getBackgroundColor(context);
    }

    public static int getFgColor(Context context) {
        return getBackgroundColor(context);
    }

    public static String[] getCurrencySymbols(Context context) {
        return getCurrencyAffixes(context);
    }

    public static Locale getUserLocale() {
        return getLocale();
    }

    public static String getGroupingSeparatorString() {
        return getGroupingSeparator();
    }

    public static String getThousandSeparator() {
        return getGroupingSeparator();
    }

    public static int getTouchSoundVolume(Context context) {
        return getKeypadSoundType(context);
    }

    public static String getLastExpr(Context context) {
        return getLastExpression(context);
    }

    public static void saveLastOpAndNum(Context context, String lastOpAndNum) {
        setLastOpAndNum(context, lastOpAndNum);
    }

    public static void setJustCalced(Context context, boolean evaluated) {
        setEvaluated(context, evaluated);
    }

    public static int getDecimalLimit(Context context) {
        return getNumOfDecimals(context);
    }

    public static Calendar getTimeBaseCalendar(Context context) {
        return settings.SettingsHelper.getBaseDate(context);
    }

    public static void markPromptHandled(Context context) {
        setNewAppAdsNextReqTime(context);
    }

    public static int getIconResId(int menuType) {
        return getMenuIconRes(menuType);
    }

    public static int getNameResId(int menuType) {
        return getMenuTitleRes(menuType);
    }

    public static int getMenuTitle(int menuType) {
        return getMenuTitleRes(menuType);
    }

    public static double[] metersToFeetInches(double meters) {
        return toFeetInches(meters);
    }

    public static void log(String message, String tag) {
        logDebug(message, tag);
    }

    public static void reportError(String message, String tag) {
        logError(message, tag);
    }

    public static void share(Context context, String title, String text) {
        shareText(context, title, text);
    }

    public static Dialog showDeleteConfirmDialog(Context context, int titleRes, int messageRes, int okRes, DialogCallback callback) {
        return showConfirmDialog(context, titleRes, messageRes, okRes, callback);
    }

    public static Dialog showOkCancelDialog(Context context, CharSequence title, CharSequence message, CharSequence okText,
                                           CharSequence cancelText, boolean cancelable, DialogCallback callback) {
        return showConfirmDialog(context, title, message, okText, cancelText, cancelable, callback);
    }

    /** With a cancel button and a callback this is the confirm dialog. */
    public static Dialog showMessageDialog(Context context, CharSequence title, CharSequence message, CharSequence okText,
                                           CharSequence cancelText, boolean cancelable, DialogCallback callback) {
        return showConfirmDialog(context, title, message, okText, cancelText, cancelable, callback);
    }

    public static Dialog showAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence okText,
                                         boolean cancelable) {
        return showMessageDialog(context, title, message, okText, cancelable);
    }

    public static Dialog showItemsDialog(Context context, CharSequence title, CharSequence[] items, boolean cancelable,
                                         ListDialogCallback callback) {
        return showListDialog(context, title, items, cancelable, callback);
    }

    /** A list without buttons (with {@code cancelable}) is the plain list dialog. */
    public static Dialog showChoiceDialog(Context context, CharSequence title, CharSequence[] items, boolean cancelable,
                                          ListDialogCallback callback) {
        return showListDialog(context, title, items, cancelable, callback);
    }

    public static Dialog showSingleChoiceDialog(Context context, CharSequence title, CharSequence[] items, int checked,
                                                ListDialogCallback callback) {
        return showChoiceDialog(context, title, items, checked, null, null, callback);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static int[] getWeightUnits() {
        return units.UnitTypes.getWeightUnits();
    }

    public static String[] loadUnitValues(Context context) {
        return units.UnitTypes.loadUnitValues(context);
    }

    public static void storeUnitValues(Context context, String[] values) {
        units.UnitTypes.storeUnitValues(context, values);
    }

    public static String[] loadUnitNames(Context context) {
        return units.UnitTypes.loadUnitNames(context);
    }

    public static String buildCountText(Context context, app.dday.DdayDateUtil type, DateTime start, DateTime target) {
        return app.dday.DdayDateUtil.buildCountText(context, type, start, target);
    }

    public static String getImagePath(int rowId) {
        return app.dday.DdayDateUtil.getImagePath(rowId);
    }

    public static String[] getUnitValues(Context context) {
        return units.UnitTypes.loadUnitValues(context);
    }

    public static void saveUnitValues(Context context, String[] values) {
        units.UnitTypes.storeUnitValues(context, values);
    }

    public static double getRate(String code) {
        return currency.CurrencyUtils.getRate(code);
    }

    public static void saveExchangeState(Context context, String fromCode, String fromAmount,
                                         String toCode, String toAmount) {
        currency.CurrencyUtils.saveExchangeState(context, fromCode, fromAmount, toCode, toAmount);
    }
}
