/*
 * Shows a list of currencies converted from one base currency and amount. setItems copies the
 * caller's items, stores the base currency, amount and search text, then calls refresh. refresh
 * resets the favorite marks, moves favorites to the top and rebinds every row. onBindBasicItem
 * computes each row's rate and amount on the fly from AppUtils.getRate, so nothing is cached per
 * row. A long click ends in showItemMenu, which opens a two-entry dialog. The first time it runs,
 * it also switches on a preference and triggers a rate calculation in the fragment.
 */
package app.history.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import text.StringUtils;
import compat.ContextColors;
import app.calc.ui.CurrencyItem;
import app.calc.ui.ExchangeChoiceListener;
import currency.CurrencyUtils;
import app.calc.ui.ExchangeFragment;
import app.support.RequestCallback;
import prefs.PrefUtils;
import search.SearchMatch;
import search.SearchUtils;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencyListAdapter extends HeaderFooterAdapter {
    public Context context;
    /**
     * Adapter-owned list of CurrencyItem objects. setItems refills it in place and refresh
     * reorders it, so the caller's list keeps its own order.
     */
    public ArrayList items;
    public String base_currency;
    public double base_amount;
    public String highlightedText;
    /**
     * Copy of items.size() taken in refresh. Rows appear only after refresh has run.
     */
    public int itemCount;
    public int highlightedColor;
    public MainActivity activity;

    public ExchangeChoiceListener callback;

    /**
     * The first-use branch runs when the preference is still false or the context is null. It
     * stores true so later calls skip it, and it asks the fragment for a rate calculation with
     * false. With a null context nothing is stored, so the branch runs again on every call. The
     * dialog is always shown afterwards, titled "code - description".
     */
    public static void showItemMenu(CurrencyListAdapter adapter, CurrencyItem item) {
        Context context = adapter.context;
        if (context == null || !PrefUtils.getBoolean(context, 0, "is_currency_list_click_xp", false)) {
            if (context != null) {
                StringUtils.setBoolean(context, 0, "is_currency_list_click_xp", true);
            }
            ExchangeChoiceListener callback = adapter.callback;
            if (callback != null) {
                callback.fragment.calcCurrencyRate(false);
            }
        }
        CharSequence[] items = new CharSequence[2];
        MainActivity activity = adapter.activity;
        items[0] = activity.getString(R.string.set_to_from_currency);
        items[1] = activity.getString(R.string.set_to_to_currency);
        AppUtils.showListDialog(activity, item.code + " - " + item.desc, items, false,
                new RequestCallback(9, adapter, item));
    }

    @Override
    public final int getBasicItemCount() {
        // Returns the count captured by refresh, not items.size(). Anything that changes items
        // must go through refresh to keep the two equal.
        return itemCount;
    }

    @Override
    public final int getBasicItemType(int position) {
        // Currency rows share one view type. There is no header, and hasHeader also returns false.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderView(RecyclerView parent) {
        return null;
    }

    @Override
    public final void onCreateFooterView() {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateBasicItemView(RecyclerView parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_currency_list_item, parent, false);
        return new CurrencyItemHolder(this, itemView);
    }

    @Override
    public final void onBindHeaderView(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onBindFooterView() {
    }

    @Override
    public final void onBindBasicItem(RecyclerView.ViewHolder holder, int position) {
        final CurrencyItem item = (CurrencyItem) this.items.get(position);
        final CurrencyItemHolder currencyItemHolder = (CurrencyItemHolder) holder;

        // Even positions get list_item_bg_0 and odd positions list_item_bg_1. Both branches set a
        // value because recycled holders keep their old background.
        if (position % 2 == 0) {
            currencyItemHolder.itemView.setBackgroundResource(R.color.list_item_bg_0);
        } else {
            currencyItemHolder.itemView.setBackgroundResource(R.color.list_item_bg_1);
        }

        if (item.favorite) {
            currencyItemHolder.starView.setImageResource(R.drawable.ic_setting_favorite);
        } else {
            currencyItemHolder.starView.setImageResource(R.drawable.ic_setting_favorite_off);
        }

        String code = item.code;

        int resId = CurrencyUtils.getFlagIcon(code);
        // -1 marks a code with no flag resource. In that case the image view is not touched.
        if (resId != -1) {
            currencyItemHolder.flagView.setImageResource(resId);
        }

        if (highlightedText == null) {
            currencyItemHolder.codeTextView.setText(code);
            currencyItemHolder.descTextView.setText(item.desc);
        } else {
            SearchMatch match = SearchUtils.findMatch(code, highlightedText);
            SpannableString spannableContent = new SpannableString(code);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The colored range runs from match.start for
            // the length of the matched text, in both the code and the description.
            spannableContent.setSpan(new ForegroundColorSpan(highlightedColor), match.start,
                    match.start + match.text.length(), 33);
            currencyItemHolder.codeTextView.setText(spannableContent);

            String description = item.desc;
            match = SearchUtils.findMatch(description, highlightedText);
            spannableContent = new SpannableString(description);
            spannableContent.setSpan(new ForegroundColorSpan(highlightedColor), match.start,
                    match.start + match.text.length(), 33);
            currencyItemHolder.descTextView.setText(spannableContent);
        }

        // BYR is derived from the BYN rate
        if (code.equals("BYR")) {
            // For example, a BYN rate of 2.5 gives BYR a stored rate of 25000. The value is
            // written back into the item, so it persists between binds.
            item.rate = AppUtils.getRate("BYN") * 10000.0;
        }

        double rate = 0.0;
        double exchangeRate = 0.0;
        double result = 0.0;

        rate = AppUtils.getRate(base_currency);
        // A zero base rate would divide by zero and produce an infinite or NaN text, so both
        // values are shown as 0. Otherwise the item rate is divided by the base rate. Example:
        // base rate 2.0, item rate 3.0 and base_amount 10 give exchangeRate 1.5 and result 15.
        if (rate == 0.0) {
            exchangeRate = 0.0;
            result = 0.0;
        } else {
            exchangeRate = item.rate / rate;
            result = base_amount * exchangeRate;
        }

        int decimal_places = CurrencyUtils.getNumOfDecimals(this.context);
        // Builds text of the form "(1 BASE = rate CODE)". The leading 1 goes through formatAmount,
        // and the rate uses the user's decimal-place setting.
        String rateText = StringUtils.appendAll(new StringBuilder("(")
                        .append(AppUtils.formatAmount("1"))
                        .append(" ")
                        .append(base_currency)
                        .append(" = "),
                AppUtils.formatNumber(exchangeRate, decimal_places, false), " ", code, ")");
        currencyItemHolder.rateView.setText(rateText);
        currencyItemHolder.amountTextView.setText(
                AppUtils.formatNumber(result, decimal_places, false));

        // Favorite rows color the code, description and amount with currency_favorite_text. Other
        // rows color them white. Both branches are needed because holders are recycled.
        if (item.favorite) {
            currencyItemHolder.codeTextView.setTextColor(
                    ContextColors.getColor(context, R.color.currency_favorite_text));
            currencyItemHolder.descTextView.setTextColor(
                    ContextColors.getColor(context, R.color.currency_favorite_text));
            currencyItemHolder.amountTextView.setTextColor(
                    ContextColors.getColor(context, R.color.currency_favorite_text));
        } else {
            currencyItemHolder.codeTextView.setTextColor(
                    ContextColors.getColor(context, R.color.white));
            currencyItemHolder.descTextView.setTextColor(
                    ContextColors.getColor(context, R.color.white));
            currencyItemHolder.amountTextView.setTextColor(
                    ContextColors.getColor(context, R.color.white));
        }

        // The listeners are created again on each bind, so a click always refers to the item
        // currently shown in the recycled view.
        currencyItemHolder.itemView.setOnClickListener(new ActionClickListener(0, this, item));
        currencyItemHolder.itemView.setOnLongClickListener(new CurrencyLongClickListener(this, item));
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final void updateLoadMoreState() {
    }

    /**
     * Recounts the items and, unless noFavoriteCheck is set, moves each favorite code to index 0
     * in turn. The last code in the favorites list therefore ends up first. The favorite marks
     * are set afresh from that list, so a code no longer in it loses its favorite look.
     */
    public final void refresh(boolean noFavoriteCheck) {
        // Before setItems has run there is no list, and nothing is counted or redrawn.
        if (this.items == null)
            return;

        this.itemCount = this.items.size();
        if (!noFavoriteCheck) {
            // Move favorite currencies to the top of the list
            ArrayList favoriteCodes = CurrencyUtils.getFavoriteCodes(context);
            Iterator codeIterator = favoriteCodes.iterator();
            // Every mark is cleared first, so only codes still in the favorites list end up
            // marked.
            for (Object item : this.items) {
                ((CurrencyItem) item).favorite = false;
            }

            // Example: items [A, B, C] with favorites [C, A] first become [C, A, B] and then [A,
            // C, B]. A code found in no item is skipped. A duplicate code finds the same item
            // again and puts it back at index 0.
            while (codeIterator.hasNext()) {
                String favoriteCode = (String) codeIterator.next();
                CurrencyItem favoriteItem = null;
                Iterator<CurrencyItem> itemIterator = (Iterator<CurrencyItem>) this.items.iterator();

                while (itemIterator.hasNext()) {
                    CurrencyItem currencyItem = itemIterator.next();
                    if (currencyItem.code.equals(favoriteCode)) {
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        // The break stops the search at the first matching item, and it is then
                        // re-added at index 0.
                        itemIterator.remove();
                        currencyItem.favorite = true;
                        favoriteItem = currencyItem;
                        break;
                    }
                }

                if (favoriteItem != null) {
                    this.items.add(0, favoriteItem);
                }
            }
        }

        // Runs whether or not favorites were reordered, so a call with true still picks up a
        // changed item count.
        notifyDataSetChanged();
    }

    public final void setItems(ArrayList basicItems, String baseCurrency, double baseAmount,
                         String searchText) {
        // A zero amount is shown as one unit of the base currency, so each row lists the plain
        // exchange rate rather than zeros.
        if (baseAmount == 0.0) {
            baseAmount = 1.0;
        }

        // The existing list object is reused and cleared, not replaced. The favorite flags set
        // later are written on the shared CurrencyItem objects.
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }

        this.items.addAll(basicItems);
        this.base_currency = baseCurrency;
        this.base_amount = baseAmount;
        // A null search text turns off highlighting in onBindBasicItem.
        this.highlightedText = searchText;
        this.refresh(false);
    }
}
