/*
 * The kind given at construction decides what target is, and only kind 7 does anything. For a star
 * tap, the row's favourite flag is flipped in memory and the icon is updated. The change is then
 * written to the stored favourites, and the whole list is re-sorted and redrawn.
 */
package app.history.adapter;

import android.view.View;

import app.calc.ui.CurrencyItem;
import comparators.CurrencyComparator;
import currency.CurrencyUtils;

import com.bellatia.calc.loan.R;

import java.util.Collections;

/** Click listeners by kind. 7: the star of a currency list row toggles that favourite. */
public final class FavoriteStarClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FavoriteStarClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7: {
                CurrencyItemHolder holder = (CurrencyItemHolder) target;
                CurrencyListAdapter adapter = holder.adapter;
                int position = holder.getBindingAdapterPosition();
                // The holder's position is -1 while the row is detached or between layouts, and
                // the list may have shrunk since binding. In either case the tap is ignored rather
                // than flipping the wrong item.
                if (position < 0 || adapter.items == null || position >= adapter.items.size()) {
                    return;
                }
                CurrencyItem item = (CurrencyItem) adapter.items.get(position);
                item.favorite = !item.favorite;
                holder.starView.setImageResource(item.favorite ? R.drawable.ic_setting_favorite
                        : R.drawable.ic_setting_favorite_off);
                if (item.favorite) {
                    CurrencyUtils.addFavoriteCurrency(adapter.context, item.code);
                } else {
                    CurrencyUtils.removeFavoriteCurrency(adapter.context, item.code);
                }
                // Sorted again so a row that is no longer a favourite leaves the top.
                int sortMode = CurrencyUtils.getSortMode(adapter.context);
                // The comparator kind comes from the stored sort mode: mode 1 gives comparator 5,
                // and any other mode gives 4.
                Collections.sort(adapter.items, new CurrencyComparator(sortMode == 1 ? 5 : 4));
                adapter.refresh(false);
                return;
            }
            default:
                return;
        }
    }
}
