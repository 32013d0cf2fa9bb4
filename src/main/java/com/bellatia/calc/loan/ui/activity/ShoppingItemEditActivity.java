/*
 * Edits one shopping list row passed as a parcelable extra and closes at once when that extra is
 * missing. The row's strings fill the name, price, quantity, discount and tax fields. Watchers on
 * the numeric fields are attached only after filling, and updateTotals is then run once by hand.
 * updateTotals derives the amount from price, quantity, discount and tax after stripping grouping
 * separators. save copies the fields back into the row, may store the tax rate as the default for
 * new items, persists the row through DbManager's shopping cache and returns it with RESULT_OK.
 */
package com.bellatia.calc.loan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShoppingDetailTable;
import com.bellatia.calc.loan.ui.control.MyEditText;

import app.callbacks.EditFocusListener;
import app.callbacks.ShoppingItemClickListener;
import app.callbacks.ShoppingItemRunnable;
import app.callbacks.ShoppingItemWatcher;
import app.history.DbManager;
import prefs.PrefUtils;
import util.AppUtils;

/**
 * Edits one shopping list item (request 1012): name, price, quantity, discount % and tax %, with
 * the item's amount shown as it is typed. Extras: "shopping_detail_row" (the row) and
 * "shopping_detail_control_type" (the field to focus: 1 name, 2 quantity, 3 price). Save
 * stores the row and returns RESULT_OK with the row.
 */
public class ShoppingItemEditActivity extends AppCompatActivity {

    /**
     * This row is both the input and the result; save mutates it in place.
     */
    public ShoppingDetailTable.ShoppingDetailRow row;

