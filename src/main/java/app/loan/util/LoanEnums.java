/*
 * Converts integer option codes to fixed constant-name strings and back, and adds small
 * string-building, preference, view and null-check helpers, all as static methods with no shared
 * state. Each *Name method maps a code to its name and throws NullPointerException on an unknown
 * code. Each *NameOrNull variant returns the literal text "null" instead. Each *OrThrow method
 * parses a name back to the same code, so a name round-trips unchanged. The parse*, appendNumber,
 * appendString and getEditor methods at the end only forward to the members above.
 */
package app.loan.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.view.KeypadLandView;
import com.bellatia.libjee.ui.FlowLayout;

import util.AppUtils;
import app.history.adapter.HistoryAdapter;
import text.StringUtils;

/**
 * Declared abstract but holds only static members, so callers use it as LoanEnums.method and never
 * need an instance.
 */
public abstract class LoanEnums {
    /**
     * Code 1 gives "DISCOUNT_AMOUNT" and 2 gives "DISCOUNT_RATE". Any other code reaches throw
     * null, which in Java throws a NullPointerException with no message.
     */
    public static String discountCalcTypeName(int type) {
        if (type == 1) {
            return "DISCOUNT_AMOUNT";
        }
        if (type == 2) {
            return "DISCOUNT_RATE";
        }
        throw null;
    }

