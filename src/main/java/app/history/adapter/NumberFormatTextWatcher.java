/*
 * Either formats numbers typed into a field or saves row name edits, depending on the mode fixed
 * at construction. Mode 2, built from an EditText, rewrites the field after each change with
 * grouping inserted into each numeric run, keeps the cursor the same distance from the end and
 * reports the raw value to an optional callback. Modes 0 and 1 serve shopping and unit-price rows
 * and save a changed name for the row at the holder's position. The static formatters are shared
 * by all instances and rebuilt by initFormatters(), which the mode 2 constructor calls.
 */
package app.history.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.db.ShoppingDetailTable;
import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import app.common.CalcConstants;
import app.calc.ui.UnitPriceFragment;
import app.history.DbManager;
import app.calc.ui.BaseDateListener;
import text.StringUtils;
import util.AppUtils;

public final class NumberFormatTextWatcher implements TextWatcher {
    /**
     * Parses the integer part of a run that contains a decimal separator.
     */
    public static DecimalFormat decimalFormat;
    /**
     * Formats a whole number with grouping and no fraction digits.
     */
    public static DecimalFormat groupingFormat;
    public final int mode;

    public final Object target;
    /**
     * In modes 0 and 1 this is the row's view holder. In mode 2 it is an optional BaseDateListener
     * that the EditText constructor leaves null.
     */
    public Object callback;

