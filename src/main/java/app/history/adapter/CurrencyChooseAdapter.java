/*
 * Backs a RecyclerView list of currencies to choose from, with no header and a single item view
 * type. Rows are drawn from items, but the count comes from itemCount, which only refresh()
 * updates, so refresh() must follow any change to items. Each bound row shows a striped
 * background, a favourite star, a flag when one exists, the filter match highlighted and a check
 * mark when its code equals selectedCode.
 */
package app.history.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;

import java.util.ArrayList;

import app.adapter.BridgeAdapter;
import app.calc.ui.CurrencyItem;
import compat.ContextColors;
import currency.CurrencyUtils;
import search.SearchMatch;
import search.SearchUtils;

public final class CurrencyChooseAdapter extends HeaderFooterAdapter {
    public BridgeAdapter dataSource;

    /**
     * This is the count reported to RecyclerView. It is copied from items.size() in refresh(), so
     * it can lag behind items between changes.
     */
    public int itemCount;
    public ArrayList<CurrencyItem> items;

    /**
     * When null, rows show plain text; otherwise the matching part of code and description is
     * coloured with highlightColor.
     */
    public String filterText;
    public String selectedCode;
    public Context context;
    public int highlightColor;

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderView(RecyclerView parent) {
        return null;
    }

    @Override
    public final void onBindHeaderView(RecyclerView.ViewHolder holder) {

    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateBasicItemView(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_currency_choose_item, parent, false);
        return new CurrencyChooseViewHolder(this, view);
    }

    @Override
    public final int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public final void onBindBasicItem(RecyclerView.ViewHolder holder, int position) {
        CurrencyItem item = items.get(position);

        CurrencyChooseViewHolder viewHolder = (CurrencyChooseViewHolder) holder;

        // data
        int bgResId = (position % 2 == 0) ? R.color.list_item_bg_0 : R.color.list_item_bg_1;
        // Even positions use one background colour and odd positions the other.
        viewHolder.itemView.setBackgroundResource(bgResId);

        // favorite star
        int col = item.favorite ? R.drawable.ic_setting_favorite : R.drawable.ic_setting_favorite_off;
        viewHolder.starImageView.setImageResource(col);
        // flag
        int flagResId = CurrencyUtils.getFlagIcon(item.code);
        // getFlagIcon returns -1 when there is no flag, and the image is then left as it was.
        if (flagResId != -1) {
            viewHolder.flagImageView.setImageResource(flagResId);
        }

        // text
        if (filterText == null) {
            viewHolder.codeTextView.setText(item.code);
            viewHolder.descTextView.setText(item.desc);
        } else {
            SearchMatch ret;
            int len;
            int start;
            SpannableString ss;
            // The span runs from the match start to start plus the matched length. For example,
            // start 1 with matched text "SD" colours characters 1 and 2 of "USD".
            ret = SearchUtils.findMatch(item.code, filterText);
            len = ret.text.length();
            start = ret.start;
            ss = new SpannableString(item.code);
            ss.setSpan(new ForegroundColorSpan(highlightColor), (start), (start + len), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.codeTextView.setText(ss);
            ret = SearchUtils.findMatch(item.desc, filterText);
            len = ret.text.length();
            start = ret.start;
            ss = new SpannableString(item.desc);
            ss.setSpan(new ForegroundColorSpan(highlightColor), (start), (start + len), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.descTextView.setText(ss);
        }

        // text colors
        int textColor = item.favorite ? R.color.currency_favorite_text : R.color.white;
        // Favourites get their own text colour in both fields, and the others are white.
        viewHolder.codeTextView.setTextColor(ContextColors.getColor(context, textColor));
        viewHolder.descTextView.setTextColor(ContextColors.getColor(context, textColor));

        // check image
        int visibility = (selectedCode != null && selectedCode.equals(item.code)) ? View.VISIBLE : View.INVISIBLE;
        // INVISIBLE rather than GONE keeps the check's space, so rows line up whether or not they
        // are selected.
        viewHolder.checkImageView.setVisibility(visibility);
    }

    @Override
    public final int getBasicItemCount() {
        return itemCount;
    }

    @Override
    public final void onCreateFooterView() {

    }

    @Override
    public final void onBindFooterView() {

    }

    @Override
    public final void updateLoadMoreState() {

    }

    /** Recounts the items, moves the favourites to the top (in their order) and redraws. */
    public final void refresh() {
        // Favourites are collected in list order, removed and reinserted at the front, so both
        // groups keep their relative order. For example, [A, B*, C, D*] becomes [B*, D*, A, C].
        ArrayList<CurrencyItem> favorites = new ArrayList<>();
        for (CurrencyItem item : items) {
            if (item.favorite) {
                favorites.add(item);
            }
        }
        items.removeAll(favorites);
        items.addAll(0, favorites);
        itemCount = items.size();
        // A full refresh is used because any row may have moved.
        notifyDataSetChanged();
    }
}
