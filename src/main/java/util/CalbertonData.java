/*
 * Static pass-throughs that let the input watchers test, parse, format and round number text, and
 * store the salary and health inputs. Each method forwards its arguments unchanged to AppUtils or
 * CommonUtils and adds no logic of its own.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

/** Helpers of the salary and health input watchers (AppUtils and CommonUtils do the work). */
public final class CalbertonData {

    /**
     * The private constructor keeps this static holder from being instantiated.
     */
    private CalbertonData() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static double parseDouble(String text) {
        return AppUtils.parseDouble(text);
    }

    public static String formatNumber(double value, int maxDecimals) {
        return AppUtils.formatNumber(value, maxDecimals);
    }

    public static double round(double value, int scale) {
        return AppUtils.round(value, scale);
    }

    /** Display form of plain number text. */
    public static String toDisplayText(String text) {
        return AppUtils.formatNumber(text);
    }

    /**
     * The five salary values go to AppUtils.saveSalaryValues in the same order they arrive.
     */
    public static void saveSalaryData(Context context, int salaryType, String amount, String dependentFamilyNo,
                                      String under20ChildrenNo, String nonTaxableAmount) {
        AppUtils.saveSalaryValues(context, salaryType, amount, dependentFamilyNo, under20ChildrenNo, nonTaxableAmount);
    }

    /**
     * Passes the twelve health values, each measure followed by its unit, to
     * CommonUtils.saveLastHealthValues, which stores them under the last_health_* keys.
     */
    public static void saveDataAsync(Context context, String age, String gender, String heightCm, String heightUnit,
                                     String weightKg, String weightUnit, String waistCm, String waistUnit,
                                     String neckCm, String neckUnit, String hipCm, String hipUnit) {
        CommonUtils.saveLastHealthValues(context, age, gender, heightCm, heightUnit, weightKg, weightUnit,
                waistCm, waistUnit, neckCm, neckUnit, hipCm, hipUnit);
    }
}
