/*
 * Rebuilds objects from a Parcel for one of many kinds, chosen by the int given to the
 * constructor. Library types go through their own CREATOR or are assembled from a few raw reads,
 * while the app's history, widget and menu rows are filled field by field. A Parcel carries no
 * field names, so each branch reads values in a fixed order that must match the order they were
 * written in. One read of the wrong type or position shifts every later field. newArray uses the
 * same type numbers to size typed arrays, and any type outside 0 to 28 falls to the ringtone data
 * branch in both methods.
 */
package app.parcel;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.versionedparcelable.ParcelImpl;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageOptions;
import com.google.android.material.badge.BadgeState;
import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;
import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.db.DdayWidgetTable$DdayWidgetRow;
import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;
import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;
import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;
import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;
import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.db.MenuTable$MenuRow;
import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;
import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.calc.loan.db.ShoppingDetailTable;
import com.bellatia.calc.loan.db.ShoppingHistoryTable;
import com.bellatia.calc.loan.db.ShortcutWidgetTable$ShortcutWidgetRow;
import com.bellatia.calc.loan.db.SizeHistoryTable$SizeHistoryRow;
import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;
import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;
import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;
import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;
import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;
import com.bellatia.libjee.utils.BDRingtone$RingtoneData;

import java.util.Locale;

import app.loan.util.LoanEnums;
import app.loan.util.NullCheckUtils;

import size.Gender;
import size.SizeCategory;

import app.calc.CalcTypeHelper;
import app.loan.util.EnumNames;