    /**
     * Splits the text into runs of digits and decimal separators, groups the integer part of each
     * run and copies other characters through. For example, "1234567+89" becomes "1,234,567+89"
     * with a comma separator. It needs initFormatters() to have run first.
     */
    public static String formatNumberText(String text) {
        final char decimal = CalcConstants.decimalSeparator;
        final char grouping = CalcConstants.groupingSeparator;

        // Existing grouping separators and non-breaking spaces are dropped first, so text that is
        // already formatted is not grouped twice.
        text = text.replace(String.valueOf(grouping), "").replace(String.valueOf('\u00A0'), "");

        StringBuilder sb = new StringBuilder();
        try {
            String dotString;
            int tmp = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Digits and the decimal separator extend the current run, and any other character
                // closes it.
                if ((c >= '0' && c <= '9') || c == decimal) {
                    // do nothing
                } else {
                    // The run is the text since the last closing character, with tmp marking its
                    // start. An empty run, as between two operators, adds nothing.
                    dotString = text.substring(tmp, i);
                    tmp = i + 1;

                    try {
                        BigDecimal bd;
                        String s;
                        boolean added = false;
                        if (dotString.length() > 0) {
                            if (dotString.contains(String.valueOf(decimal))) {
                                // The separator is escaped so that split treats it literally,
                                // which matters when it is '.'.
                                String[] amountList = dotString.split(String.format("\\%c", decimal));
                                if (amountList.length > 0) {
                                    if (amountList[0].length() > 0) {
                                        // Only the part before the separator is grouped, and the
                                        // fraction is kept as typed. For example, "1234.50" gives
                                        // "1,234.50", and "12." keeps its trailing separator.
                                        s = groupingFormat.format(decimalFormat.parse(amountList[0]));
                                        sb.append(s);
                                    }
                                    sb.append(decimal);
                                }
                                if (amountList.length > 1) {
                                    s = amountList[1];
                                    sb.append(s);
                                }
                                added = true;
                            }
                            if (!added) {
                                // BigDecimal would drop leading zeros, so a 1 is put in front and
                                // later cut off. For example, "007" becomes "1007", formats as
                                // "1,007", and after removing the 1 and the separator gives "007".
                                boolean startsWith0 = dotString.startsWith("0");
                                if (startsWith0) {
                                    dotString = "1" + dotString;
                                }
                                bd = new BigDecimal(dotString);
                                s = groupingFormat.format(bd);
                                if (startsWith0) {
                                    s = s.substring(1);
                                    char sep = s.charAt(0);
                                    if (sep < '0' || sep > '9') {
                                        // ",400" 과 같은 사용 방지
                                        s = s.substring(1);
                                    }
                                }
                                sb.append(s);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The closing character is appended even when its run failed to parse.
                    sb.append(c);
                }
            }
            if (tmp < text.length()) {
                dotString = text.substring(tmp, text.length());
                try {
                    BigDecimal bd;
                    String s;
                    boolean added = false;
                    if (dotString.contains(String.valueOf(decimal))) {
                        String[] amountList = dotString.split(String.format("\\%c", decimal));
                        if (amountList.length > 0) {
                            if (amountList[0].length() > 0) {
                                s = groupingFormat.format(decimalFormat.parse(amountList[0]));
                                sb.append(s);
                            }
                            sb.append(decimal);
                        }
                        if (amountList.length > 1) {
                            s = amountList[1];
                            sb.append(s);
                        }
                        added = true;
                    }
                    if (!added) {
                        boolean startsWith0 = dotString.startsWith("0");
                        if (startsWith0) {
                            dotString = "1" + dotString;
                        }
                        bd = new BigDecimal(dotString);
                        s = groupingFormat.format(bd);
                        if (startsWith0) {
                            s = s.substring(1);
                            char sep = s.charAt(0);
                            if (sep < '0' || sep > '9') {
                                s = s.substring(1);
                            }
                        }
                        sb.append(s);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (NumberFormatException e) {
            // A run that BigDecimal cannot parse stops the whole scan, and the text built so far
            // is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Rebuilds both shared formatters. For Arabic and Persian, English symbols are used with the
     * separators replaced by those in CalcConstants; other languages take the symbols of
     * AppUtils.locale.
     */
    public static void initFormatters() {
        String lang = Locale.getDefault().getLanguage();
        boolean europeanLocale = false;
        if (lang.equals("ar") || lang.equals("fa")) {
            europeanLocale = true;
        }
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(europeanLocale ? Locale.ENGLISH : AppUtils.locale);

        if (europeanLocale) {
            otherSymbols.setDecimalSeparator(CalcConstants.decimalSeparator);
            otherSymbols.setGroupingSeparator(CalcConstants.groupingSeparator);
        }

        DecimalFormat decimalFormat = null;
        // The pattern becomes "#,##0." followed by ten '#', which allows up to ten fraction
        // digits.
        String formatString = "#,##0.";
        for (int i = 0; i < 10; i++) {
            formatString = StringUtils.concat(formatString, "#");
        }
        decimalFormat = new DecimalFormat(formatString, otherSymbols);
        NumberFormatTextWatcher.decimalFormat = decimalFormat;
        NumberFormatTextWatcher.groupingFormat = new DecimalFormat("#,###", otherSymbols);
    }

    /**
     * Mode 2 watcher for a plain EditText. It rebuilds the shared formatters so they match the
     * current locale.
     */
    public NumberFormatTextWatcher(EditText editText) {
        mode = 2;
        initFormatters();
        target = editText;
    }

    /**
     * Row watcher for mode 0 (shopping name) or mode 1 (unit-price name). It leaves the formatters
     * untouched.
     */
    public NumberFormatTextWatcher(RecyclerView.ViewHolder viewHolder, HeaderFooterAdapter owner, int mode) {
        this.mode = mode;
        callback = viewHolder;
        target = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (mode) {
            case 0:
                // Only edits made while the name field has focus are saved, so text set on an
                // unfocused field is not written back.
                if (!((ShoppingItemHolder) callback).nameEdit.isFocused()) {
                    return;
                }
                int position = ((ShoppingItemHolder) callback).getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < ((ShoppingItemHolder) callback).adapter.items.size()) {
                    ShoppingDetailTable.ShoppingDetailRow row = (ShoppingDetailTable.ShoppingDetailRow) ((ShoppingItemHolder) callback).adapter.items.get(position);
                    // Unchanged names are skipped to avoid a database write.
                    if (!row.name.equals(text.toString())) {
                        row.name = text.toString();
                        DbManager.getInstance(((ShoppingItemHolder) callback).adapter.context).updateShoppingDetail(((ShoppingItemHolder) callback).adapter.context, row);
                    }
                }
                break;
            case 1:
                if (!((UnitPriceRowHolder) callback).nameEditText.isFocused()) {
                    return;
                }
                int pos = ((UnitPriceRowHolder) callback).getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos < ((UnitPriceRowHolder) callback).parentAdapter.details.size()) {
                    UnitPriceDetailTable$UnitPriceDetailRow detailRow = (UnitPriceDetailTable$UnitPriceDetailRow) ((UnitPriceRowHolder) callback).parentAdapter.details.get(pos);
                    if (!detailRow.name.equals(text.toString())) {
                        detailRow.name = text.toString();
                        DbManager.getUnitPriceManager(((UnitPriceRowHolder) callback).parentAdapter.context).updateUnitPriceDetail(((UnitPriceRowHolder) callback).parentAdapter.context, detailRow);
                        // A unit-price name change also refreshes the fragment's results when a
                        // callback is attached.
                        if (((UnitPriceRowHolder) callback).parentAdapter.callback != null) {
                            ((UnitPriceFragment) ((UnitPriceRowHolder) callback).parentAdapter.callback.fragment).updateResults();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable text) {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            // The watcher is detached while it rewrites the text, because clear() and append()
            // would otherwise call it again. It is reattached before the cursor is set.
            default:
                ((EditText) target).removeTextChangedListener(this);

                final int cursorPos = ((EditText) target).getSelectionStart();
                // This counts the characters after the cursor, so the cursor can keep the same
                // distance from the end once grouping changes the length.
                final int backupLen = (text.toString()).length() - cursorPos;

                final char decimal = CalcConstants.decimalSeparator;
                final char grouping = CalcConstants.groupingSeparator;
                // The raw value for the callback has grouping removed and the decimal separator
                // turned into '.'. For example, "1,234.5" becomes "1234.5".
                String s = text.toString().replace(String.valueOf(grouping), "").replace(String.valueOf('\u00A0'), "");
                s = s.replace(decimal, '.');

                if (((BaseDateListener) callback) != null) {
                    ((BaseDateListener) callback).onResult(s);
                }

                String editString = formatNumberText(text.toString());
                text.clear();
                text.append(editString);

                int len = editString.length();

                ((EditText) target).addTextChangedListener(this);
                // A one-character result keeps the cursor at its end; otherwise the cursor moves
                // back by backupLen. For example, typing a fourth digit at the end turns "1234"
                // into "1,234", and the cursor goes to 5 - 0 = 5.
                if (len != 1) {
                    len -= backupLen;
                }
                // A negative result leaves the selection unchanged.
                if (len >= 0) {
                    ((EditText) target).setSelection(len);
                }
                break;
        }
    }
}
