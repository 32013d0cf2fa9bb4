/*
 * Reformats an EditText's number while it is typed. On each change it strips grouping separators,
 * caps the length, normalises the decimal separator and rejects a second one, then writes the text
 * back with grouping and at most decimalPlaces fraction digits. The constructor builds the two
 * DecimalFormat instances from the AppUtils.locale symbols, and afterTextChanged does the
 * rewriting. beforeTextChanged and onTextChanged are final no-ops, so subclasses can change only
 * afterTextChanged.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import app.common.CalcConstants;
import util.AppUtils;

public abstract class BaseNumberWatcher implements TextWatcher {
    public final EditText editText;
    public final int maxDigits;
    public final DecimalFormat decimalFormat;
    public final DecimalFormat groupingFormat;
    public final boolean splitDecimal;
    public final int decimalPlaces;

    public BaseNumberWatcher(EditText editText, int decimalPlaces, int maxDigits) {
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;

        String language = Locale.getDefault().getLanguage();
        if (language.equals("ar") || language.equals("fa")) {
            // Arabic and Persian get the same symbols as every other language
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(AppUtils.locale);

        // For decimalPlaces 2 the pattern becomes "#,##0.##": a grouped integer part with at least
        // one digit, then up to two optional fraction digits.
        String format = "#,##0.";
        for (int i = 0; i < decimalPlaces; i++) {
            format += "#";
        }

        decimalFormat = new DecimalFormat(format, symbols);

        // This pattern is integer-only and re-groups the part before the decimal separator. For
        // example, 1234567 becomes 1,234,567 when the grouping symbol is a comma.
        groupingFormat = new DecimalFormat("#,###", symbols);

        // It is always true, so afterTextChanged rebuilds decimals by splitting the text rather
        // than by formatting the parsed number.
        splitDecimal = true;

        this.maxDigits = maxDigits;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // detached while the text is rewritten below
        editText.removeTextChangedListener(this);

        // a trailing grouping separator is taken as the decimal separator
        String cleanString = s.toString();
        if (cleanString.length() > 0
                && cleanString.charAt(cleanString.length() - 1) == CalcConstants.groupingSeparator) {
            cleanString = cleanString.substring(0, cleanString.length() - 1) + CalcConstants.decimalSeparator;
        }
        try {
            String tmp;
            tmp = cleanString.replace(String.valueOf(CalcConstants.groupingSeparator), "");

            // The limit counts every character left after grouping removal, the decimal separator
            // included. Only the last character is dropped, so a single keystroke past maxDigits
            // is undone. A zero or negative maxDigits disables the cap.
            if (tmp.length() > maxDigits && maxDigits > 0) {
                final String valueAfterChange = tmp.substring(0, tmp.length() - 1);
                tmp = valueAfterChange;
            }

            char decSeparator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
            char lastChar = '\0';
            boolean decSeparatorPresent = false;
            if (tmp.length() > 0) {
                lastChar = tmp.charAt(tmp.length() - 1);
                // A trailing '.' counts as a decimal separator even when the locale's separator is
                // different, so '.' still starts the fraction.
                if (tmp.contains(String.valueOf(decSeparator))
                        || decSeparator != '.' && lastChar == '.') {
                    decSeparatorPresent = true;
                }
            }

            if (decSeparator != '.' && lastChar == '.') {
                tmp = tmp.substring(0, tmp.length() - 1) + ",";
            }


            // A lone separator such as "." becomes "0.", which gives the parse below a digit to
            // read.
            if (tmp.length() == 1 && decSeparator == lastChar) {
                // add zero
                tmp = "0" + decSeparator;
            }

            // drop a decimal separator typed a second time
            if (tmp.length() > 1 && decSeparator == lastChar) {
                // This counts the separators in the raw editor text. More than one means the
                // trailing separator was just typed as a duplicate, so it is removed.
                String orig = s.toString();
                boolean found = false;
                int nIndexPos = 0;
                int cnt = 0;
                while (!found) {
                    nIndexPos = orig.indexOf(String.valueOf(decSeparator), nIndexPos);
                    if (nIndexPos == -1) {
                        break;
                    }
                    nIndexPos += 1;
                    cnt++;
                }

                if (cnt > 1) {
                    tmp = tmp.substring(0, tmp.length() - 1);
                }
            }

            // A ParseException here leaves the editor text unchanged, because the text is cleared
            // only after this parse succeeds.
            Number num = decimalFormat.parse(tmp);
            s.clear();
            if (decSeparatorPresent) {
                if (splitDecimal) {
                    // The separator is backslash-escaped because split takes a regex, where '.'
                    // would match any character. With '.' and ',' symbols and decimalPlaces 2,
                    // "12345.678" splits into "12345" and "678" and is written as "12,345.67".
                    String parts[] = tmp.split(String.format("\\%c", decSeparator));
                    String backPart = "";
                    if (parts.length > 1) {
                        backPart = parts[1];
                    }
                    // An empty integer part, as in ".5", is parsed as "0".
                    s.append(groupingFormat.format(decimalFormat.parse(parts[0].isEmpty() ? "0" : parts[0])));
                    s.append(decSeparator);
                    if (parts.length > 1) {
                        s.append((backPart.length() > decimalPlaces) ? backPart.substring(0, decimalPlaces) : backPart);
                    }
                } else {
                    s.append(decimalFormat.format(num));
                }
            } else {
                s.append(groupingFormat.format(num));
            }
        } catch (NumberFormatException e) {
        } catch (ParseException e) {
        }

        // The listener is re-attached on every path, including after a swallowed exception, so
        // later edits are still formatted.
        editText.addTextChangedListener(this);
    }
}
