/*
 * Handles taps in a currency picker row. Mode 0 sends the row's currency code back to the calling
 * activity and closes it. Any other mode flips the row's favorite flag, saves it, then re-sorts
 * and refreshes the list. Both paths find the row through the holder's current bound adapter
 * position and work on the adapter's shared items list.
 */
package app.history.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.ui.CurrencyItem;
import app.adapter.BridgeAdapter;
import comparators.CurrencyComparator;
import currency.CurrencyUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.CurrencyChooseActivity;

import java.util.Collections;
import util.CommonUtils;

public final class CurrencyClickListener implements View.OnClickListener {
    public final int mode;
    public final CurrencyChooseViewHolder owner;

    public CurrencyClickListener(CurrencyChooseViewHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // Return the chosen currency code to the calling activity
                CurrencyChooseAdapter adapter = this.owner.adapter;
                // With no dataSource the tap does nothing; the target is cast to
                // CurrencyChooseActivity, so the callback must point at that activity.
                if (adapter.dataSource != null) {
                    try {
                        CurrencyItem item = adapter.items.get(this.owner.getBindingAdapterPosition());
                        BridgeAdapter callback = adapter.dataSource;
                        String code = item.code;
                        Intent intent = new Intent();
                        // The code travels under the currency_code extra with result -1, which is
                        // Activity.RESULT_OK, and finish() then hands it back to the caller.
                        intent.putExtra("currency_code", code);
                        ((CurrencyChooseActivity) callback.target).setResult(-1, intent);
                        ((CurrencyChooseActivity) callback.target).finish();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // An index error from the position lookup is reported to Crashlytics
                        // instead of crashing the app, and the activity stays open.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                return;
            }
            default: {
                // Toggle the favorite flag, store it and re-sort the list
                CurrencyChooseAdapter adapter = this.owner.adapter;
                int position = this.owner.getBindingAdapterPosition();
                // NO_POSITION means the holder is not bound to a row right now, so the tap is
                // ignored rather than used to index the list.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                CurrencyItem item = adapter.items.get(position);
                // The expression "^= true" flips the flag and yields the new value, so a currency
                // that was not a favorite becomes one and shows the filled star.
                int iconResId = (item.favorite ^= true) ? R.drawable.ic_setting_favorite : R.drawable.ic_setting_favorite_off;
                this.owner.starImageView.setImageResource(iconResId);
                boolean favorite = item.favorite;
                Context context = adapter.context;
                String code = item.code;
                if (favorite) {
                    CommonUtils.addFavoriteCurrency(context, code);
                } else {
                    CommonUtils.removeFavoriteCurrency(context, code);
                }
                int sortOrder = CommonUtils.getCurrencySortOrder(context);
                // A stored sort order of 1 selects comparator 5 and any other value selects
                // comparator 4; sorting runs after the flag change, so the comparators see the new
                // value.
                Collections.sort(adapter.items, sortOrder == 1 ? new CurrencyComparator(5) : new CurrencyComparator(4));
                adapter.refresh();
                return;
            }
        }
    }
}