/**
 * Parcelable creator that builds one of several object kinds, selected by {@link #type}.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Set once by the constructor and switched on by both methods, so one instance serves a single
     * kind; for example, an instance built with 9 returns CalcHistoryTable$CalcHistoryRow objects
     * and arrays of them.
     */
    public final int type;

    /**
     * No range check is done here: any value outside 0 to 28, negatives included, selects the
     * ringtone data branch.
     */
    public TypedParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int type = this.type;
        Parcelable parcelable;
        int i;
        int i2;
        // Cases 0, 1, 3, 5 and 6 hand the whole parcel to a library CREATOR, 2 and 4 assemble
        // library result objects from raw reads, 7 and 8 rebuild sparse arrays, 9 to 28 fill app
        // rows, and everything else builds ringtone data.
        switch (type) {
            case 0:
                return ResultReceiver.CREATOR.createFromParcel(parcel);
            case 1:
                return ActivityResult.CREATOR.createFromParcel(parcel);
            case 2:
                // The IntentSender is read first and passed to NullCheckUtils after reading; the
                // Intent that follows it is not checked.
                NullCheckUtils.checkParameterIsNotNull(parcel, "inParcel");
                parcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                NullCheckUtils.checkNotNull(parcelable);
                // Java evaluates arguments left to right, so the Intent and then the two ints are
                // read in parcel order, and the ints reach the constructor as its third and fourth
                // arguments in that same order.
                return new IntentSenderRequest((IntentSender) parcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 3:
                return ParcelImpl.CREATOR.createFromParcel(parcel);
            case 4:
                NullCheckUtils.checkParameterIsNotNull(parcel, "in");
                // Two Uris come first, then a serialized Exception, then the float array, which is
                // the only value in this branch passed to NullCheckUtils after reading.
                Uri uri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
                Uri uri2 = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
                Exception exception = (Exception) parcel.readSerializable();
                float[] floatArray = parcel.createFloatArray();
                NullCheckUtils.checkNotNull(floatArray);
                // The two rects are read in sequence and either may be null. The trailing two ints
                // close the record: the rotation, then the sample size.
                Rect cropRect = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
                Rect wholeImageRect = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
                // The constructor takes rotation before wholeImageRect, the reverse of parcel
                // order, so the rects and rotation are held in locals; reading them inline as
                // arguments would put each value in the wrong field.
                int rotation = parcel.readInt();
                return new CropImage.ActivityResult(uri, uri2, exception, floatArray, cropRect, rotation, wholeImageRect, parcel.readInt());
            case 5:
                // The options are read by the cropper's own creator, in the order its writer uses.
                return CropImageOptions.CREATOR.createFromParcel(parcel);
            case 6:
                // The badge state's fields are private to Material, so its own creator reads them.
                return BadgeState.State.CREATOR.createFromParcel(parcel);
            case 7:
                // The count comes first and sizes both arrays, so the key array and the value
                // array that follow must each have been written with exactly this length; a
                // negative count makes the array allocation throw NegativeArraySizeException.
                int readInt = parcel.readInt();
                ParcelableSparseBooleanArray parcelableSparseBooleanArray = new ParcelableSparseBooleanArray(readInt);
                int[] iArr = new int[readInt];
                boolean[] zArr = new boolean[readInt];
                parcel.readIntArray(iArr);
                parcel.readBooleanArray(zArr);
                int i3 = 0;
                // Keys and values pair up by index: with count 2, keys [3, 7] and values [true,
                // false] give 3 to true and 7 to false; a repeated key keeps the later value,
                // since put replaces an existing entry.
                while (i3 < readInt) {
                    parcelableSparseBooleanArray.put(iArr[i3], zArr[i3]);
                    i3++;
                }
                return parcelableSparseBooleanArray;
            case 8:
                i = parcel.readInt();
                // Same layout as case 7 but with int values: count, then a key array, then a value
                // array, each exactly count long; a count of 0 yields an empty array.
                ParcelableSparseIntArray parcelableSparseIntArray = new ParcelableSparseIntArray(i);
                int[] iArr2 = new int[i];
                int[] iArr3 = new int[i];
                parcel.readIntArray(iArr2);
                parcel.readIntArray(iArr3);
                // Entry i takes key iArr2[i] and value iArr3[i]; for example, keys [1, 4] and
                // values [10, 40] map 1 to 10 and 4 to 40.
                for (i2 = 0; i2 < i; i2++) {
                    parcelableSparseIntArray.put(iArr2[i2], iArr3[i2]);
                }
                return parcelableSparseIntArray;
            case 9:
                // Every row branch except the two widget rows first reads rowId as an int, then
                // the remaining fields in the row's fixed order; most values travel as strings and
                // are stored exactly as read.
                CalcHistoryTable$CalcHistoryRow calcHistoryTable$CalcHistoryRow = new CalcHistoryTable$CalcHistoryRow(0);
                calcHistoryTable$CalcHistoryRow.rowId = parcel.readInt();
                calcHistoryTable$CalcHistoryRow.formula = parcel.readString();
                calcHistoryTable$CalcHistoryRow.result = parcel.readString();
                calcHistoryTable$CalcHistoryRow.info = parcel.readString();
                calcHistoryTable$CalcHistoryRow.memo = parcel.readString();
                calcHistoryTable$CalcHistoryRow.date = parcel.readString();
                return calcHistoryTable$CalcHistoryRow;
            case 10:
                // This row mixes value types: ints, two longs for date and targetDate, and a
                // string, so each read must use the exact type written at that position or every
                // later field shifts.
                DdayTable$DdayRow ddayTable$DdayRow = new DdayTable$DdayRow(0);
                ddayTable$DdayRow.rowId = parcel.readInt();
                ddayTable$DdayRow.image = parcel.readString();
                ddayTable$DdayRow.memo = parcel.readString();
                ddayTable$DdayRow.dayType = parcel.readInt();
                ddayTable$DdayRow.date = parcel.readLong();
                ddayTable$DdayRow.targetDate = parcel.readLong();
                ddayTable$DdayRow.plusDay = parcel.readInt();
                ddayTable$DdayRow.minusDay = parcel.readInt();
                ddayTable$DdayRow.widgetColor = parcel.readInt();
                // The text align is carried as its name string.
                ddayTable$DdayRow.textAlign = EnumNames.textAlignValueOf(parcel.readString());
                ddayTable$DdayRow.textColor = parcel.readInt();
                ddayTable$DdayRow.textShadowColor = parcel.readInt();
                ddayTable$DdayRow.pos = parcel.readInt();
                return ddayTable$DdayRow;
            case 11:
                DdayWidgetTable$DdayWidgetRow ddayWidgetTable$DdayWidgetRow = new DdayWidgetTable$DdayWidgetRow(0);
                // The widget rows have no rowId: this one reads widgetId and then ddayId, both
                // ints.
                ddayWidgetTable$DdayWidgetRow.widgetId = parcel.readInt();
                ddayWidgetTable$DdayWidgetRow.ddayId = parcel.readInt();
                return ddayWidgetTable$DdayWidgetRow;
            case 12:
                DiscountHistoryTable$DiscountHistoryRow discountHistoryTable$DiscountHistoryRow = new DiscountHistoryTable$DiscountHistoryRow(0);
                discountHistoryTable$DiscountHistoryRow.rowId = parcel.readInt();
                // The calc type travels as a string and is mapped to its enum through LoanEnums
                // before the seventeen string fields that follow, in which rates and their
                // discount units alternate in pairs.
                discountHistoryTable$DiscountHistoryRow.calcType = LoanEnums.discountCalcTypeOrThrow(parcel.readString());
                discountHistoryTable$DiscountHistoryRow.principal = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.taxRate = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.rate = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.discountUnit = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraRate = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraDiscountUnit = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraRate2 = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraDiscountUnit2 = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraRate3 = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraDiscountUnit3 = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.minusAmount = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraMinusAmount = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraMinusAmount2 = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extraMinusAmount3 = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.finalAmount = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.memo = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.date = parcel.readString();
                return discountHistoryTable$DiscountHistoryRow;
            case 13:
                FuelHistoryTable$FuelHistoryRow fuelHistoryTable$FuelHistoryRow = new FuelHistoryTable$FuelHistoryRow(0);
                fuelHistoryTable$FuelHistoryRow.rowId = parcel.readInt();
                // Two enum names are read back to back, calc type then unit type, each mapped by
                // its own LoanEnums helper; swapping these reads would hand each helper the
                // other's name.
                fuelHistoryTable$FuelHistoryRow.calcType = LoanEnums.fuelCalcTypeOrThrow(parcel.readString());
                fuelHistoryTable$FuelHistoryRow.unitType = LoanEnums.parseFuelUnitType(parcel.readString());
                fuelHistoryTable$FuelHistoryRow.fuelAmount = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.fuelDistance = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.fuelEconomy = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.fuelPrice = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.memo = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.date = parcel.readString();
                return fuelHistoryTable$FuelHistoryRow;
            case 14:
                HealthHistoryTable$HealthHistoryRow healthHistoryTable$HealthHistoryRow = new HealthHistoryTable$HealthHistoryRow(0);
                healthHistoryTable$HealthHistoryRow.rowId = parcel.readInt();
                // All fourteen fields after rowId are strings, gender included, and each body
                // measurement is followed by its unit string.
                healthHistoryTable$HealthHistoryRow.age = parcel.readString();
                healthHistoryTable$HealthHistoryRow.gender = parcel.readString();
                healthHistoryTable$HealthHistoryRow.height = parcel.readString();
                healthHistoryTable$HealthHistoryRow.heightUnit = parcel.readString();
                healthHistoryTable$HealthHistoryRow.weight = parcel.readString();
                healthHistoryTable$HealthHistoryRow.weightUnit = parcel.readString();
                healthHistoryTable$HealthHistoryRow.waist = parcel.readString();
                healthHistoryTable$HealthHistoryRow.waistUnit = parcel.readString();
                healthHistoryTable$HealthHistoryRow.neck = parcel.readString();
                healthHistoryTable$HealthHistoryRow.neckUnit = parcel.readString();
                healthHistoryTable$HealthHistoryRow.hip = parcel.readString();
                healthHistoryTable$HealthHistoryRow.hipUnit = parcel.readString();
                healthHistoryTable$HealthHistoryRow.memo = parcel.readString();
                healthHistoryTable$HealthHistoryRow.date = parcel.readString();
                return healthHistoryTable$HealthHistoryRow;
            case 15:
                InterestHistoryTable$InterestHistoryRow interestHistoryTable$InterestHistoryRow = new InterestHistoryTable$InterestHistoryRow(0);
                interestHistoryTable$InterestHistoryRow.rowId = parcel.readInt();
                // Three enum names come in a fixed order: savings type, interest type, then calc
                // type, each through its own LoanEnums helper.
                interestHistoryTable$InterestHistoryRow.savingsType = LoanEnums.parseSavingsType(parcel.readString());
                interestHistoryTable$InterestHistoryRow.interestType = LoanEnums.parseInterestType(parcel.readString());
                interestHistoryTable$InterestHistoryRow.calcType = LoanEnums.parseCalcType(parcel.readString());
                interestHistoryTable$InterestHistoryRow.amount = parcel.readString();
                interestHistoryTable$InterestHistoryRow.period = parcel.readString();
                interestHistoryTable$InterestHistoryRow.intRate = parcel.readString();
                interestHistoryTable$InterestHistoryRow.taxRate = parcel.readString();
                // The flag travels as an int, and only 1 means true; 0 or any other value reads as
                // false.
                interestHistoryTable$InterestHistoryRow.ignoreFirstMonth = parcel.readInt() == 1;
                interestHistoryTable$InterestHistoryRow.amount2 = parcel.readString();
                interestHistoryTable$InterestHistoryRow.expectedDeposit = parcel.readString();
                interestHistoryTable$InterestHistoryRow.totalPrincipal = parcel.readString();
                interestHistoryTable$InterestHistoryRow.pretaxInterest = parcel.readString();
                interestHistoryTable$InterestHistoryRow.taxes = parcel.readString();
                interestHistoryTable$InterestHistoryRow.aftertaxInterest = parcel.readString();
                interestHistoryTable$InterestHistoryRow.totalSavings = parcel.readString();
                interestHistoryTable$InterestHistoryRow.apr = parcel.readString();
                interestHistoryTable$InterestHistoryRow.memo = parcel.readString();
                interestHistoryTable$InterestHistoryRow.date = parcel.readString();
                // periodUnit is the last field, after date rather than next to period, so its read
                // position follows the written layout, not the field grouping.
                interestHistoryTable$InterestHistoryRow.periodUnit = parcel.readString();
                return interestHistoryTable$InterestHistoryRow;
            case 16:
                LoanHistoryTable$LoanHistoryRow loanHistoryTable$LoanHistoryRow = new LoanHistoryTable$LoanHistoryRow(0);
                loanHistoryTable$LoanHistoryRow.rowId = parcel.readInt();
                loanHistoryTable$LoanHistoryRow.savingsType = LoanEnums.repayTypeOrThrow(parcel.readString());
                loanHistoryTable$LoanHistoryRow.gracePeriod = parcel.readString();
                loanHistoryTable$LoanHistoryRow.principal = parcel.readString();
                loanHistoryTable$LoanHistoryRow.period = parcel.readString();
                loanHistoryTable$LoanHistoryRow.intRate = parcel.readString();
                loanHistoryTable$LoanHistoryRow.monthlyPayment = parcel.readString();
                loanHistoryTable$LoanHistoryRow.totalPayment = parcel.readString();
                loanHistoryTable$LoanHistoryRow.monthlyInterest = parcel.readString();
                loanHistoryTable$LoanHistoryRow.totalInterest = parcel.readString();
                loanHistoryTable$LoanHistoryRow.memo = parcel.readString();
                loanHistoryTable$LoanHistoryRow.date = parcel.readString();
                // Both unit strings come after date, with the grace period unit first, matching
                // the trailing order of the record.
                loanHistoryTable$LoanHistoryRow.gracePeriodUnit = parcel.readString();
                loanHistoryTable$LoanHistoryRow.periodUnit = parcel.readString();
                return loanHistoryTable$LoanHistoryRow;
            case 17:
                MenuTable$MenuRow menuTable$MenuRow = new MenuTable$MenuRow(0);
                menuTable$MenuRow.rowId = parcel.readInt();
                // The menu type is carried as its name and resolved through EnumNames, while order
                // stays a plain int.
                menuTable$MenuRow.menuType = EnumNames.menuTypeValueOf(parcel.readString());
                menuTable$MenuRow.order = parcel.readInt();
                // As with the other int flags here, only 1 means enabled.
                menuTable$MenuRow.enabled = parcel.readInt() == 1;
                return menuTable$MenuRow;
            case 18:
                PercentHistoryTable$PercentHistoryRow percentHistoryTable$PercentHistoryRow = new PercentHistoryTable$PercentHistoryRow(0);
                percentHistoryTable$PercentHistoryRow.rowId = parcel.readInt();
                // The calc type name comes first, then the two operand strings aValue and bValue,
                // in that order.
                percentHistoryTable$PercentHistoryRow.calcType = LoanEnums.percentCalcTypeOrThrow(parcel.readString());
                percentHistoryTable$PercentHistoryRow.aValue = parcel.readString();
                percentHistoryTable$PercentHistoryRow.bValue = parcel.readString();
                percentHistoryTable$PercentHistoryRow.memo = parcel.readString();
                percentHistoryTable$PercentHistoryRow.date = parcel.readString();
                return percentHistoryTable$PercentHistoryRow;
            case 19:
                SalaryHistoryTable$SalaryHistoryRow salaryHistoryTable$SalaryHistoryRow = new SalaryHistoryTable$SalaryHistoryRow(0);
                salaryHistoryTable$SalaryHistoryRow.rowId = parcel.readInt();
                // The salary type name is resolved first; the dependent and children counts stay
                // strings like the amounts.
                salaryHistoryTable$SalaryHistoryRow.salaryType = LoanEnums.salaryTypeOrThrow(parcel.readString());
                salaryHistoryTable$SalaryHistoryRow.salaryAmount = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.nonTaxableAmount = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.dependentFamilyNo = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.under20ChildrenNo = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.memo = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.date = parcel.readString();
                return salaryHistoryTable$SalaryHistoryRow;
            case 20:
                ShoppingDetailTable.ShoppingDetailRow shoppingDetailTable$ShoppingDetailRow = new ShoppingDetailTable.ShoppingDetailRow(0);
                shoppingDetailTable$ShoppingDetailRow.rowId = parcel.readInt();
                // checked is an int flag where only 1 means true; parentId and pos are ints placed
                // between the string fields, so their positions must match exactly.
                shoppingDetailTable$ShoppingDetailRow.checked = parcel.readInt() == 1;
                shoppingDetailTable$ShoppingDetailRow.name = parcel.readString();
                shoppingDetailTable$ShoppingDetailRow.price = parcel.readString();
                shoppingDetailTable$ShoppingDetailRow.quantity = parcel.readString();
                shoppingDetailTable$ShoppingDetailRow.parentId = parcel.readInt();
                shoppingDetailTable$ShoppingDetailRow.pos = parcel.readInt();
                shoppingDetailTable$ShoppingDetailRow.taxRate = parcel.readString();
                shoppingDetailTable$ShoppingDetailRow.discountRate = parcel.readString();
                return shoppingDetailTable$ShoppingDetailRow;
            case 21:
                ShoppingHistoryTable.ShoppingHistoryRow shoppingHistoryTable$ShoppingHistoryRow = new ShoppingHistoryTable.ShoppingHistoryRow(0);
                // Only rowId, memo and date are carried for this row.
                shoppingHistoryTable$ShoppingHistoryRow.rowId = parcel.readInt();
                shoppingHistoryTable$ShoppingHistoryRow.memo = parcel.readString();
                shoppingHistoryTable$ShoppingHistoryRow.date = parcel.readString();
                return shoppingHistoryTable$ShoppingHistoryRow;
            case 22:
                ShortcutWidgetTable$ShortcutWidgetRow shortcutWidgetTable$ShortcutWidgetRow = new ShortcutWidgetTable$ShortcutWidgetRow(0);
                // The second widget row also lacks a rowId: it reads two ints, then a menu type
                // name resolved through EnumNames.
                shortcutWidgetTable$ShortcutWidgetRow.widgetId = parcel.readInt();
                shortcutWidgetTable$ShortcutWidgetRow.menuId = parcel.readInt();
                shortcutWidgetTable$ShortcutWidgetRow.menuType = EnumNames.menuTypeValueOf(parcel.readString());
                return shortcutWidgetTable$ShortcutWidgetRow;
            case 23:
                SizeHistoryTable$SizeHistoryRow sizeHistoryTable$SizeHistoryRow = new SizeHistoryTable$SizeHistoryRow(0);
                sizeHistoryTable$SizeHistoryRow.rowId = parcel.readInt();
                // The dimension name goes through EnumNames, while the next two names go through
                // the enums' own valueOf, which throws IllegalArgumentException for an unknown
                // name and NullPointerException for a null one.
                sizeHistoryTable$SizeHistoryRow.dimension = EnumNames.displayTypeValueOf(parcel.readString());
                sizeHistoryTable$SizeHistoryRow.sizeKind = Gender.valueOf(parcel.readString());
                sizeHistoryTable$SizeHistoryRow.unitKind = SizeCategory.valueOf(parcel.readString());
                sizeHistoryTable$SizeHistoryRow.label = parcel.readString();
                // count is the one int among this row's later fields and is read between label and
                // memo.
                sizeHistoryTable$SizeHistoryRow.count = parcel.readInt();
                sizeHistoryTable$SizeHistoryRow.memo = parcel.readString();
                sizeHistoryTable$SizeHistoryRow.date = parcel.readString();
                return sizeHistoryTable$SizeHistoryRow;
            case 24:
                TimeHistoryTable$TimeHistoryRow timeHistoryTable$TimeHistoryRow = new TimeHistoryTable$TimeHistoryRow(0);
                // Every field after rowId is a string, resultInSecond included.
                timeHistoryTable$TimeHistoryRow.rowId = parcel.readInt();
                timeHistoryTable$TimeHistoryRow.formula = parcel.readString();
                timeHistoryTable$TimeHistoryRow.resultInSecond = parcel.readString();
                timeHistoryTable$TimeHistoryRow.memo = parcel.readString();
                timeHistoryTable$TimeHistoryRow.date = parcel.readString();
                return timeHistoryTable$TimeHistoryRow;
            case 25:
                TipHistoryTable$TipHistoryRow tipHistoryTable$TipHistoryRow = new TipHistoryTable$TipHistoryRow(0);
                tipHistoryTable$TipHistoryRow.rowId = parcel.readInt();
                // Four input strings come before memo and date; numPeople is read as a string, not
                // an int.
                tipHistoryTable$TipHistoryRow.billAmount = parcel.readString();
                tipHistoryTable$TipHistoryRow.tipPercent = parcel.readString();
                tipHistoryTable$TipHistoryRow.salesTax = parcel.readString();
                tipHistoryTable$TipHistoryRow.numPeople = parcel.readString();
                tipHistoryTable$TipHistoryRow.memo = parcel.readString();
                tipHistoryTable$TipHistoryRow.date = parcel.readString();
                return tipHistoryTable$TipHistoryRow;
            case 26:
                UnitPriceDetailTable$UnitPriceDetailRow unitPriceDetailTable$UnitPriceDetailRow = new UnitPriceDetailTable$UnitPriceDetailRow(0);
                unitPriceDetailTable$UnitPriceDetailRow.rowId = parcel.readInt();
                unitPriceDetailTable$UnitPriceDetailRow.name = parcel.readString();
                unitPriceDetailTable$UnitPriceDetailRow.unit = parcel.readString();
                unitPriceDetailTable$UnitPriceDetailRow.category = parcel.readString();
                // price is read with readDouble, the only double in this class, and count follows
                // as an int after the name, unit and category strings.
                unitPriceDetailTable$UnitPriceDetailRow.price = parcel.readDouble();
                unitPriceDetailTable$UnitPriceDetailRow.count = parcel.readInt();
                return unitPriceDetailTable$UnitPriceDetailRow;
            case 27:
                UnitPriceHistoryTable$UnitPriceHistoryRow unitPriceHistoryTable$UnitPriceHistoryRow = new UnitPriceHistoryTable$UnitPriceHistoryRow(0);
                // Same three-field layout as the shopping history row: rowId, memo, date.
                unitPriceHistoryTable$UnitPriceHistoryRow.rowId = parcel.readInt();
                unitPriceHistoryTable$UnitPriceHistoryRow.memo = parcel.readString();
                unitPriceHistoryTable$UnitPriceHistoryRow.date = parcel.readString();
                return unitPriceHistoryTable$UnitPriceHistoryRow;
            case 28:
                VatHistoryTable$VatHistoryRow vatHistoryTable$VatHistoryRow = new VatHistoryTable$VatHistoryRow(0);
                vatHistoryTable$VatHistoryRow.rowId = parcel.readInt();
                vatHistoryTable$VatHistoryRow.vatRate = parcel.readString();
                vatHistoryTable$VatHistoryRow.grossAmount = parcel.readString();
                vatHistoryTable$VatHistoryRow.netAmount = parcel.readString();
                vatHistoryTable$VatHistoryRow.vatAmount = parcel.readString();
                // The two enum names come after the four amount strings, with unit type before
                // round type.
                vatHistoryTable$VatHistoryRow.vatUnitType = LoanEnums.parseVatUnitType(parcel.readString());
                vatHistoryTable$VatHistoryRow.vatRoundType = LoanEnums.parseVatRoundType(parcel.readString());
                vatHistoryTable$VatHistoryRow.memo = parcel.readString();
                vatHistoryTable$VatHistoryRow.date = parcel.readString();
                return vatHistoryTable$VatHistoryRow;
            default:
                // Reached for any type other than 0 to 28; id is read as a long, then the title,
                // then a Uri stored as a string.
                BDRingtone$RingtoneData bDRingtone$RingtoneData = new BDRingtone$RingtoneData();
                bDRingtone$RingtoneData.id = parcel.readLong();
                bDRingtone$RingtoneData.title = parcel.readString();
                String readString3 = parcel.readString();
                // A null string stays null rather than being passed to Uri.parse.
                bDRingtone$RingtoneData.uri = readString3 == null ? null : Uri.parse(readString3);
                return bDRingtone$RingtoneData;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Uses the same type numbers as createFromParcel, so each instance's arrays hold the kind
        // it creates; a new kind must be given the same number in both switches.
        switch (this.type) {
            case 0:
                return new ResultReceiver[i];
            case 1:
                return new ActivityResult[i];
            case 2:
                return new IntentSenderRequest[i];
            case 3:
                return new ParcelImpl[i];
            case 4:
                return new CropImage.ActivityResult[i];
            case 5:
                return new CropImageOptions[i];
            case 6:
                return new BadgeState.State[i];
            case 7:
                return new ParcelableSparseBooleanArray[i];
            case 8:
                return new ParcelableSparseIntArray[i];
            case 9:
                return new CalcHistoryTable$CalcHistoryRow[i];
            case 10:
                return new DdayTable$DdayRow[i];
            case 11:
                return new DdayWidgetTable$DdayWidgetRow[i];
            case 12:
                return new DiscountHistoryTable$DiscountHistoryRow[i];
            case 13:
                return new FuelHistoryTable$FuelHistoryRow[i];
            case 14:
                return new HealthHistoryTable$HealthHistoryRow[i];
            case 15:
                return new InterestHistoryTable$InterestHistoryRow[i];
            case 16:
                return new LoanHistoryTable$LoanHistoryRow[i];
            case 17:
                return new MenuTable$MenuRow[i];
            case 18:
                return new PercentHistoryTable$PercentHistoryRow[i];
            case 19:
                return new SalaryHistoryTable$SalaryHistoryRow[i];
            case 20:
                return new ShoppingDetailTable.ShoppingDetailRow[i];
            case 21:
                return new ShoppingHistoryTable.ShoppingHistoryRow[i];
            case 22:
                return new ShortcutWidgetTable$ShortcutWidgetRow[i];
            case 23:
                return new SizeHistoryTable$SizeHistoryRow[i];
            case 24:
                return new TimeHistoryTable$TimeHistoryRow[i];
            case 25:
                return new TipHistoryTable$TipHistoryRow[i];
            case 26:
                return new UnitPriceDetailTable$UnitPriceDetailRow[i];
            case 27:
                return new UnitPriceHistoryTable$UnitPriceHistoryRow[i];
            case 28:
                return new VatHistoryTable$VatHistoryRow[i];
            default:
                // Mirrors the default branch of createFromParcel: any unlisted type gets ringtone
                // data arrays.
                return new BDRingtone$RingtoneData[i];
        }
    }
}