    public EditText itemNameEditText;
    public MyEditText priceEditText;
    public MyEditText qtyEditText;
    public MyEditText discountEditText;
    public MyEditText taxEditText;
    public ViewGroup discountRateEditLayout;
    public ViewGroup taxRateEditLayout;
    public SwitchCompat taxAlwaysOnSwitch;
    public TextView totalTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_item_edit);

        // With no row, finish and return before any view is looked up, so the view fields stay
        // null.
        row = getIntent().getParcelableExtra("shopping_detail_row");
        if (row == null) {
            finish();
            return;
        }
        // When the extra is absent it defaults to 1, which focuses the name field.
        int controlType = getIntent().getIntExtra("shopping_detail_control_type", 1);

        itemNameEditText = findViewById(R.id.name_edittext);
        priceEditText = findViewById(R.id.price_edittext);
        qtyEditText = findViewById(R.id.qty_edittext);
        discountEditText = findViewById(R.id.discount_edittext);
        taxEditText = findViewById(R.id.tax_edittext);
        taxAlwaysOnSwitch = findViewById(R.id.tax_always_on_switch);
        discountRateEditLayout = findViewById(R.id.discount_rate_edit_layout);
        taxRateEditLayout = findViewById(R.id.tax_rate_edit_layout);
        totalTextView = findViewById(R.id.total_textview);

        itemNameEditText.setText(row.name);
        priceEditText.setText(row.price);
        qtyEditText.setText(row.quantity);
        discountEditText.setText(row.discountRate);
        taxEditText.setText(row.taxRate);

        // Each watcher gets this activity, its field and two numbers. They are added after
        // setText, so filling the fields does not fire them.
        priceEditText.addTextChangedListener(new ShoppingItemWatcher(this, priceEditText, 16, 0));
        qtyEditText.addTextChangedListener(new ShoppingItemWatcher(this, qtyEditText, 10, 1));
        discountEditText.addTextChangedListener(new ShoppingItemWatcher(this, discountEditText, 6, 2));
        taxEditText.addTextChangedListener(new ShoppingItemWatcher(this, taxEditText, 6, 3));
        // The frame around the discount and tax fields shows which of them has focus.
        discountEditText.setOnFocusChangeListener(new EditFocusListener(this, 0));
        taxEditText.setOnFocusChangeListener(new EditFocusListener(this, 1));

        // "Always on" gives new items this tax rate (ShoppingFragment.addNewItem).
        taxAlwaysOnSwitch.setChecked(PrefUtils.getBoolean(this, 0, "shop_tax_always_on", false));
        // The listener is attached after setChecked, so loading the saved state does not rewrite
        // it.
        taxAlwaysOnSwitch.setOnCheckedChangeListener((button, checked) ->
                PrefUtils.putBoolean(this, 0, "shop_tax_always_on", checked));
        // The label and the close button share ShoppingItemClickListener and are told apart by its
        // second argument, 1 and 0.
        findViewById(R.id.tax_always_on_textview).setOnClickListener(new ShoppingItemClickListener(this, 1));
        findViewById(R.id.close_button).setOnClickListener(new ShoppingItemClickListener(this, 0));
        findViewById(R.id.save_button).setOnClickListener(v -> save());

        // This call is needed because the watchers missed the initial text; without it the total
        // would stay blank until the first edit.
        updateTotals();

        // A control type of 3 selects price and 2 selects quantity; any other value, including the
        // default 1, selects the name.
        EditText focusView = controlType == 3 ? priceEditText : controlType == 2 ? qtyEditText : itemNameEditText;
        focusView.requestFocus();
        // Puts the cursor after the existing text.
        focusView.setSelection(focusView.length());
        // This runs after onCreate returns, through the view's message queue. Its code uses a
        // different mapping: price 1, quantity 2, anything else 0.
        focusView.post(new ShoppingItemRunnable(this, controlType == 3 ? 1 : controlType == 2 ? 2 : 0));
    }

    /**
     * Removes every grouping separator, so parsing and storage see bare digits. For example,
     * "1,234.5" becomes "1234.5" when the separator is ",".
     */
    private String plainText(EditText editText) {
        return editText.getText().toString().replace(AppUtils.getGroupingSeparator(), "");
    }

    /** The item's amount: price x quantity, less the discount, plus the tax. */
    public final void updateTotals() {
        // Guards against calls made when the views were never found, such as after the early
        // finish with no row.
        if (totalTextView == null) {
            return;
        }
        // The second argument of each parse is 0 for price, discount and tax, and 1 for quantity.
        // For example, price 10 and quantity 3 give 30.
        double original = AppUtils.parseDouble(plainText(priceEditText), 0) * AppUtils.parseDouble(plainText(qtyEditText), 1);
        // Continuing the example, a 10% discount gives 30 - 3 = 27.
        double afterDiscount = original - original * AppUtils.parseDouble(plainText(discountEditText), 0) / 100;
        // The tax applies to the discounted value: 8% of 27 gives 27 + 2.16 = 29.16.
        double amount = afterDiscount + afterDiscount * AppUtils.parseDouble(plainText(taxEditText), 0) / 100;
        int decimals = AppUtils.getDecimalPlaces();
        // The decimal count is passed twice: as the places to show and, through decimals == 2, as
        // the third flag.
        totalTextView.setText(AppUtils.formatNumber(amount, decimals, decimals == 2));
    }

    public final void save() {
        // The name is stored as typed; only the numeric fields are stripped of separators.
        row.name = itemNameEditText.getText().toString();
        row.price = plainText(priceEditText);
        row.quantity = plainText(qtyEditText);
        row.discountRate = plainText(discountEditText);
        row.taxRate = plainText(taxEditText);
        // The default tax rate is stored only when the switch is on and the tax field is not
        // empty. An empty rate therefore never replaces a saved default.
        if (taxAlwaysOnSwitch.isChecked() && row.taxRate.length() > 0) {
            PrefUtils.getEditor(this, 0).putString("shop_tax_rate_default", row.taxRate).apply();
        }
        // The row is persisted before the result is set, so the caller receives a row that is
        // already stored.
        DbManager.getShoppingCache(this).updateShoppingRow(this, row);
        Intent data = new Intent();
        data.putExtra("shopping_detail_row", row);
        setResult(RESULT_OK, data);
        finish();
    }
}