    /**
     * Inverse of discountCalcTypeName. Matching uses String.equals, so it is case-sensitive:
     * "discount_rate" reaches the IllegalArgumentException, whose message ends with the rejected
     * name. A null name is rejected first, with the message "Name is null".
     */
    public static int discountCalcTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("DISCOUNT_AMOUNT")) {
            return 1;
        } else {
            if (!name.equals("DISCOUNT_RATE")) {
                throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.DiscountFragment.DiscountCalcType.".concat(name));
            }
            return 2;
        }
    }

    /**
     * Codes 1 to 3 map to the three fuel calculation names in order; anything else, including 0,
     * throws NullPointerException.
     */
    public static String fuelCalcTypeName(int type) {
        if (type == 1) {
            return "FUEL_ECONOMY";
        }
        if (type == 2) {
            return "FUEL_USED";
        }
        if (type == 3) {
            return "FUEL_DISTANCE";
        }
        throw null;
    }

    /**
     * Accepts only the exact strings fuelCalcTypeName produces; for example "FUEL_USED" gives 2,
     * and fuelCalcTypeName(2) gives "FUEL_USED" back.
     */
    public static int fuelCalcTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("FUEL_ECONOMY")) {
            return 1;
        } else {
            if (name.equals("FUEL_USED")) {
                return 2;
            }
            if (name.equals("FUEL_DISTANCE")) {
                return 3;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.FuelFragment.FuelCalcType.".concat(name));
        }
    }

    /**
     * Opens an editor on the app's default preferences file (package name + "_preferences"); mode is
     * passed through unchanged.
     */
    public static SharedPreferences.Editor getPrefsEditor(Context context, int mode) {
        // Each call looks the file up again by name and returns an editor on it. Nothing is
        // written until the caller commits or applies it.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", mode).edit();
    }

    /**
     * Codes run 1 to 5 in the order SIMPLE, MONTHLY, QUARTERLY, HALFYEARLY, YEARLY, the same
     * numbering interestTypeName and interestTypeNameOrNull use.
     */
    public static int interestTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("SIMPLE")) {
            return 1;
        } else {
            if (name.equals("MONTHLY")) {
                return 2;
            }
            if (name.equals("QUARTERLY")) {
                return 3;
            }
            if (name.equals("HALFYEARLY")) {
                return 4;
            }
            if (name.equals("YEARLY")) {
                return 5;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.InterestFragment.InterestType.".concat(name));
        }
    }

    /**
     * Round trip with repayTypeName: "BALLOON" gives 3 and repayTypeName(3) gives "BALLOON";
     * lowercase or padded names throw IllegalArgumentException.
     */
    public static int repayTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("LEVEL_PAYMENT")) {
            return 1;
        } else {
            if (name.equals("LEVEL_PRINCIPAL")) {
                return 2;
            }
            if (name.equals("BALLOON")) {
                return 3;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.LoanFragment.RepayType.".concat(name));
        }
    }

    /**
     * Codes 1 to 3 only; code 0 or 4 throws NullPointerException rather than returning a default
     * name.
     */
    public static String repayTypeName(int type) {
        if (type == 1) {
            return "LEVEL_PAYMENT";
        }
        if (type == 2) {
            return "LEVEL_PRINCIPAL";
        }
        if (type == 3) {
            return "BALLOON";
        }
        throw null;
    }

    /**
     * Code 1 is "BASE" and 2 is "REALTIME"; any other code throws NullPointerException.
     */
    public static String updateModeName(int type) {
        if (type == 1) {
            return "BASE";
        }
        if (type == 2) {
            return "REALTIME";
        }
        throw null;
    }

    /**
     * Same two-code pattern as vatUnitTypeOrThrow uses in reverse: 1 is "UNIT_A", 2 is "UNIT_B",
     * anything else throws.
     */
    public static String vatUnitTypeName(int type) {
        if (type == 1) {
            return "UNIT_A";
        }
        if (type == 2) {
            return "UNIT_B";
        }
        throw null;
    }

    /**
     * Parses only "UNIT_A" to 1 and "UNIT_B" to 2. Null throws NullPointerException and every
     * other string throws IllegalArgumentException.
     */
    public static int vatUnitTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("UNIT_A")) {
            return 1;
        } else {
            if (name.equals("UNIT_B")) {
                return 2;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.VatFragment.VatUnitType.".concat(name));
        }
    }

    /**
     * Eight fuel units numbered 1 to 8. fuelUnitTypeOrThrow parses with the same numbering, and
     * fuelUnitNameOrNull holds the same table without throwing.
     */
    public static String fuelUnitName(int type) {
        switch (type) {
            case 1:
                return "FUEL_KMPL";
            case 2:
                return "FUEL_MIPL";
            case 3:
                return "FUEL_LP100KM";
            case 4:
                return "FUEL_LP100MI";
            case 5:
                return "FUEL_KMPG";
            case 6:
                return "FUEL_MIPG";
            case 7:
                return "FUEL_GP100KM";
            case 8:
                return "FUEL_GP100MI";
            default:
                throw null;
        }
    }

    /**
     * 1 is the annual and 2 the monthly salary name; any other code throws NullPointerException.
     */
    public static String salaryTypeName(int type) {
        if (type == 1) {
            return "SALARY_ANNUAL";
        }
        if (type == 2) {
            return "SALARY_MONTHLY";
        }
        throw null;
    }

    /**
     * Unlike salaryTypeName, an unknown code such as 0 returns the four-character text "null", not
     * a null reference, so a caller's null check never matches it.
     */
    public static String salaryTypeNameOrNull(int type) {
        return type == 1 ? "SALARY_ANNUAL" : type == 2 ? "SALARY_MONTHLY" : "null";
    }

    /**
     * 1 is "FLOOR" and 2 is "ROUNDING"; other codes throw NullPointerException.
     */
    public static String vatRoundTypeName(int type) {
        if (type == 1) {
            return "FLOOR";
        }
        if (type == 2) {
            return "ROUNDING";
        }
        throw null;
    }

    /**
     * Inverse of vatRoundTypeName; "ROUNDING" gives 2, and a trailing space or different case
     * throws IllegalArgumentException.
     */
    public static int vatRoundTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("FLOOR")) {
            return 1;
        } else {
            if (name.equals("ROUNDING")) {
                return 2;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.VatFragment.VatRoundType.".concat(name));
        }
    }

    /**
     * The two-digit number in each name equals the code it parses to; for example
     * "PERCENT_04_A_PLUS_BP_IS_WHAT" gives 4.
     */
    public static int percentCalcTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("PERCENT_01_AP_OF_B_IS_WHAT")) {
            return 1;
        } else {
            if (name.equals("PERCENT_02_A_IS_WHATP_OF_B")) {
                return 2;
            }
            if (name.equals("PERCENT_03_A_TO_B_IS_WHATP")) {
                return 3;
            }
            if (name.equals("PERCENT_04_A_PLUS_BP_IS_WHAT")) {
                return 4;
            }
            if (name.equals("PERCENT_05_A_MINUS_BP_IS_WHAT")) {
                return 5;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.PercentFragment.PercentCalcType.".concat(name));
        }
    }

    /**
     * Same table as fuelUnitName, but code 0 or 9 yields the text "null" instead of throwing.
     */
    public static String fuelUnitNameOrNull(int type) {
        switch (type) {
            case 1:
                return "FUEL_KMPL";
            case 2:
                return "FUEL_MIPL";
            case 3:
                return "FUEL_LP100KM";
            case 4:
                return "FUEL_LP100MI";
            case 5:
                return "FUEL_KMPG";
            case 6:
                return "FUEL_MIPG";
            case 7:
                return "FUEL_GP100KM";
            case 8:
                return "FUEL_GP100MI";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 8, with 1 mapped to "UNKNOWN"; out-of-range codes give the text "null".
     */
    public static String gridSideName(int type) {
        switch (type) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                return "null";
        }
    }

    /**
     * Six store names for codes 1 to 6, with 6 as "OTHERS"; any other code gives the text "null".
     */
    public static String storeName(int type) {
        switch (type) {
            case 1:
                return "GOOGLEPLAY";
            case 2:
                return "TSTORE";
            case 3:
                return "SAMSUNGAPPS";
            case 4:
                return "AMAZON";
            case 5:
                return "XIAOMI";
            case 6:
                return "OTHERS";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 5 match the numeric prefixes in the names, as percentCalcTypeOrThrow expects;
     * other codes throw NullPointerException.
     */
    public static String percentCalcTypeName(int type) {
        if (type == 1) {
            return "PERCENT_01_AP_OF_B_IS_WHAT";
        }
        if (type == 2) {
            return "PERCENT_02_A_IS_WHATP_OF_B";
        }
        if (type == 3) {
            return "PERCENT_03_A_TO_B_IS_WHATP";
        }
        if (type == 4) {
            return "PERCENT_04_A_PLUS_BP_IS_WHAT";
        }
        if (type == 5) {
            return "PERCENT_05_A_MINUS_BP_IS_WHAT";
        }
        throw null;
    }

    /**
     * Returns the code minus one as a long: 1 gives 0, 3 gives 2 and 5 gives 4. Codes outside 1 to
     * 5 throw NullPointerException rather than returning a negative or larger index.
     */
    public static long periodIndex(int type) {
        if (type == 1) {
            return 0;
        }
        if (type == 2) {
            return 1;
        }
        if (type == 3) {
            return 2;
        }
        if (type == 4) {
            return 3;
        }
        if (type == 5) {
            return 4;
        }
        throw null;
    }

    /**
     * "SALARY_ANNUAL" gives 1 and "SALARY_MONTHLY" gives 2, the codes salaryTypeName turns back
     * into these names.
     */
    public static int salaryTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("SALARY_ANNUAL")) {
            return 1;
        } else {
            if (name.equals("SALARY_MONTHLY")) {
                return 2;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.SalaryFragment.SalaryType.".concat(name));
        }
    }

    /**
     * 1 is installment and 2 is regular savings; other codes throw NullPointerException.
     */
    public static String savingsTypeName(int type) {
        if (type == 1) {
            return "INSTALLMENT_SAVINGS";
        }
        if (type == 2) {
            return "REGULAR_SAVINGS";
        }
        throw null;
    }

    /**
     * Inverse of savingsTypeName; null and unknown names throw, with different exception types.
     */
    public static int savingsTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("INSTALLMENT_SAVINGS")) {
            return 1;
        } else {
            if (name.equals("REGULAR_SAVINGS")) {
                return 2;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.InterestFragment.SavingsType.".concat(name));
        }
    }

    /**
     * Four names map to 1 to 4 in the order DEPOSIT, FUTURE_VALUE, CALC_INTEREST, CALC_PERIOD,
     * matching calcTypeName.
     */
    public static int calcTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("DEPOSIT")) {
            return 1;
        } else {
            if (name.equals("FUTURE_VALUE")) {
                return 2;
            }
            if (name.equals("CALC_INTEREST")) {
                return 3;
            }
            if (name.equals("CALC_PERIOD")) {
                return 4;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.InterestFragment.CalcType.".concat(name));
        }
    }

    /**
     * Non-throwing twin of vatRoundTypeName; code 3 gives "null".
     */
    public static String vatRoundTypeNameOrNull(int type) {
        return type == 1 ? "FLOOR" : type == 2 ? "ROUNDING" : "null";
    }

    /**
     * Non-throwing twin of vatUnitTypeName; code 0 gives "null".
     */
    public static String vatUnitTypeNameOrNull(int type) {
        return type == 1 ? "UNIT_A" : type == 2 ? "UNIT_B" : "null";
    }

    /**
     * Inverse of calcTypeOrThrow; code 5 throws NullPointerException.
     */
    public static String calcTypeName(int type) {
        if (type == 1) {
            return "DEPOSIT";
        }
        if (type == 2) {
            return "FUTURE_VALUE";
        }
        if (type == 3) {
            return "CALC_INTEREST";
        }
        if (type == 4) {
            return "CALC_PERIOD";
        }
        throw null;
    }

    /**
     * Nine codes. Unlike gridSideName, an unknown code throws instead of returning "null". The two
     * tables also number shared names differently: LEFT is 2 here but 4 in gridSideName.
     */
    public static String constraintSideName(int type) {
        switch (type) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    /**
     * Same order as percentCalcTypeName, but a code outside 1 to 5 returns the text "null".
     */
    public static String percentCalcTypeNameOrNull(int type) {
        return type == 1 ? "PERCENT_01_AP_OF_B_IS_WHAT" : type == 2 ? "PERCENT_02_A_IS_WHATP_OF_B" : type == 3 ? "PERCENT_03_A_TO_B_IS_WHATP" : type == 4 ? "PERCENT_04_A_PLUS_BP_IS_WHAT" : type == 5 ? "PERCENT_05_A_MINUS_BP_IS_WHAT" : "null";
    }

    /**
     * Non-throwing twin of discountCalcTypeName.
     */
    public static String discountCalcTypeNameOrNull(int type) {
        return type == 1 ? "DISCOUNT_AMOUNT" : type == 2 ? "DISCOUNT_RATE" : "null";
    }

    /**
     * Non-throwing twin of interestTypeName; code 6 gives "null".
     */
    public static String interestTypeNameOrNull(int type) {
        return type == 1 ? "SIMPLE" : type == 2 ? "MONTHLY" : type == 3 ? "QUARTERLY" : type == 4 ? "HALFYEARLY" : type == 5 ? "YEARLY" : "null";
    }

    /**
     * Non-throwing twin of calcTypeName.
     */
    public static String calcTypeNameOrNull(int type) {
        return type == 1 ? "DEPOSIT" : type == 2 ? "FUTURE_VALUE" : type == 3 ? "CALC_INTEREST" : type == 4 ? "CALC_PERIOD" : "null";
    }

    /**
     * Non-throwing twin of fuelCalcTypeName.
     */
    public static String fuelCalcTypeNameOrNull(int type) {
        return type == 1 ? "FUEL_ECONOMY" : type == 2 ? "FUEL_USED" : type == 3 ? "FUEL_DISTANCE" : "null";
    }

    /**
     * Non-throwing twin of repayTypeName.
     */
    public static String repayTypeNameOrNull(int type) {
        return type == 1 ? "LEVEL_PAYMENT" : type == 2 ? "LEVEL_PRINCIPAL" : type == 3 ? "BALLOON" : "null";
    }

    /**
     * Non-throwing twin of savingsTypeName.
     */
    public static String savingsTypeNameOrNull(int type) {
        return type == 1 ? "INSTALLMENT_SAVINGS" : type == 2 ? "REGULAR_SAVINGS" : "null";
    }

    /**
     * Parses the eight names fuelUnitName produces back to 1 to 8; for example "FUEL_KMPG" gives
     * 5.
     */
    public static int fuelUnitTypeOrThrow(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("FUEL_KMPL")) {
            return 1;
        } else {
            if (name.equals("FUEL_MIPL")) {
                return 2;
            }
            if (name.equals("FUEL_LP100KM")) {
                return 3;
            }
            if (name.equals("FUEL_LP100MI")) {
                return 4;
            }
            if (name.equals("FUEL_KMPG")) {
                return 5;
            }
            if (name.equals("FUEL_MIPG")) {
                return 6;
            }
            if (name.equals("FUEL_GP100KM")) {
                return 7;
            }
            if (name.equals("FUEL_GP100MI")) {
                return 8;
            }
            throw new IllegalArgumentException("No enum constant com.bellatia.calc.loan.ui.fragment.FuelFragment.FuelUnit.".concat(name));
        }
    }

    /**
     * Inverse of interestTypeOrThrow; codes outside 1 to 5 throw NullPointerException.
     */
    public static String interestTypeName(int type) {
        if (type == 1) {
            return "SIMPLE";
        }
        if (type == 2) {
            return "MONTHLY";
        }
        if (type == 3) {
            return "QUARTERLY";
        }
        if (type == 4) {
            return "HALFYEARLY";
        }
        if (type == 5) {
            return "YEARLY";
        }
        throw null;
    }

    /**
     * Shifts value by start, scales it, then adds offset. For example, value 7, start 2, scale 3
     * and offset 1 give (7 - 2) * 3 + 1 = 16.
     */
    public static double linearValue(double value, double start, double scale, double offset) {
        double scaled = (value - start) * scale;
        return scaled + offset;
    }

    /**
     * Only a flag of 0 throws; any other flag returns with no effect. The caller's stack must
     * contain a NullCheckUtils frame, because the walk below searches for one.
     */
    public static void throwParameterNotNull(int flag, String parameterName) {
        if (flag == 0) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = NullCheckUtils.class.getName();
            // skip the frames up to and inside NullCheckUtils to reach the calling method
            int index = 0;
            // The first loop stops at the first NullCheckUtils frame. The second loop moves past
            // every consecutive NullCheckUtils frame, so the frame read next is the method that
            // called into it.
            while (!stackTrace[index].getClassName().equals(name)) {
                index++;
            }
            while (stackTrace[index].getClassName().equals(name)) {
                index++;
            }
            StackTraceElement stackTraceElement = stackTrace[index];
            StringBuilder sb = StringUtils.builderOf("Parameter specified as non-null is null: method ", stackTraceElement.getClassName(), ".", stackTraceElement.getMethodName(), ", parameter ");
            sb.append(parameterName);
            NullPointerException nullPointerException = new NullPointerException(sb.toString());
            // The exception goes through sanitizeStackTrace before it is thrown, so handlers see
            // whatever trace that call leaves.
            NullCheckUtils.sanitizeStackTrace(NullCheckUtils.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    /**
     * Returns the whole builder contents, not just the appended part. The builder keeps the new
     * text, so repeated calls on one builder accumulate.
     */
    public static String appendFormattedNumber(double value, int digits, StringBuilder sb, String suffix) {
        sb.append(AppUtils.formatNumber(value, digits));
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Forwards to appendStringResource, so the builder is changed and its full text returned.
     */
    public static String appendResource(MainActivity mainActivity, int resId, StringBuilder sb) {
        return appendStringResource(mainActivity, resId, sb);
    }

    /**
     * Forwards to appendActivityString; the result is only in the builder.
     */
    public static void appendResourceWithSuffix(Activity activity, int resId, StringBuilder sb, String suffix) {
        appendActivityString(activity, resId, sb, suffix);
    }

    /**
     * Forwards to appendAll, which appends the four strings in argument order.
     */
    public static void appendFour(StringBuilder sb, String first, String second, String third, String fourth) {
        appendAll(sb, first, second, third, fourth);
    }

    /**
     * resId must name a string resource; getString throws Resources.NotFoundException otherwise.
     */
    public static String appendStringResource(MainActivity mainActivity, int resId, StringBuilder sb) {
        sb.append(mainActivity.getString(resId));
        return sb.toString();
    }

    /**
     * Appends the number in decimal after the prefix; for example "n=" and 42 give "n=42".
     */
    public static String concatLong(String prefix, long number) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(number);
        return sb.toString();
    }

    /**
     * String concatenation turns a null argument into the text "null"; for example null, "a", "b"
     * give "nulla b" without the space.
     */
    public static String concatThree(String first, String second, String third) {
        return (first + second) + third;
    }

    /**
     * Appends the resource text, then the suffix; nothing is returned, so the caller reads the
     * builder.
     */
    public static void appendActivityString(Activity activity, int resId, StringBuilder sb, String suffix) {
        sb.append(activity.getString(resId));
        sb.append(suffix);
    }

    /**
     * For example, a builder holding "Term: " with 12 and " months" returns "Term: 12 months".
     */
    public static String appendIntAndString(StringBuilder sb, int number, String suffix) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The item goes to the adapter first. The returned builder is new, holds only first followed
     * by second, and is unrelated to any builder the caller holds.
     */
    public static StringBuilder layoutAndAppend(HistoryAdapter historyAdapter, FlowLayout flowLayout, String item, String first, String second) {
        historyAdapter.addInputItem(flowLayout, item);
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Same steps as appendActivityString, but takes a MainActivity.
     */
    public static void appendMainActivityString(MainActivity mainActivity, int resId, StringBuilder sb, String suffix) {
        sb.append(mainActivity.getString(resId));
        sb.append(suffix);
    }

    /**
     * findViewById returns null for an id missing from the view's tree, and the call on it then
     * throws NullPointerException. The first listener is already attached if the second id fails.
     */
    public static void setClickListeners(KeypadLandView keypadLandView, int firstId, KeypadLandView firstListener, int secondId, KeypadLandView secondListener) {
        keypadLandView.findViewById(firstId).setOnClickListener(firstListener);
        keypadLandView.findViewById(secondId).setOnClickListener(secondListener);
    }

    /**
     * Replaces every occurrence of AppUtils.getDecimalSeparator() before storing, and a null value
     * throws. Nothing is written until the caller commits or applies the editor.
     */
    public static void putReplacedString(String value, String replacement, SharedPreferences.Editor editor, String key) {
        // If the separator were "," and the replacement ".", the value "1,5" would be stored as
        // "1.5".
        String replaced = value.replace(AppUtils.getDecimalSeparator(), replacement);
        editor.putString(key, replaced);
    }

    /**
     * Appends in argument order with no separators; a null argument appends the text "null".
     */
    public static void appendAll(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    // The names some callers use for the members above.

    public static String appendNumber(double value, int digits, StringBuilder sb, String suffix) {
        // Same result as appendFormattedNumber, including the whole builder text.
        return appendFormattedNumber(value, digits, sb, suffix);
    }

    /**
     * Same effect as appendActivityString.
     */
    public static void appendString(Activity activity, int resId, StringBuilder sb, String suffix) {
        appendActivityString(activity, resId, sb, suffix);
    }

    /**
     * Same editor as getPrefsEditor gives for the same mode.
     */
    public static SharedPreferences.Editor getEditor(Context context, int mode) {
        return getPrefsEditor(context, mode);
    }

    /**
     * Returns what calcTypeOrThrow returns, with the same exceptions.
     */
    public static int parseCalcType(String name) {
        return calcTypeOrThrow(name);
    }

    /**
     * Returns what discountCalcTypeOrThrow returns.
     */
    public static int parseDiscountCalcType(String name) {
        return discountCalcTypeOrThrow(name);
    }

    /**
     * Returns what fuelCalcTypeOrThrow returns.
     */
    public static int parseFuelCalcType(String name) {
        return fuelCalcTypeOrThrow(name);
    }

    /**
     * Returns what fuelUnitTypeOrThrow returns.
     */
    public static int parseFuelUnitType(String name) {
        return fuelUnitTypeOrThrow(name);
    }

    /**
     * Returns what interestTypeOrThrow returns.
     */
    public static int parseInterestType(String name) {
        return interestTypeOrThrow(name);
    }

    /**
     * Returns what percentCalcTypeOrThrow returns.
     */
    public static int parsePercentCalcType(String name) {
        return percentCalcTypeOrThrow(name);
    }

    /**
     * Returns what repayTypeOrThrow returns.
     */
    public static int parseRepayType(String name) {
        return repayTypeOrThrow(name);
    }

    /**
     * Returns what salaryTypeOrThrow returns.
     */
    public static int parseSalaryType(String name) {
        return salaryTypeOrThrow(name);
    }

    /**
     * Returns what savingsTypeOrThrow returns.
     */
    public static int parseSavingsType(String name) {
        return savingsTypeOrThrow(name);
    }

    /**
     * Returns what vatRoundTypeOrThrow returns.
     */
    public static int parseVatRoundType(String name) {
        return vatRoundTypeOrThrow(name);
    }

    /**
     * Returns what vatUnitTypeOrThrow returns.
     */
    public static int parseVatUnitType(String name) {
        return vatUnitTypeOrThrow(name);
    }
}
