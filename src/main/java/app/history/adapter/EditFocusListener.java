/*
 * Focus handler for one field of a UnitPriceRowHolder. When the field gains focus, it records in
 * the parent adapter's focusField which field it was. The row's delete button is visible only
 * while the field holds focus.
 */
package app.history.adapter;

import android.view.View;

public final class EditFocusListener implements View.OnFocusChangeListener {
    public final UnitPriceRowHolder owner;
    public final int mode;

    public EditFocusListener(UnitPriceRowHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Maps mode to focusField: 0 gives 1, 1 gives 3, and any other mode gives 2. focusField is
        // written only on gaining focus, so losing focus leaves the last value in place.
        switch (mode) {
            case 0: {
                owner.getBindingAdapterPosition();

                if (hasFocus) {
                    owner.parentAdapter.focusField = 1;
                }
                owner.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            case 1: {
                owner.getBindingAdapterPosition();

                if (hasFocus) {
                    owner.parentAdapter.focusField = 3;
                }
                owner.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            default: {
                owner.getBindingAdapterPosition();

                if (hasFocus) {
                    owner.parentAdapter.focusField = 2;
                }
                owner.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                break;
            }
        }
    }
}
