/*
 * Holds the views of one currency row in a RecyclerView. The constructor looks up the star, flag,
 * code, rate, description and amount views once by id, so binding code can set them without
 * repeated lookups, and it attaches a FavoriteStarClickListener to the star.
 */
package app.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.NumberFormatTextView;

public final class CurrencyItemHolder extends RecyclerView.ViewHolder {

    final public View itemView;
    final public ImageView starView;
    final public ImageView flagView;
    final public TextView codeTextView;
    final public TextView rateView;
    final public TextView descTextView;
    final public NumberFormatTextView amountTextView;

    final public CurrencyListAdapter adapter;

    public CurrencyItemHolder(CurrencyListAdapter adapter, View v) {
        super(v);

        this.adapter = adapter;
        itemView = v;
        starView = v.findViewById(R.id.star_imageview);
        flagView = v.findViewById(R.id.flag_imageview);
        codeTextView = v.findViewById(R.id.code_textview);
        rateView = v.findViewById(R.id.rate_textview);
        descTextView = v.findViewById(R.id.desc_textview);
        amountTextView = v.findViewById(R.id.amount_textview);

        // Installed once, when the holder is created, rather than on each bind; the listener
        // receives this holder and the fixed argument 7.
        starView.setOnClickListener(new FavoriteStarClickListener(this, 7));
    }
}
