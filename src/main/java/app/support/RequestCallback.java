/*
 * Acts as one of several unrelated helpers, chosen by the kind field, with owner and payload read
 * as whatever types that kind expects. The history dialog kinds put the memo the user typed into a
 * history row and update that row in its SQLite table while holding the shared database helper's
 * monitor. They then replace the matching cached row and reload the adapter. A kind 2 instance
 * holds an exclusive file lock shared across processes until releaseLock runs, and a kind 3
 * instance reads and writes one JSON file of installation data. A kind 28 instance gathers
 * printer/parser pairs through its append methods and combines them into a formatter or parser.
 * Static helpers compare string regions and decide whether an HTTP response may be stored in a
 * cache.
 */
package app.support;

import app.misc.DeviceUtils;
import app.misc.PurchaseDispatcher;
import app.misc.ResponseHandler;

import format.joda.CharacterLiteral;
import format.joda.Composite;
import format.joda.DateTimeFormatter;
import format.joda.DateTimeParser;
import format.joda.DateTimeParserInternalParser;
import format.joda.FixedNumber;
import format.joda.Fraction;
import format.joda.InternalParser;
import format.joda.InternalPrinter;
import format.joda.MatchingParser;
import format.joda.NumberFormatter;
import format.joda.PaddedNumber;
import format.joda.StringLiteral;
import format.joda.TextField;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.Toast;

import app.calc.ui.CurrencyItem;
import app.calc.ui.ExchangeChoiceListener;
import currency.CurrencyUtils;
import app.calc.ui.ExchangeFragment;
import app.calc.ui.TabColorizer;

import installations.InstallationIdSource;
import installations.PersistedInstallationEntry;
import installations.PersistedInstallationEntryBuilder;
import installations.RegistrationStatus;

import util.AppUtils;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;
import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;
import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;
import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;
import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;
import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;
import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;
import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;
import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;
import com.bellatia.calc.loan.ui.activity.DevSupportActivity;

import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.RowCache;

import app.history.adapter.CurrencyListAdapter;
import app.history.adapter.DdayAdapter;
import app.history.adapter.DdayViewHolder;
import app.history.adapter.HistoryAdapter;

import http.CacheControl;
import http.Request;
import http.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.FirebaseApp;

import app.dialog.DialogCallback;
import app.dialog.InputDialogCallback;
import app.dialog.ListDialogCallback;

/**
 * One class covers unrelated roles, and the meaning of owner and payload depends on kind. Kind 2:
 * owner is the FileLock and payload the FileChannel. Kind 3: owner is the FirebaseApp and payload the
 * lazily built File. Kind 28: payload is a list of printer/parser pairs and owner caches the
 * combined element. Kinds 8 to 20 and the VAT default: owner is the HistoryAdapter and payload the
 * row being edited.
 */
public final class RequestCallback implements DeleteConfirmListener, DialogCallback, InputDialogCallback, ListDialogCallback, TabColorizer, ResponseHandler {
    // Selects what this instance does: 2 = cross-process file lock, 3 = persisted installation,
    // 28 = formatter builder, the others are dialog callbacks.
    public int kind;
    /**
     * Each method casts owner and payload to the types its kind expects, so an instance built with
     * the wrong pair fails with ClassCastException on first use rather than at construction.
     */
    public Object owner;
    public Object payload;

    /**
     * Delegates to the int constructor with 22, so owner and payload stay null; only kind 28 gets
     * the list that the formatter-building methods need.
     */
    public RequestCallback() {
        this(22);
    }

    /**
     * Needs owner to be a DdayAdapter and payload a DdayViewHolder. When the device flag is false
     * the cover image is left untouched, so callers get no dimming there rather than an error.
     */
    public final void applyDimBackground() {
        if (DeviceUtils.isMarshmallow) {
            ((DdayViewHolder) this.payload).coverImage.setForeground(new ColorDrawable(((DdayAdapter) this.owner).context.getResources().getColor(R.color.dim_weak)));
        }
    }

