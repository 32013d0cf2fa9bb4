/*
 * Text watcher for the cost field (mode 0) or the quantity field (any other mode) of a unit-price
 * row. After the base class handles the text, it acts only while its own field has focus, so it
 * ignores changes made while that field is unfocused, such as text set from code. For cost, it
 * first tidies decimal separators. Both paths then strip grouping separators, store the text in
 * the row's detail, and recompute price as cost divided by quantity, or 0 when quantity is 0.
 * Finally they show the price, save the row, and ask the unit-price fragment to refresh its
 * results.
 */
package app.history.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;

import app.history.DbManager;
import app.calc.ui.UnitPriceFragment;
import util.AppUtils;
import app.calc.ui.BaseNumberWatcher;

public final class PriceInputWatcher extends BaseNumberWatcher {
    public final UnitPriceRowHolder editor;
    public final int fieldIndex;

    public PriceInputWatcher(UnitPriceRowHolder owner, EditText input, int mode) {
        super(input, 2, 0);
        this.fieldIndex = mode;
        this.editor = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (fieldIndex) {
            case 0: {
                super.afterTextChanged(s);

                if (editor.costEditText.isFocused()) {
                    String text = s.toString();

                    if (s.length() > 0) {
                        char lastChar = s.charAt(s.length() - 1);
                        String decimalSep = AppUtils.getDecimalSeparator();

                        // When the locale separator is not '.', a typed '.' is replaced by ',';
                        // for example, "12." becomes "12,". The setText re-enters this watcher
                        // with the new text, so break ends the current pass.
                        if (decimalSep.equals(".") == false) {
                            // Invalid decimal separator(".")
                            // -> replace . to , (comma)
                            if (lastChar == '.') {
                                editor.costEditText.setText(s.subSequence(0, s.length() - 1) + ",");
                                break;
                            }
                        }

                        // A lone decimal separator gets a leading zero.
                        if (s.length() == 1 && (decimalSep.charAt(0) == lastChar)) {
                            editor.costEditText.setText("0".concat(decimalSep));
                            break;
                        }

                        // Drop a second decimal separator.
                        if (s.length() > 1 && (decimalSep.charAt(0) == lastChar)) {
                            String str = s.toString();
                            int idx = 0;
                            int cnt = 0;

                            // Counts occurrences of the separator; idx steps past each match so
                            // the same one is never counted twice. For example, "1.5." with '.'
                            // counts 2, so the trailing '.' is dropped, giving "1.5".
                            while (true) {
                                idx = str.indexOf(decimalSep, idx);
                                if (idx != -1) {
                                    cnt++;
                                    idx += 1;
                                } else {
                                    break;
                                }
                            }
                            if (cnt > 1) {
                                editor.costEditText.setText(s.subSequence(0, s.length() - 1));
                                break;
                            }
                        }
                    }

                    // Example: with ',' as the grouping separator, "1,234.5" is stored as
                    // "1234.5".
                    String priceStr = s.toString().replace(AppUtils.getGroupingSeparator(), "");
                    // getBindingAdapterPosition() returns the row index, or -1 when the holder has no row.
                    int i = editor.getBindingAdapterPosition();
                    if (i != -1) {
                        UnitPriceDetailTable$UnitPriceDetailRow row_ = (UnitPriceDetailTable$UnitPriceDetailRow) editor.parentAdapter.details.get(i);
                        // The row's unit field holds the cost text and its category field holds
                        // the quantity text. If the text is unchanged, the row, database and
                        // results are left untouched.
                        if (!row_.unit.equals(priceStr)) {
                            row_.unit = priceStr;
                            double total = AppUtils.toDouble(priceStr);
                            double unit = AppUtils.toDouble(row_.category);
                            // Example: cost 10 and quantity 4 give price 2.5, passed to
                            // formatDecimal with 2. Quantity text that parses to 0 gives price 0
                            // instead of dividing.
                            if (unit == 0.0d) {
                                row_.price = 0.0d;
                            } else {
                                row_.price = total / unit;
                            }
                            String strPrice = AppUtils.formatDecimal(row_.price, 2);
                            editor.priceEditText.setText(strPrice);
                            // The row is written to the database on every changed keystroke,
                            // before the fragment recomputes its results.
                            DbManager.getUnitPriceInstance(editor.parentAdapter.context).updateUnitPriceDetail(editor.parentAdapter.context, row_);
                            // callback is optional; when it is set, its fragment must be a
                            // UnitPriceFragment, or the cast throws ClassCastException.
                            if (editor.parentAdapter.callback != null) {
                                UnitPriceFragment ufragment = (UnitPriceFragment) editor.parentAdapter.callback.fragment;
                                ufragment.updateResults();
                            }
                        }
                    }
                }
                break;
            }

            default: {
                super.afterTextChanged(s);

                // The quantity path has no separator cleanup: the new quantity goes into category,
                // and price is recomputed from the cost already stored in unit.
                if (editor.qtyEditText.isFocused()) {
                    String text2 = s.toString();
                    String qtyStr = s.toString().replace(AppUtils.getGroupingSeparator(), "");
                    int i2 = editor.getBindingAdapterPosition();
                    if (i2 != -1) {
                        UnitPriceDetailTable$UnitPriceDetailRow row_2 = (UnitPriceDetailTable$UnitPriceDetailRow) editor.parentAdapter.details.get(i2);
                        if (!row_2.category.equals(qtyStr)) {
                            row_2.category = qtyStr;
                            double total2 = AppUtils.toDouble(row_2.unit);
                            double unit2 = AppUtils.toDouble(row_2.category);
                            if (unit2 == 0.0d) {
                                row_2.price = 0.0d;
                            } else {
                                row_2.price = total2 / unit2;
                            }
                            String strPrice2 = AppUtils.formatDecimal(row_2.price, 2);
                            editor.priceEditText.setText(strPrice2);
                            DbManager.getUnitPriceInstance(editor.parentAdapter.context).updateUnitPriceDetail(editor.parentAdapter.context, row_2);
                            if (editor.parentAdapter.callback != null) {
                                UnitPriceFragment ufragment2 = (UnitPriceFragment) editor.parentAdapter.callback.fragment;
                                ufragment2.updateResults();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
