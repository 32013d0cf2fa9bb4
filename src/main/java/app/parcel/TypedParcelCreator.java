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

import com.canhub.cropper.CropImage$ActivityResult;
import com.canhub.cropper.CropImageOptions;
import com.google.android.gms.internal.ads.f_2;
import com.google.android.material.badge.BadgeState$State;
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
import com.bellatia.calc.loan.db.ShoppingDetailTable$ShoppingDetailRow;
import com.bellatia.calc.loan.db.ShoppingHistoryTable$ShoppingHistoryRow;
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

import crop.QueryListener;
import crop.CurrencyItem;
import crop.GuidelinesMode;
import crop.AmountWatcher;

/**
 * Parcelable creator that builds one of several object kinds, selected by {@link #type}.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Chooses which object kind both createFromParcel and newArray build. The same value must be
     * used for both, or arrays and elements will not match in type.
     */
    public final int type;

    public TypedParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every branch must read fields in exactly the order and with the same primitive widths as
        // the matching writer. A single skipped or reordered read shifts every later field, and
        // every field read after it comes back wrong.
        int type = this.type;
        Parcelable parcelable;
        int i;
        int i2;
        // Values 0 through 28 select a known type. Any other value, including negatives, falls
        // through to the ringtone data branch rather than failing.
        switch (type) {
            case 0:
                return new ResultReceiver(parcel);
            case 1:
                return new ActivityResult(parcel);
            case 2:
                NullCheckUtils.checkParameterIsNotNull(parcel, "inParcel");
                // The intent sender is read with its own class loader and must be present, so a
                // null here throws before the request is built.
                parcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                NullCheckUtils.checkNotNull(parcelable);
                // The argument order is fixed: the sender, then an optional fill-in intent, then
                // two ints read in that order. The intent may be null.
                return new IntentSenderRequest((IntentSender) parcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 3:
                return new ParcelImpl(parcel);
            case 4:
                NullCheckUtils.checkParameterIsNotNull(parcel, "in");
                Uri uri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
                Uri uri2 = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
                // The exception travels as a Serializable and may be null. The float array after
                // it must not be null.
                Exception exception = (Exception) parcel.readSerializable();
                float[] floatArray = parcel.createFloatArray();
                NullCheckUtils.checkNotNull(floatArray);
                // The two rects are read in sequence and either may be null. The trailing two ints
                // close the record.
                return new CropImage$ActivityResult(uri, uri2, exception, floatArray, (Rect) parcel.readParcelable(Rect.class.getClassLoader()), (Rect) parcel.readParcelable(Rect.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 5:
                NullCheckUtils.checkParameterIsNotNull(parcel, "parcel");
                CropImageOptions cropImageOptions = new CropImageOptions(0);
                // This gives the field a non-null value before any reads. It is overwritten
                // further down by a string that must itself be non-null.
                cropImageOptions.J0 = "";
                // This starts as true and is cleared only when the byte read at the end of the
                // block is zero. It mirrors the byte-to-boolean reads elsewhere in this block.
                boolean z2 = true;
                cropImageOptions.A = parcel.readByte() != 0;
                cropImageOptions.z = parcel.readByte() != 0;
                // The enum fields are stored as ordinals. An index outside values() throws
                // ArrayIndexOutOfBoundsException, so the writer's enum order must match the
                // reader's. For example, ordinal 2 maps to the third constant.
                cropImageOptions.B = QueryListener.values()[parcel.readInt()];
                cropImageOptions.C = AmountWatcher.values()[parcel.readInt()];
                cropImageOptions.D = parcel.readFloat();
                cropImageOptions.E = parcel.readFloat();
                cropImageOptions.F = parcel.readFloat();
                cropImageOptions.G = CurrencyItem.values()[parcel.readInt()];
                cropImageOptions.H = GuidelinesMode.values()[parcel.readInt()];
                cropImageOptions.I = parcel.readByte() != 0;
                cropImageOptions.K = parcel.readByte() != 0;
                cropImageOptions.L = parcel.readInt();
                cropImageOptions.M = parcel.readByte() != 0;
                cropImageOptions.N = parcel.readByte() != 0;
                cropImageOptions.O = parcel.readByte() != 0;
                cropImageOptions.P = parcel.readInt();
                cropImageOptions.Q = parcel.readFloat();
                cropImageOptions.R = parcel.readByte() != 0;
                cropImageOptions.S = parcel.readInt();
                cropImageOptions.T = parcel.readInt();
                cropImageOptions.U = parcel.readFloat();
                cropImageOptions.V = parcel.readInt();
                cropImageOptions.W = parcel.readFloat();
                cropImageOptions.X = parcel.readFloat();
                cropImageOptions.Y = parcel.readFloat();
                cropImageOptions.Z = parcel.readInt();
                cropImageOptions.a0 = parcel.readInt();
                cropImageOptions.b0 = parcel.readFloat();
                cropImageOptions.c0 = parcel.readInt();
                cropImageOptions.d0 = parcel.readInt();
                cropImageOptions.e0 = parcel.readInt();
                cropImageOptions.f0 = parcel.readInt();
                cropImageOptions.g0 = parcel.readInt();
                cropImageOptions.h0 = parcel.readInt();
                cropImageOptions.i0 = parcel.readInt();
                cropImageOptions.j0 = parcel.readInt();
                // The same char-sequence creator is reused further down for a second field. Only
                // this first value is checked for null.
                Parcelable.Creator<CharSequence> creator = TextUtils.CHAR_SEQUENCE_CREATOR;
                Object createFromParcel = creator.createFromParcel(parcel);
                NullCheckUtils.checkExpressionValueIsNotNull(createFromParcel, "CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)");
                cropImageOptions.k0 = (CharSequence) createFromParcel;
                cropImageOptions.l0 = parcel.readInt();
                // This is a nullable Integer written with writeValue. A null written on the other
                // side comes back as null, not as 0.
                cropImageOptions.m0 = (Integer) parcel.readValue(Integer.TYPE.getClassLoader());
                cropImageOptions.n0 = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
                String readString = parcel.readString();
                NullCheckUtils.checkNotNull(readString);
                // The compress format is written by enum name, so renaming a constant breaks
                // reading older parcels. A null or unknown name throws.
                cropImageOptions.o0 = Bitmap.CompressFormat.valueOf(readString);
                cropImageOptions.p0 = parcel.readInt();
                cropImageOptions.q0 = parcel.readInt();
                cropImageOptions.r0 = parcel.readInt();
                // This ordinal indexes into the values returned for selector 5. The same
                // out-of-range rule applies as for the enum fields above.
                cropImageOptions.P0 = CalcTypeHelper.values(5)[parcel.readInt()];
                cropImageOptions.s0 = parcel.readByte() != 0;
                cropImageOptions.t0 = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
                cropImageOptions.u0 = parcel.readInt();
                cropImageOptions.v0 = parcel.readByte() != 0;
                cropImageOptions.w0 = parcel.readByte() != 0;
                cropImageOptions.x0 = parcel.readByte() != 0;
                cropImageOptions.y0 = parcel.readInt();
                cropImageOptions.z0 = parcel.readByte() != 0;
                cropImageOptions.A0 = parcel.readByte() != 0;
                // Unlike the first char-sequence field, this result is stored without a null
                // check.
                cropImageOptions.B0 = creator.createFromParcel(parcel);
                cropImageOptions.C0 = parcel.readInt();
                cropImageOptions.D0 = parcel.readByte() != 0;
                cropImageOptions.E0 = parcel.readByte() != 0;
                cropImageOptions.F0 = parcel.readString();
                cropImageOptions.G0 = parcel.createStringArrayList();
                cropImageOptions.H0 = parcel.readFloat();
                cropImageOptions.I0 = parcel.readInt();
                String readString2 = parcel.readString();
                NullCheckUtils.checkNotNull(readString2);
                cropImageOptions.J0 = readString2;
                // Any non-zero byte counts as true. This field sits out of alphabetical place
                // because its position matches the write order, not the field name.
                if (parcel.readByte() == 0) {
                    z2 = false;
                }
                cropImageOptions.J = z2;
                cropImageOptions.K0 = parcel.readInt();
                cropImageOptions.L0 = (Integer) parcel.readValue(Integer.TYPE.getClassLoader());
                cropImageOptions.M0 = (Integer) parcel.readValue(Integer.TYPE.getClassLoader());
                cropImageOptions.N0 = (Integer) parcel.readValue(Integer.TYPE.getClassLoader());
                cropImageOptions.O0 = (Integer) parcel.readValue(Integer.TYPE.getClassLoader());
                return cropImageOptions;
            case 6:
                // These defaults are applied before reading, and the reads below replace them all.
                // They only show what a fresh state would hold.
                BadgeState$State badgeState$State = new BadgeState$State(0);
                badgeState$State.H = 255;
                badgeState$State.J = -2;
                badgeState$State.K = -2;
                badgeState$State.L = -2;
                Boolean bool = Boolean.TRUE;
                badgeState$State.S = bool;
                badgeState$State.z = parcel.readInt();
                // Boxed fields use readSerializable, so each may be null. The cast fails if the
                // writer stored a different type.
                badgeState$State.A = (Integer) parcel.readSerializable();
                badgeState$State.B = (Integer) parcel.readSerializable();
                badgeState$State.C = (Integer) parcel.readSerializable();
                badgeState$State.D = (Integer) parcel.readSerializable();
                badgeState$State.E = (Integer) parcel.readSerializable();
                badgeState$State.F = (Integer) parcel.readSerializable();
                badgeState$State.G = (Integer) parcel.readSerializable();
                badgeState$State.H = parcel.readInt();
                badgeState$State.I = parcel.readString();
                badgeState$State.J = parcel.readInt();
                badgeState$State.K = parcel.readInt();
                badgeState$State.L = parcel.readInt();
                badgeState$State.N = parcel.readString();
                badgeState$State.O = parcel.readString();
                badgeState$State.P = parcel.readInt();
                badgeState$State.R = (Integer) parcel.readSerializable();
                badgeState$State.T = (Integer) parcel.readSerializable();
                badgeState$State.U = (Integer) parcel.readSerializable();
                badgeState$State.V = (Integer) parcel.readSerializable();
                badgeState$State.W = (Integer) parcel.readSerializable();
                badgeState$State.X = (Integer) parcel.readSerializable();
                badgeState$State.Y = (Integer) parcel.readSerializable();
                // The read order b0, Z, a0 is deliberate and follows the write order, not the
                // field naming.
                badgeState$State.b0 = (Integer) parcel.readSerializable();
                badgeState$State.Z = (Integer) parcel.readSerializable();
                badgeState$State.a0 = (Integer) parcel.readSerializable();
                badgeState$State.S = (Boolean) parcel.readSerializable();
                // The locale is read as a Serializable and may be null.
                badgeState$State.M = (Locale) parcel.readSerializable();
                badgeState$State.c0 = (Boolean) parcel.readSerializable();
                return badgeState$State;
            case 7:
                // The count comes first. Keys and values follow as two separate arrays of that
                // same length. A negative count makes the array allocation throw.
                int readInt = parcel.readInt();
                ParcelableSparseBooleanArray parcelableSparseBooleanArray = new ParcelableSparseBooleanArray(readInt);
                int[] iArr = new int[readInt];
                boolean[] zArr = new boolean[readInt];
                // readIntArray requires the parcel's stored length to equal the array length, or
                // it throws. This means both arrays must have been written with exactly the count
                // above.
                parcel.readIntArray(iArr);
                parcel.readBooleanArray(zArr);
                int i3 = 0;
                // Pairs are added by index. A duplicate key keeps the last value put.
                while (i3 < readInt) {
                    parcelableSparseBooleanArray.put(iArr[i3], zArr[i3]);
                    i3++;
                }
                return parcelableSparseBooleanArray;
            case 8:
                // This uses the same layout as the boolean case: a count, then a key array, then a
                // value array of equal length.
                i = parcel.readInt();
                ParcelableSparseIntArray parcelableSparseIntArray = new ParcelableSparseIntArray(i);
                int[] iArr2 = new int[i];
                int[] iArr3 = new int[i];
                parcel.readIntArray(iArr2);
                parcel.readIntArray(iArr3);
                for (i2 = 0; i2 < i; i2++) {
                    parcelableSparseIntArray.put(iArr2[i2], iArr3[i2]);
                }
                return parcelableSparseIntArray;
            case 9:
                CalcHistoryTable$CalcHistoryRow calcHistoryTable$CalcHistoryRow = new CalcHistoryTable$CalcHistoryRow(0);
                calcHistoryTable$CalcHistoryRow.rowId = parcel.readInt();
                calcHistoryTable$CalcHistoryRow.title = parcel.readString();
                calcHistoryTable$CalcHistoryRow.principal = parcel.readString();
                calcHistoryTable$CalcHistoryRow.rate = parcel.readString();
                calcHistoryTable$CalcHistoryRow.period = parcel.readString();
                calcHistoryTable$CalcHistoryRow.result = parcel.readString();
                return calcHistoryTable$CalcHistoryRow;
            case 10:
                DdayTable$DdayRow ddayTable$DdayRow = new DdayTable$DdayRow(0);
                ddayTable$DdayRow.rowId = parcel.readInt();
                ddayTable$DdayRow.title = parcel.readString();
                ddayTable$DdayRow.memo = parcel.readString();
                ddayTable$DdayRow.dayType = parcel.readInt();
                ddayTable$DdayRow.startTime = parcel.readLong();
                ddayTable$DdayRow.endTime = parcel.readLong();
                ddayTable$DdayRow.colorIndex = parcel.readInt();
                ddayTable$DdayRow.alarmType = parcel.readInt();
                ddayTable$DdayRow.alarmOption = parcel.readInt();
                // The date is carried as a string and converted by an external helper. The string
                // may be null.
                ddayTable$DdayRow.dateValue = f_2.S(parcel.readString());
                ddayTable$DdayRow.sortOrder = parcel.readInt();
                ddayTable$DdayRow.status = parcel.readInt();
                ddayTable$DdayRow.repeatType = parcel.readInt();
                return ddayTable$DdayRow;
            case 11:
                DdayWidgetTable$DdayWidgetRow ddayWidgetTable$DdayWidgetRow = new DdayWidgetTable$DdayWidgetRow(0);
                ddayWidgetTable$DdayWidgetRow.rowId = parcel.readInt();
                ddayWidgetTable$DdayWidgetRow.widgetId = parcel.readInt();
                return ddayWidgetTable$DdayWidgetRow;
            case 12:
                DiscountHistoryTable$DiscountHistoryRow discountHistoryTable$DiscountHistoryRow = new DiscountHistoryTable$DiscountHistoryRow(0);
                discountHistoryTable$DiscountHistoryRow.rowId = parcel.readInt();
                // Enum-like fields are written as strings and parsed back. The parse helpers
                // determine what happens on null or unknown text.
                discountHistoryTable$DiscountHistoryRow.discountType = LoanEnums.parseDiscountCalcType(parcel.readString());
                discountHistoryTable$DiscountHistoryRow.price = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.rate = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.amount = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.result = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.originalPrice = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.discountedPrice = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.savedAmount = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.taxRate = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.taxAmount = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.totalPrice = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.couponCode = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.couponValue = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.note1 = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.note2 = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.date = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.memo = parcel.readString();
                discountHistoryTable$DiscountHistoryRow.extra = parcel.readString();
                return discountHistoryTable$DiscountHistoryRow;
            case 13:
                FuelHistoryTable$FuelHistoryRow fuelHistoryTable$FuelHistoryRow = new FuelHistoryTable$FuelHistoryRow(0);
                fuelHistoryTable$FuelHistoryRow.rowId = parcel.readInt();
                fuelHistoryTable$FuelHistoryRow.fuelType = LoanEnums.parseFuelCalcType(parcel.readString());
                fuelHistoryTable$FuelHistoryRow.fuelUnit = LoanEnums.parseFuelUnitType(parcel.readString());
                fuelHistoryTable$FuelHistoryRow.distance = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.fuelAmount = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.price = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.total = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.memo = parcel.readString();
                fuelHistoryTable$FuelHistoryRow.date = parcel.readString();
                return fuelHistoryTable$FuelHistoryRow;
            case 14:
                HealthHistoryTable$HealthHistoryRow healthHistoryTable$HealthHistoryRow = new HealthHistoryTable$HealthHistoryRow(0);
                healthHistoryTable$HealthHistoryRow.rowId = parcel.readInt();
                healthHistoryTable$HealthHistoryRow.date = parcel.readString();
                healthHistoryTable$HealthHistoryRow.height = parcel.readString();
                healthHistoryTable$HealthHistoryRow.weight = parcel.readString();
                healthHistoryTable$HealthHistoryRow.bmi = parcel.readString();
                healthHistoryTable$HealthHistoryRow.bodyFat = parcel.readString();
                healthHistoryTable$HealthHistoryRow.muscle = parcel.readString();
                healthHistoryTable$HealthHistoryRow.bmr = parcel.readString();
                healthHistoryTable$HealthHistoryRow.waist = parcel.readString();
                healthHistoryTable$HealthHistoryRow.hip = parcel.readString();
                healthHistoryTable$HealthHistoryRow.chest = parcel.readString();
                healthHistoryTable$HealthHistoryRow.arm = parcel.readString();
                healthHistoryTable$HealthHistoryRow.thigh = parcel.readString();
                healthHistoryTable$HealthHistoryRow.calf = parcel.readString();
                healthHistoryTable$HealthHistoryRow.memo = parcel.readString();
                return healthHistoryTable$HealthHistoryRow;
            case 15:
                InterestHistoryTable$InterestHistoryRow interestHistoryTable$InterestHistoryRow = new InterestHistoryTable$InterestHistoryRow(0);
                interestHistoryTable$InterestHistoryRow.rowId = parcel.readInt();
                interestHistoryTable$InterestHistoryRow.savingsType = LoanEnums.parseSavingsType(parcel.readString());
                interestHistoryTable$InterestHistoryRow.interestType = LoanEnums.parseInterestType(parcel.readString());
                interestHistoryTable$InterestHistoryRow.calcType = LoanEnums.parseCalcType(parcel.readString());
                interestHistoryTable$InterestHistoryRow.principal = parcel.readString();
                interestHistoryTable$InterestHistoryRow.period = parcel.readString();
                interestHistoryTable$InterestHistoryRow.startDate = parcel.readString();
                interestHistoryTable$InterestHistoryRow.endDate = parcel.readString();
                // Only the exact value 1 maps to true. Any other int, such as 2, reads as false.
                interestHistoryTable$InterestHistoryRow.compound = parcel.readInt() == 1;
                interestHistoryTable$InterestHistoryRow.rate = parcel.readString();
                interestHistoryTable$InterestHistoryRow.amount = parcel.readString();
                interestHistoryTable$InterestHistoryRow.totalAmount = parcel.readString();
                interestHistoryTable$InterestHistoryRow.tax = parcel.readString();
                interestHistoryTable$InterestHistoryRow.netAmount = parcel.readString();
                interestHistoryTable$InterestHistoryRow.fee = parcel.readString();
                interestHistoryTable$InterestHistoryRow.memo = parcel.readString();
                interestHistoryTable$InterestHistoryRow.note = parcel.readString();
                interestHistoryTable$InterestHistoryRow.startText = parcel.readString();
                interestHistoryTable$InterestHistoryRow.endText = parcel.readString();
                interestHistoryTable$InterestHistoryRow.extra = parcel.readString();
                return interestHistoryTable$InterestHistoryRow;
            case 16:
                LoanHistoryTable$LoanHistoryRow loanHistoryTable$LoanHistoryRow = new LoanHistoryTable$LoanHistoryRow(0);
                loanHistoryTable$LoanHistoryRow.rowId = parcel.readInt();
                loanHistoryTable$LoanHistoryRow.repayType = LoanEnums.parseRepayType(parcel.readString());
                loanHistoryTable$LoanHistoryRow.principal = parcel.readString();
                loanHistoryTable$LoanHistoryRow.rate = parcel.readString();
                loanHistoryTable$LoanHistoryRow.period = parcel.readString();
                loanHistoryTable$LoanHistoryRow.payment = parcel.readString();
                loanHistoryTable$LoanHistoryRow.totalInterest = parcel.readString();
                loanHistoryTable$LoanHistoryRow.totalPayment = parcel.readString();
                loanHistoryTable$LoanHistoryRow.date = parcel.readString();
                loanHistoryTable$LoanHistoryRow.startDate = parcel.readString();
                loanHistoryTable$LoanHistoryRow.endDate = parcel.readString();
                loanHistoryTable$LoanHistoryRow.memo = parcel.readString();
                loanHistoryTable$LoanHistoryRow.extra = parcel.readString();
                loanHistoryTable$LoanHistoryRow.note = parcel.readString();
                return loanHistoryTable$LoanHistoryRow;
            case 17:
                MenuTable$MenuRow menuTable$MenuRow = new MenuTable$MenuRow(0);
                menuTable$MenuRow.rowId = parcel.readInt();
                menuTable$MenuRow.menuType = f_2.K(parcel.readString());
                menuTable$MenuRow.order = parcel.readInt();
                // Only the exact value 1 maps to true. Any other int reads as false.
                menuTable$MenuRow.enabled = parcel.readInt() == 1;
                return menuTable$MenuRow;
            case 18:
                PercentHistoryTable$PercentHistoryRow percentHistoryTable$PercentHistoryRow = new PercentHistoryTable$PercentHistoryRow(0);
                percentHistoryTable$PercentHistoryRow.rowId = parcel.readInt();
                percentHistoryTable$PercentHistoryRow.unit = LoanEnums.parsePercentCalcType(parcel.readString());
                percentHistoryTable$PercentHistoryRow.percent = parcel.readString();
                percentHistoryTable$PercentHistoryRow.amount = parcel.readString();
                percentHistoryTable$PercentHistoryRow.note = parcel.readString();
                percentHistoryTable$PercentHistoryRow.date = parcel.readString();
                return percentHistoryTable$PercentHistoryRow;
            case 19:
                SalaryHistoryTable$SalaryHistoryRow salaryHistoryTable$SalaryHistoryRow = new SalaryHistoryTable$SalaryHistoryRow(0);
                salaryHistoryTable$SalaryHistoryRow.rowId = parcel.readInt();
                salaryHistoryTable$SalaryHistoryRow.unit = LoanEnums.parseSalaryType(parcel.readString());
                salaryHistoryTable$SalaryHistoryRow.date = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.grossSalary = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.netSalary = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.deduction = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.bonus = parcel.readString();
                salaryHistoryTable$SalaryHistoryRow.memo = parcel.readString();
                return salaryHistoryTable$SalaryHistoryRow;
            case 20:
                ShoppingDetailTable$ShoppingDetailRow shoppingDetailTable$ShoppingDetailRow = new ShoppingDetailTable$ShoppingDetailRow(0);
                shoppingDetailTable$ShoppingDetailRow.rowId = parcel.readInt();
                // Only the exact value 1 maps to true. Any other int reads as false.
                shoppingDetailTable$ShoppingDetailRow.checked = parcel.readInt() == 1;
                shoppingDetailTable$ShoppingDetailRow.name = parcel.readString();
                shoppingDetailTable$ShoppingDetailRow.price = parcel.readString();
                shoppingDetailTable$ShoppingDetailRow.unit = parcel.readString();
                shoppingDetailTable$ShoppingDetailRow.shoppingId = parcel.readInt();
                shoppingDetailTable$ShoppingDetailRow.quantity = parcel.readInt();
                shoppingDetailTable$ShoppingDetailRow.memo = parcel.readString();
                shoppingDetailTable$ShoppingDetailRow.category = parcel.readString();
                return shoppingDetailTable$ShoppingDetailRow;
            case 21:
                ShoppingHistoryTable$ShoppingHistoryRow shoppingHistoryTable$ShoppingHistoryRow = new ShoppingHistoryTable$ShoppingHistoryRow(0);
                shoppingHistoryTable$ShoppingHistoryRow.rowId = parcel.readInt();
                shoppingHistoryTable$ShoppingHistoryRow.title = parcel.readString();
                shoppingHistoryTable$ShoppingHistoryRow.date = parcel.readString();
                return shoppingHistoryTable$ShoppingHistoryRow;
            case 22:
                ShortcutWidgetTable$ShortcutWidgetRow shortcutWidgetTable$ShortcutWidgetRow = new ShortcutWidgetTable$ShortcutWidgetRow(0);
                shortcutWidgetTable$ShortcutWidgetRow.rowId = parcel.readInt();
                shortcutWidgetTable$ShortcutWidgetRow.widgetId = parcel.readInt();
                shortcutWidgetTable$ShortcutWidgetRow.layoutType = f_2.K(parcel.readString());
                return shortcutWidgetTable$ShortcutWidgetRow;
            case 23:
                SizeHistoryTable$SizeHistoryRow sizeHistoryTable$SizeHistoryRow = new SizeHistoryTable$SizeHistoryRow(0);
                sizeHistoryTable$SizeHistoryRow.rowId = parcel.readInt();
                sizeHistoryTable$SizeHistoryRow.dimension = f_2.U(parcel.readString());
                // valueOf throws on a null or unknown name, so these names must stay in step with
                // the writer.
                sizeHistoryTable$SizeHistoryRow.sizeKind = Gender.valueOf(parcel.readString());
                sizeHistoryTable$SizeHistoryRow.unitKind = SizeCategory.valueOf(parcel.readString());
                sizeHistoryTable$SizeHistoryRow.label = parcel.readString();
                sizeHistoryTable$SizeHistoryRow.count = parcel.readInt();
                sizeHistoryTable$SizeHistoryRow.note = parcel.readString();
                sizeHistoryTable$SizeHistoryRow.memo = parcel.readString();
                return sizeHistoryTable$SizeHistoryRow;
            case 24:
                TimeHistoryTable$TimeHistoryRow timeHistoryTable$TimeHistoryRow = new TimeHistoryTable$TimeHistoryRow(0);
                timeHistoryTable$TimeHistoryRow.rowId = parcel.readInt();
                timeHistoryTable$TimeHistoryRow.start = parcel.readString();
                timeHistoryTable$TimeHistoryRow.end = parcel.readString();
                timeHistoryTable$TimeHistoryRow.rate = parcel.readString();
                timeHistoryTable$TimeHistoryRow.memo = parcel.readString();
                return timeHistoryTable$TimeHistoryRow;
            case 25:
                TipHistoryTable$TipHistoryRow tipHistoryTable$TipHistoryRow = new TipHistoryTable$TipHistoryRow(0);
                tipHistoryTable$TipHistoryRow.rowId = parcel.readInt();
                tipHistoryTable$TipHistoryRow.bill = parcel.readString();
                tipHistoryTable$TipHistoryRow.tipRate = parcel.readString();
                tipHistoryTable$TipHistoryRow.tipAmount = parcel.readString();
                tipHistoryTable$TipHistoryRow.total = parcel.readString();
                tipHistoryTable$TipHistoryRow.people = parcel.readString();
                tipHistoryTable$TipHistoryRow.memo = parcel.readString();
                return tipHistoryTable$TipHistoryRow;
            case 26:
                UnitPriceDetailTable$UnitPriceDetailRow unitPriceDetailTable$UnitPriceDetailRow = new UnitPriceDetailTable$UnitPriceDetailRow(0);
                unitPriceDetailTable$UnitPriceDetailRow.rowId = parcel.readInt();
                unitPriceDetailTable$UnitPriceDetailRow.name = parcel.readString();
                unitPriceDetailTable$UnitPriceDetailRow.unit = parcel.readString();
                unitPriceDetailTable$UnitPriceDetailRow.category = parcel.readString();
                // This is read as a double, unlike the string prices in the other rows. The writer
                // must use writeDouble at this position.
                unitPriceDetailTable$UnitPriceDetailRow.price = parcel.readDouble();
                unitPriceDetailTable$UnitPriceDetailRow.count = parcel.readInt();
                return unitPriceDetailTable$UnitPriceDetailRow;
            case 27:
                UnitPriceHistoryTable$UnitPriceHistoryRow unitPriceHistoryTable$UnitPriceHistoryRow = new UnitPriceHistoryTable$UnitPriceHistoryRow(0);
                unitPriceHistoryTable$UnitPriceHistoryRow.rowId = parcel.readInt();
                unitPriceHistoryTable$UnitPriceHistoryRow.date = parcel.readString();
                unitPriceHistoryTable$UnitPriceHistoryRow.price = parcel.readString();
                return unitPriceHistoryTable$UnitPriceHistoryRow;
            case 28:
                VatHistoryTable$VatHistoryRow vatHistoryTable$VatHistoryRow = new VatHistoryTable$VatHistoryRow(0);
                vatHistoryTable$VatHistoryRow.rowId = parcel.readInt();
                vatHistoryTable$VatHistoryRow.amount = parcel.readString();
                vatHistoryTable$VatHistoryRow.vatRate = parcel.readString();
                vatHistoryTable$VatHistoryRow.vatAmount = parcel.readString();
                vatHistoryTable$VatHistoryRow.total = parcel.readString();
                vatHistoryTable$VatHistoryRow.vatUnitType = LoanEnums.parseVatUnitType(parcel.readString());
                vatHistoryTable$VatHistoryRow.vatRoundType = LoanEnums.parseVatRoundType(parcel.readString());
                vatHistoryTable$VatHistoryRow.memo = parcel.readString();
                vatHistoryTable$VatHistoryRow.date = parcel.readString();
                return vatHistoryTable$VatHistoryRow;
            default:
                // This is the fallback for every unmatched selector value, not just for 29.
                BDRingtone$RingtoneData bDRingtone$RingtoneData = new BDRingtone$RingtoneData();
                bDRingtone$RingtoneData.id = parcel.readLong();
                bDRingtone$RingtoneData.title = parcel.readString();
                String readString3 = parcel.readString();
                // A null string leaves the uri null instead of parsing it.
                bDRingtone$RingtoneData.uri = readString3 == null ? null : Uri.parse(readString3);
                return bDRingtone$RingtoneData;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Each branch must create an array of the same class that createFromParcel returns for the
        // same selector. Keep the two switches aligned.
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
                return new CropImage$ActivityResult[i];
            case 5:
                return new CropImageOptions[i];
            case 6:
                return new BadgeState$State[i];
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
                return new ShoppingDetailTable$ShoppingDetailRow[i];
            case 21:
                return new ShoppingHistoryTable$ShoppingHistoryRow[i];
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
                return new BDRingtone$RingtoneData[i];
        }
    }
}