    /**
     * Creates the lock file in the app's files directory if it is absent and blocks in lock()
     * until this process holds the exclusive lock. On success it returns a kind 2 instance whose
     * owner is the lock and payload the channel, and the caller must call releaseLock on it. Any
     * failure is logged and gives null, so callers must handle running without the lock.
     */
    public static RequestCallback acquireCrossProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            // Blocks until no other process holds the lock. OverlappingFileLockException is thrown
            // if this JVM already holds an overlapping lock on the same file, for example on a
            // nested call before releaseLock.
            fileLock = fileChannel.lock();
            return new RequestCallback(fileChannel, fileLock, 2);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Cleanup runs in reverse order of acquisition: the lock is released before its
            // channel is closed, and failures during cleanup are ignored.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e2) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                    // Both branches return null, so a failed close does not change what the caller
                    // sees.
                    return null;
                } catch (IOException e3) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * The memo is written into the payload row before the database write, so the in-memory row
     * carries the new text even when no table row is updated. The update matches on rowId. Only
     * when at least one row changed is the cached list patched, but reloadItems runs in every case
     * so the adapter shows the current state.
     */
    private void updateCalcHistory(String str) {
        ((CalcHistoryTable$CalcHistoryRow) this.payload).memo = str;
        HistoryCache calcInstance = HistoryCache.getCalcInstance(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        CalcHistoryTable$CalcHistoryRow calcHistoryTable$CalcHistoryRow = (CalcHistoryTable$CalcHistoryRow) this.payload;
        boolean updated;
        // All code that locks this helper instance is serialised, so open, update and close never
        // interleave with another writer holding the same monitor, and the database is closed
        // before the monitor is released.
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            // The where clause is built from rowId; for rowId 42 it reads "id=42". A count of zero
            // means no row had that id.
            updated = CalcDatabaseHelper.openWritableDatabase().update("CalcHistory", HistoryCache.calcValues(calcHistoryTable$CalcHistoryRow), "id=" + calcHistoryTable$CalcHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            // Linear scan that swaps in the edited row object at the first cached entry with the
            // same rowId. With no match the cache is left unchanged, even though the database was
            // updated.
            for (int i = 0; i < calcInstance.rows.size(); i++) {
                if (((CalcHistoryTable$CalcHistoryRow) calcInstance.rows.get(i)).rowId == calcHistoryTable$CalcHistoryRow.rowId) {
                    calcInstance.rows.set(i, calcHistoryTable$CalcHistoryRow);
                    break;
                }
            }
            calcInstance.rows.indexOf(calcHistoryTable$CalcHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * Same flow as updateCalcHistory, applied to the DiscountHistory table, with values from
     * RowCache.toDiscountValues and the discount RowCache.
     */
    private void updateDiscountHistory(String str) {
        ((DiscountHistoryTable$DiscountHistoryRow) this.payload).memo = str;
        RowCache discountCache = RowCache.getDiscountCache(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        DiscountHistoryTable$DiscountHistoryRow discountHistoryTable$DiscountHistoryRow = (DiscountHistoryTable$DiscountHistoryRow) this.payload;
        boolean updated;
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("DiscountHistory", RowCache.toDiscountValues(discountHistoryTable$DiscountHistoryRow), "id=" + discountHistoryTable$DiscountHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < discountCache.rows.size(); i++) {
                if (((DiscountHistoryTable$DiscountHistoryRow) discountCache.rows.get(i)).rowId == discountHistoryTable$DiscountHistoryRow.rowId) {
                    discountCache.rows.set(i, discountHistoryTable$DiscountHistoryRow);
                    break;
                }
            }
            discountCache.rows.indexOf(discountHistoryTable$DiscountHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * Same flow as updateCalcHistory, applied to the FuelHistory table, with values from
     * HistoryCache.fuelValues and the fuel HistoryCache.
     */
    private void updateFuelHistory(String str) {
        ((FuelHistoryTable$FuelHistoryRow) this.payload).memo = str;
        HistoryCache fuelInstance = HistoryCache.getFuelInstance(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        FuelHistoryTable$FuelHistoryRow fuelHistoryTable$FuelHistoryRow = (FuelHistoryTable$FuelHistoryRow) this.payload;
        boolean updated;
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("FuelHistory", HistoryCache.fuelValues(fuelHistoryTable$FuelHistoryRow), "id=" + fuelHistoryTable$FuelHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < fuelInstance.rows.size(); i++) {
                if (((FuelHistoryTable$FuelHistoryRow) fuelInstance.rows.get(i)).rowId == fuelHistoryTable$FuelHistoryRow.rowId) {
                    fuelInstance.rows.set(i, fuelHistoryTable$FuelHistoryRow);
                    break;
                }
            }
            fuelInstance.rows.indexOf(fuelHistoryTable$FuelHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * Same flow as updateCalcHistory, applied to the HealthHistory table, with values from
     * RowCache.toHealthValues and the health RowCache.
     */
    private void updateHealthHistory(String str) {
        ((HealthHistoryTable$HealthHistoryRow) this.payload).memo = str;
        RowCache healthCache = RowCache.getHealthCache(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        HealthHistoryTable$HealthHistoryRow healthHistoryTable$HealthHistoryRow = (HealthHistoryTable$HealthHistoryRow) this.payload;
        boolean updated;
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("HealthHistory", RowCache.toHealthValues(healthHistoryTable$HealthHistoryRow), "id=" + healthHistoryTable$HealthHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < healthCache.rows.size(); i++) {
                if (((HealthHistoryTable$HealthHistoryRow) healthCache.rows.get(i)).rowId == healthHistoryTable$HealthHistoryRow.rowId) {
                    healthCache.rows.set(i, healthHistoryTable$HealthHistoryRow);
                    break;
                }
            }
            healthCache.rows.indexOf(healthHistoryTable$HealthHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * Same flow as updateCalcHistory, applied to the InterestHistory table, with values from
     * HistoryCache.interestValues and the interest HistoryCache.
     */
    private void updateInterestHistory(String str) {
        ((InterestHistoryTable$InterestHistoryRow) this.payload).memo = str;
        HistoryCache interestInstance = HistoryCache.getInterestInstance(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        InterestHistoryTable$InterestHistoryRow interestHistoryTable$InterestHistoryRow = (InterestHistoryTable$InterestHistoryRow) this.payload;
        boolean updated;
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("InterestHistory", HistoryCache.interestValues(interestHistoryTable$InterestHistoryRow), "id=" + interestHistoryTable$InterestHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < interestInstance.rows.size(); i++) {
                if (((InterestHistoryTable$InterestHistoryRow) interestInstance.rows.get(i)).rowId == interestHistoryTable$InterestHistoryRow.rowId) {
                    interestInstance.rows.set(i, interestHistoryTable$InterestHistoryRow);
                    break;
                }
            }
            interestInstance.rows.indexOf(interestHistoryTable$InterestHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * Same flow as updateCalcHistory, applied to the LoanHistory table, with values from
     * RowCache.toLoanValues and the loan RowCache.
     */
    private void updateLoanHistory(String str) {
        ((LoanHistoryTable$LoanHistoryRow) this.payload).memo = str;
        RowCache loanCache = RowCache.getLoanCache(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        LoanHistoryTable$LoanHistoryRow loanHistoryTable$LoanHistoryRow = (LoanHistoryTable$LoanHistoryRow) this.payload;
        boolean updated;
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("LoanHistory", RowCache.toLoanValues(loanHistoryTable$LoanHistoryRow), "id=" + loanHistoryTable$LoanHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < loanCache.rows.size(); i++) {
                if (((LoanHistoryTable$LoanHistoryRow) loanCache.rows.get(i)).rowId == loanHistoryTable$LoanHistoryRow.rowId) {
                    loanCache.rows.set(i, loanHistoryTable$LoanHistoryRow);
                    break;
                }
            }
            loanCache.rows.indexOf(loanHistoryTable$LoanHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * The percent table edits memo and matches on rowId.
     */
    private void updatePercentHistory(String str) {
        ((PercentHistoryTable$PercentHistoryRow) this.payload).memo = str;
        RowCache percentCache = RowCache.getPercentCache(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        PercentHistoryTable$PercentHistoryRow percentHistoryTable$PercentHistoryRow = (PercentHistoryTable$PercentHistoryRow) this.payload;
        boolean updated;
        // Takes the same lock as the other history writers, so percent edits cannot interleave
        // with writes to the other history tables through this helper.
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("PercentHistory", RowCache.toPercentValues(percentHistoryTable$PercentHistoryRow), "id=" + percentHistoryTable$PercentHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < percentCache.rows.size(); i++) {
                if (((PercentHistoryTable$PercentHistoryRow) percentCache.rows.get(i)).rowId == percentHistoryTable$PercentHistoryRow.rowId) {
                    percentCache.rows.set(i, percentHistoryTable$PercentHistoryRow);
                    break;
                }
            }
            percentCache.rows.indexOf(percentHistoryTable$PercentHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * The salary table writes the text into memo and matches on rowId.
     */
    private void updateSalaryHistory(String str) {
        ((SalaryHistoryTable$SalaryHistoryRow) this.payload).memo = str;
        HistoryCache salaryInstance = HistoryCache.getSalaryInstance(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        SalaryHistoryTable$SalaryHistoryRow salaryHistoryTable$SalaryHistoryRow = (SalaryHistoryTable$SalaryHistoryRow) this.payload;
        boolean updated;
        // Same lock-update-close sequence as the other tables; values come from
        // HistoryCache.salaryValues.
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("SalaryHistory", HistoryCache.salaryValues(salaryHistoryTable$SalaryHistoryRow), "id=" + salaryHistoryTable$SalaryHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < salaryInstance.rows.size(); i++) {
                if (((SalaryHistoryTable$SalaryHistoryRow) salaryInstance.rows.get(i)).rowId == salaryHistoryTable$SalaryHistoryRow.rowId) {
                    salaryInstance.rows.set(i, salaryHistoryTable$SalaryHistoryRow);
                    break;
                }
            }
            salaryInstance.rows.indexOf(salaryHistoryTable$SalaryHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * The time table writes the text into memo and matches on rowId.
     */
    private void updateTimeHistory(String str) {
        ((TimeHistoryTable$TimeHistoryRow) this.payload).memo = str;
        RowCache timeCache = RowCache.getTimeCache(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        TimeHistoryTable$TimeHistoryRow timeHistoryTable$TimeHistoryRow = (TimeHistoryTable$TimeHistoryRow) this.payload;
        boolean updated;
        // Same lock-update-close sequence; values come from RowCache.toTimeValues, and a zero
        // count skips the cache patch below.
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("TimeHistory", RowCache.toTimeValues(timeHistoryTable$TimeHistoryRow), "id=" + timeHistoryTable$TimeHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < timeCache.rows.size(); i++) {
                if (((TimeHistoryTable$TimeHistoryRow) timeCache.rows.get(i)).rowId == timeHistoryTable$TimeHistoryRow.rowId) {
                    timeCache.rows.set(i, timeHistoryTable$TimeHistoryRow);
                    break;
                }
            }
            timeCache.rows.indexOf(timeHistoryTable$TimeHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * Same flow as updateCalcHistory, applied to the TipHistory table, with values from
     * HistoryCache.tipValues and the tip HistoryCache.
     */
    private void updateTipHistory(String str) {
        ((TipHistoryTable$TipHistoryRow) this.payload).memo = str;
        HistoryCache tipInstance = HistoryCache.getTipInstance(((HistoryAdapter) this.owner).context);
        HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
        TipHistoryTable$TipHistoryRow tipHistoryTable$TipHistoryRow = (TipHistoryTable$TipHistoryRow) this.payload;
        boolean updated;
        synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
            updated = CalcDatabaseHelper.openWritableDatabase().update("TipHistory", HistoryCache.tipValues(tipHistoryTable$TipHistoryRow), "id=" + tipHistoryTable$TipHistoryRow.rowId, null) > 0;
            CalcDatabaseHelper.closeInstance();
        }
        if (updated) {
            for (int i = 0; i < tipInstance.rows.size(); i++) {
                if (((TipHistoryTable$TipHistoryRow) tipInstance.rows.get(i)).rowId == tipHistoryTable$TipHistoryRow.rowId) {
                    tipInstance.rows.set(i, tipHistoryTable$TipHistoryRow);
                    break;
                }
            }
            tipInstance.rows.indexOf(tipHistoryTable$TipHistoryRow);
        }
        ((HistoryAdapter) this.owner).reloadItems();
    }

    /**
     * Reads the whole file into memory and parses it as JSON. A missing file, a read error or
     * malformed JSON all yield an empty object, so every field falls back to its default: null
     * strings, status 0 and zero times. The result is always a built entry and never an exception
     * for those cases.
     */
    public final PersistedInstallationEntry readPersistedInstallation() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The file is read in 16384-byte chunks and appended to the byte buffer until read reports
        // end of stream.
        byte[] bArr = new byte[16384];
        JSONObject jSONObject;
        try {
            try (FileInputStream fileInputStream = new FileInputStream(getPersistedFile())) {
                while (true) {
                    int read = fileInputStream.read(bArr, 0, 16384);
                    if (read < 0) {
                        // The buffer is decoded with the platform default charset.
                        jSONObject = new JSONObject(byteArrayOutputStream.toString());
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
            }
        } catch (IOException | JSONException e) {
            jSONObject = new JSONObject();
        }
        // Absent string keys yield null, not an empty string, because null is passed as the
        // fallback.
        String fid = jSONObject.optString("Fid", null);
        int status = jSONObject.optInt("Status", 0);
        String authToken = jSONObject.optString("AuthToken", null);
        String refreshToken = jSONObject.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = jSONObject.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = jSONObject.optLong("ExpiresInSecs", 0L);
        String fisError = jSONObject.optString("FisError", null);
        PersistedInstallationEntryBuilder builder = new PersistedInstallationEntryBuilder(3);
        // These defaults are overwritten by the assignments below, so the values from the file
        // win.
        builder.tokenCreationEpochInSecs = 0L;
        builder.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.expiresInSecs = 0L;
        builder.fid = fid;
        // Status is stored as an enum ordinal by writePersistedInstallation. Reordering the RegistrationStatus
        // constants changes what existing files decode to.
        builder.setRegistrationStatus(RegistrationStatus.values()[status]);
        builder.authToken = authToken;
        builder.refreshToken = refreshToken;
        builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        builder.expiresInSecs = expiresInSecs;
        builder.fisError = fisError;
        return builder.build();
    }

    /**
     * Only meaningful on a kind 2 instance from acquireCrossProcessLock. The lock is released
     * before the channel is closed, and an IOException from either step is only logged, so callers
     * cannot tell whether release succeeded.
     */
    public final void releaseLock() {
        try {
            ((FileLock) this.owner).release();
            ((FileChannel) this.payload).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Returns true when str appears at offset i of charSequence, comparing chars exactly. For
     * ("abcdef", 2, "cd") it compares c with c and d with d and returns true. For ("abc", 2, "cd")
     * only one char remains, so the length check returns false before any char is read. An empty
     * str matches whenever i is at most the sequence length.
     */
    public static boolean regionMatches(CharSequence charSequence, int i, String str) {
        int length = str.length();
        if (charSequence.length() - i < length) {
            return false;
        }
        for (int i2 = 0; i2 < length; i2++) {
            if (charSequence.charAt(i + i2) != str.charAt(i2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same region test, but ignoring case. Chars that differ are compared again in upper case and
     * then in lower case, so 'a' against 'A' matches. A pair is rejected only when both mapped
     * comparisons differ.
     */
    public static boolean regionMatchesIgnoreCase(CharSequence charSequence, int i, String str) {
        int length = str.length();
        if (charSequence.length() - i < length) {
            return false;
        }
        for (int i2 = 0; i2 < length; i2++) {
            char charAt = charSequence.charAt(i + i2);
            char charAt2 = str.charAt(i2);
            if (charAt != charAt2) {
                charAt = Character.toUpperCase(charAt);
                charAt2 = Character.toUpperCase(charAt2);
                if (charAt != charAt2 && Character.toLowerCase(charAt) != Character.toLowerCase(charAt2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Kind 4: owner is a synchronized HashMap, so it can be read and written from several threads,
     * and payload holds the given InstallationIdSource.
     */
    public RequestCallback(InstallationIdSource fid) {
        this.kind = 4;
        this.owner = Collections.synchronizedMap(new HashMap<>());
        this.payload = fid;
    }

    /**
     * Builds the combined element, then exposes it as printer and/or parser. Example: a builder
     * holding only appendOptional's (null, MatchingParser) pair combines to the MatchingParser,
     * which is not a printer, so the formatter gets a null printer and a parser. Throws when
     * neither side is available.
     */
    public final DateTimeFormatter toFormatter() {
        Object combinedParser = getCombinedParser();
        // A Composite counts as a printer only when its printers are set. Otherwise the printer
        // side is left null.
        InternalPrinter printer = ((combinedParser instanceof InternalPrinter) && (!(combinedParser instanceof Composite) || ((Composite) combinedParser).printers != null)) ? (InternalPrinter) combinedParser : null;
        InternalParser parser = ((combinedParser instanceof InternalParser) && (!(combinedParser instanceof Composite) || ((Composite) combinedParser).parsers != null)) ? (InternalParser) combinedParser : null;
        if (printer == null && parser == null) {
            throw new UnsupportedOperationException("Both printing and parsing not supported");
        }
        return new DateTimeFormatter(printer, parser);
    }

    /**
     * Parser-only counterpart of toFormatter: it wraps the combined element with
     * DateTimeParser.of, or throws when no parser side exists.
     */
    public final DateTimeParser toParser() {
        Object combinedParser = getCombinedParser();
        // Same test as the parser side of toFormatter. A Composite without parsers cannot parse.
        if ((combinedParser instanceof InternalParser) && (!(combinedParser instanceof Composite) || ((Composite) combinedParser).parsers != null)) {
            return DateTimeParser.of((InternalParser) combinedParser);
        }
        throw new UnsupportedOperationException("Parsing is not supported");
    }

    /**
     * Dismissing the dialog has no effect for any kind.
     */
    @Override
    public final void onDismiss() {}

    /** TabColorizer (the tab strip's default colours): payload holds the indicator colours. */
    @Override
    public final int getIndicatorColor(int position) {
        // Colours cycle by position; with three colours, position 4 takes index 1. An empty array
        // makes the modulo throw ArithmeticException.
        int[] colors = (int[]) this.payload;
        return colors[position % colors.length];
    }

    /**
     * Payload is a file path and owner the DevSupportActivity. A toast reports whether
     * deleteFileIfExists returned true, and updateLogStatus runs in both cases so the screen
     * reflects the file's current state.
     */
    @Override
    public final void onConfirm() {
        if (AppUtils.deleteFileIfExists((String) this.payload)) {
            Toast.makeText(((DevSupportActivity) this.owner).context, "Delete complete!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(((DevSupportActivity) this.owner).context, "Delete failed!", Toast.LENGTH_SHORT).show();
        }
        ((DevSupportActivity) this.owner).updateLogStatus();
    }

    /**
     * Step 0 sets the source currency and step 1 the target currency from the chosen item; other
     * steps and a missing listener do nothing. Each branch saves the code in its own slot of
     * saveExchangeState, passing null for the other slots, updates the picker label and
     * recalculates the rate.
     */
    @Override
    public final void onItemSelected(int step) {
        ExchangeChoiceListener listener = ((CurrencyListAdapter) this.owner).callback;
        if (listener == null) {
            return;
        }
        switch (step) {
            case 0: {
                String code = ((CurrencyItem) this.payload).code;
                ExchangeFragment fragment = listener.fragment;
                fragment.fromCurrencyCode = code;
                CurrencyUtils.saveExchangeState(fragment.appContext, code, null, null, null);
                ExchangeFragment.setCodeWithIcon(fragment.binding.fromCurrencyPickTextview, fragment.fromCurrencyCode);
                fragment.calcCurrencyRate(true);
                return;
            }
            case 1: {
                String code = ((CurrencyItem) this.payload).code;
                ExchangeFragment fragment = listener.fragment;
                fragment.toCurrencyCode = code;
                CurrencyUtils.saveExchangeState(fragment.appContext, null, null, code, null);
                ExchangeFragment.setCodeWithIcon(fragment.binding.toCurrencyPickTextview, fragment.toCurrencyCode);
                fragment.calcCurrencyRate(true);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Appends the formatter's own printer and parser as one pair. A null formatter throws
     * IllegalArgumentException before anything is appended.
     */
    public final void appendPrinterParser(DateTimeFormatter formatter) {
        if (formatter != null) {
            addPrinterParser(formatter.printer, formatter.parser);
            return;
        }
        throw new IllegalArgumentException("No formatter supplied");
    }

    /**
     * With one element that element must be non-null. With several, every element but the last
     * must convert to a non-null internal parser or the call throws. The last entry is stored as
     * converted with no check, and the whole array becomes one MatchingParser added with no
     * printer.
     */
    public final void appendParsers(DateTimeParser[] parsers) {
        // A single parser is added directly rather than wrapped in a one-element MatchingParser.
        if (parsers.length == 1) {
            DateTimeParser parser = parsers[0];
            if (parser == null) {
                throw new IllegalArgumentException("No parser supplied");
            }
            addPrinterParser(null, DateTimeParserInternalParser.of(parser));
            return;
        }
        // The array is kept in the order given, which is the order handed to MatchingParser.
        InternalParser[] internalParsers = new InternalParser[parsers.length];
        for (int i = 0; i < parsers.length - 1; i++) {
            internalParsers[i] = DateTimeParserInternalParser.of(parsers[i]);
            if (internalParsers[i] == null) {
                throw new IllegalArgumentException("Incomplete parser array");
            }
        }
        internalParsers[parsers.length - 1] = DateTimeParserInternalParser.of(parsers[parsers.length - 1]);
        addPrinterParser(null, new MatchingParser(internalParsers));
    }

    /**
     * Chooses the history table by kind. Any kind not listed, not only the VAT kind, reaches the
     * default branch, so payload must then be a VAT row and owner a HistoryAdapter.
     */
    @Override
    public final void onInput(String str) {
        switch (this.kind) {
            case 8:
                updateCalcHistory(str);
                return;
            case 11:
                updateDiscountHistory(str);
                return;
            case 12:
                updateFuelHistory(str);
                return;
            case 13:
                updateHealthHistory(str);
                return;
            case 14:
                updateInterestHistory(str);
                return;
            case 15:
                updateLoanHistory(str);
                return;
            case 16:
                updatePercentHistory(str);
                return;
            case 17:
                updateSalaryHistory(str);
                return;
            case 18:
                updateTimeHistory(str);
                return;
            case 19:
                updateTipHistory(str);
                return;
            // The unit-price row takes the text in memo and delegates the write and cache update
            // to HistoryCache.
            case 20:
                ((UnitPriceHistoryTable$UnitPriceHistoryRow) this.payload).memo = str;
                // The database write and cache update happen inside updateUnitPrice; only the memo
                // assignment and the reload happen here.
                HistoryCache.getUnitPriceInstance(((HistoryAdapter) this.owner).context).updateUnitPrice(((HistoryAdapter) this.owner).context, (UnitPriceHistoryTable$UnitPriceHistoryRow) this.payload);
                ((HistoryAdapter) this.owner).reloadItems();
                return;
            default:
                // Same flow as updateCalcHistory, applied to the VatHistory table with values from
                // RowCache.toVatValues. The row is cast once and reused, so the memo set here is
                // the one written below.
                VatHistoryTable$VatHistoryRow vatHistoryTable$VatHistoryRow = (VatHistoryTable$VatHistoryRow) this.payload;
                vatHistoryTable$VatHistoryRow.memo = str;
                RowCache vatCache = RowCache.getVatCache(((HistoryAdapter) this.owner).context);
                HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
                VatHistoryTable$VatHistoryRow vatHistoryTable$VatHistoryRow2 = vatHistoryTable$VatHistoryRow;
                boolean updated;
                synchronized (CalcDatabaseHelper.getInstance(historyAdapter.context)) {
                    updated = CalcDatabaseHelper.openWritableDatabase().update("VatHistory", RowCache.toVatValues(vatHistoryTable$VatHistoryRow2), "id=" + vatHistoryTable$VatHistoryRow2.rowId, null) > 0;
                    CalcDatabaseHelper.closeInstance();
                }
                if (updated) {
                    for (int i = 0; i < vatCache.rows.size(); i++) {
                        if (((VatHistoryTable$VatHistoryRow) vatCache.rows.get(i)).rowId == vatHistoryTable$VatHistoryRow2.rowId) {
                            vatCache.rows.set(i, vatHistoryTable$VatHistoryRow2);
                            break;
                        }
                    }
                    vatCache.rows.indexOf(vatHistoryTable$VatHistoryRow2);
                }
                ((HistoryAdapter) this.owner).reloadItems();
                return;
        }
    }

    /**
     * Clearing owner drops any cached combined element, so the next getCombinedParser rebuilds
     * from the list. Each call adds exactly two entries, so the list always holds whole (printer,
     * parser) pairs in the order appended, and either side may be null.
     */
    public final void addPrinterParser(InternalPrinter printer, InternalParser parser) {
        this.owner = null;
        ((ArrayList) this.payload).add(printer);
        ((ArrayList) this.payload).add(parser);
    }

    /**
     * A max below the min is raised to the min. For example, (3, 2) becomes 3..3, while (0, 0) and
     * any negative min throw. A min of 0 or 1 uses NumberFormatter, which takes no min.
     */
    public final void appendDigits(org.joda.time.DateTimeFieldType field, int minWidth, int maxWidth) {
        // Clamping comes first, so only the normalised widths are validated; (2, 5) keeps 2..5 and
        // uses PaddedNumber with min 2.
        if (maxWidth < minWidth) {
            maxWidth = minWidth;
        }
        if (minWidth < 0 || maxWidth <= 0) {
            throw new IllegalArgumentException();
        } else if (minWidth <= 1) {
            addObject(new NumberFormatter(field, maxWidth, false));
        } else {
            addObject(new PaddedNumber(field, maxWidth, false, minWidth));
        }
    }

    /**
     * The same count is passed as both maximum and minimum width; for 4 the field always uses
     * exactly 4 digits. Zero or negative counts throw.
     */
    public final void appendFixedDigits(org.joda.time.DateTimeFieldType field, int numDigits) {
        if (numDigits <= 0) {
            throw new IllegalArgumentException("Illegal number of digits: " + numDigits);
        }
        addObject(new FixedNumber(field, numDigits, false, numDigits));
    }

    /**
     * Uses the same width normalisation as appendDigits but always builds Fraction with both bounds.
     */
    public final void appendValueRange(org.joda.time.DateTimeFieldType field, int minWidth, int maxWidth) {
        // Example: (2, 1) is clamped to 2..2 and (0, 3) is accepted with min 0. Only a negative
        // min or a clamped max of 0 throws.
        if (maxWidth < minWidth) {
            maxWidth = minWidth;
        }
        if (minWidth < 0 || maxWidth <= 0) {
            throw new IllegalArgumentException();
        }
        addObject(new Fraction(field, minWidth, maxWidth));
    }

    // Adds the same element as both printer and parser.
    public final void addObject(Object parser) {
        // Like addPrinterParser, this clears the cached element and keeps the list in whole pairs.
        // Both entries are the same object, which getCombinedParser recognises as a single element
        // when it is the only pair.
        this.owner = null;
        ((ArrayList) this.payload).add(parser);
        ((ArrayList) this.payload).add(parser);
    }

    /**
     * Adds a one-char literal, used on both the printing and parsing sides.
     */
    public final void appendLiteral(char literal) {
        addObject(new CharacterLiteral(literal));
    }

    /**
     * An empty literal adds nothing. One char uses the char element, and longer strings use StringLiteral.
     */
    public final void appendLiteralString(String literal) {
        // A null literal throws NullPointerException here, before anything is added.
        int length = literal.length();
        if (length != 0) {
            if (length == 1) {
                addObject(new CharacterLiteral(literal.charAt(0)));
            } else {
                addObject(new StringLiteral(literal));
            }
        }
    }

    /**
     * Wraps the parser in a MatchingParser whose array holds the parser followed by null, added
     * with no printer. A null argument throws IllegalArgumentException.
     */
    public final void appendOptional(DateTimeParser parser) {
        if (parser != null) {
            InternalParser[] internalParsers = new InternalParser[]{DateTimeParserInternalParser.of(parser), null};
            addPrinterParser(null, new MatchingParser(internalParsers));
            return;
        }
        throw new IllegalArgumentException("No parser supplied");
    }

    /**
     * Same width rules as appendDigits, but passes true to NumberFormatter and PaddedNumber where
     * appendDigits passes false; (0, 4) uses NumberFormatter with max 4.
     */
    public final void appendSignedDigits(org.joda.time.DateTimeFieldType field, int minWidth, int maxWidth) {
        if (maxWidth < minWidth) {
            maxWidth = minWidth;
        }
        if (minWidth < 0 || maxWidth <= 0) {
            throw new IllegalArgumentException();
        } else if (minWidth <= 1) {
            addObject(new NumberFormatter(field, maxWidth, true));
        } else {
            addObject(new PaddedNumber(field, maxWidth, true, minWidth));
        }
    }

    /**
     * Adds a TextField for the field, built with false as its flag, as both printer and parser.
     */
    public final void appendText(org.joda.time.DateTimeFieldType field) {
        addObject(new TextField(field, false));
    }

    /**
     * Lazily built once under this monitor and then reused. The name depends on the persistence key, so it is
     * fixed at first use.
     */
    public final File getPersistedFile() {
        // Double-checked lazy build: the first caller creates the File under this instance's
        // monitor, and later callers return it without locking. With persistence key k the name is
        // PersistedInstallation.k.json in the app's files directory.
        if (((File) this.payload) == null) {
            synchronized (this) {
                if (((File) this.payload) == null) {
                    FirebaseApp app = (FirebaseApp) this.owner;
                    this.payload = new File(app.getApplicationContext().getFilesDir(), "PersistedInstallation." + ((FirebaseApp) this.owner).getPersistenceKey() + ".json");
                }
            }
        }
        return (File) this.payload;
    }

    // Builds the combined element once: a single pair yields its element, otherwise a composite of all pairs.
    public final Object getCombinedParser() {
        // Example: after appendLiteral('x') alone the list is [c, c], so the c itself is returned.
        // A pair (null, p) returns p. Any other layout, including an empty list, becomes a Composite
        // over the whole list.
        Object first = null;
        // A non-null owner is the element cached by an earlier call and is returned as is.
        if (this.owner == null) {
            if (((ArrayList) this.payload).size() == 2) {
                Object first2 = ((ArrayList) this.payload).get(0);
                Object second = ((ArrayList) this.payload).get(1);
                if (first2 == null) {
                    // A null printer side means the pair is parser-only, so its parser is the
                    // whole element.
                    first = second;
                } else if (first2 == second || second == null) {
                    first = first2;
                }
            }
            if (first == null) {
                first = new Composite((ArrayList) this.payload);
            }
            // Cached until the next add clears owner. The same list object is shared with the
            // cached Composite.
            this.owner = first;
        }
        return this.owner;
    }

    /**
     * Status codes 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 pass on status alone.
     * 302 and 307 pass only with an Expires header, a max-age, or a public or private directive,
     * and any other code fails. After the status check, a no-store on the response or on the
     * request rejects. Example: a 302 with only Cache-Control: private passes the status check.
     */
    public static boolean isResponseCacheable(Request request, Response response) {
        switch (response.code) {
            case 200:
                break;
            case 203:
                break;
            case 204:
                break;
            case 300:
                break;
            case 301:
                break;
            case 302:
                // maxAgeSeconds of -1 means no max-age directive was present, so together with no
                // Expires and neither public nor private, the redirect has no explicit freshness.
                if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1 && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                    return false;
                }
                break;
            case 307:
                if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1 && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                    return false;
                }
                break;
            case 308:
                break;
            case 404:
                break;
            case 405:
                break;
            case 410:
                break;
            case 414:
                break;
            case 501:
                break;
            default:
                return false;
        }
        if (!response.cacheControl().noStore) {
            // The request's CacheControl is parsed from its headers once and stored on the
            // request, so later calls reuse it.
            CacheControl cacheControl = request.cacheControl;
            if (cacheControl == null) {
                cacheControl = CacheControl.parse(request.headers);
                request.cacheControl = cacheControl;
            }
            if (!cacheControl.noStore) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes every field as one JSON object to a temp file in the files directory and then renames
     * it onto the persisted file. The rename keeps writer and target in one directory, so the
     * final file is replaced in one step. Status is stored as the enum ordinal that
     * readPersistedInstallation decodes. JSON and IO failures are swallowed, so callers are not
     * told when a write is lost.
     */
    public final void writePersistedInstallation(PersistedInstallationEntry installation) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Fid", installation.fid);
            jSONObject.put("Status", installation.registrationStatus.ordinal());
            jSONObject.put("AuthToken", installation.authToken);
            jSONObject.put("RefreshToken", installation.refreshToken);
            jSONObject.put("TokenCreationEpochInSecs", installation.tokenCreationEpochInSecs);
            jSONObject.put("ExpiresInSecs", installation.expiresInSecs);
            jSONObject.put("FisError", installation.fisError);
            FirebaseApp app = (FirebaseApp) this.owner;
            // createTempFile gives each write its own name, so concurrent writers do not share one
            // temp file.
            File createTempFile = File.createTempFile("PersistedInstallation", "tmp", app.getApplicationContext().getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
            fileOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            fileOutputStream.close();
            // A failed rename is turned into an IOException and then swallowed by the catch below.
            if (!createTempFile.renameTo(getPersistedFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException e) {
        } catch (IOException e2) {
        }
    }

    @Override
    public final void onCancel() {
        // No kind changes any state on cancel. Kind 9 reads the adapter's callback and returns, so
        // its owner must still be a CurrencyListAdapter.
        switch (this.kind) {
            case 9:
                ExchangeChoiceListener listener = ((CurrencyListAdapter) this.owner).callback;
                return;
            default:
                return;
        }
    }

    /**
     * ResponseHandler (a request to the app's server, e.g. kind 24 for a promo code): the answer
     * goes to PurchaseDispatcher, which hands it to this request's listener by kind.
     */
    @Override
    public final void onResponse(int statusCode, String body) {
        // The result code is derived by resultCodeOf from both the status and the body, and this
        // instance is passed along so the dispatcher can pick the listener for its kind.
        PurchaseDispatcher.dispatchResult(new PurchaseDispatcher(), statusCode,
                PurchaseDispatcher.resultCodeOf(statusCode, body), body, this);
    }

    @Override
    public final void onFailure(Exception e) {
        // A transport failure is reported as status -1 and result -1 with a null body, so handlers
        // receive it through the same path as a server answer.
        PurchaseDispatcher.dispatchResult(new PurchaseDispatcher(), -1, -1, null, this);
    }

    /**
     * Only kind 28 gets the empty ArrayList payload that the append methods and getCombinedParser
     * need. Every other kind leaves owner and payload null until a caller assigns them.
     */
    public RequestCallback(int kind) {
        this.kind = kind;
        if (kind != 28) {
            return;
        }
        this.payload = new ArrayList<>();
    }

    /**
     * General form used by the dialog and adapter kinds; the object's meaning follows the
     * class-level description for the kind given.
     */
    public RequestCallback(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * The argument order differs from the constructor above: payload comes first and owner second.
     * acquireCrossProcessLock passes the channel as payload and the lock as owner, which is the
     * order releaseLock casts them in.
     */
    public RequestCallback(Object payload, AutoCloseable owner, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Kind 3 keeps the app in owner; payload stays null until getPersistedFile first builds the
     * File.
     */
    public RequestCallback(FirebaseApp app) {
        this.kind = 3;
        this.owner = app;
    }
}
