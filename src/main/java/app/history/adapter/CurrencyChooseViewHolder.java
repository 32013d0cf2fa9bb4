/*
 * Holds the views of one currency row and attaches its click handlers when the holder is created,
 * so a recycled row keeps them. Clicks on the whole row and on the star go to separate
 * CurrencyClickListener instances, told apart by codes 0 and 1, and both receive this holder.
 */
package app.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;

public final class CurrencyChooseViewHolder extends RecyclerView.ViewHolder {
    public final CurrencyChooseAdapter adapter;
    /**
     * This field refers to the same view as the superclass itemView.
     */
    public final View itemView;
    public final ImageView starImageView;
    public final ImageView flagImageView;
    public final TextView codeTextView;
    public final TextView descTextView;
    public final ImageView checkImageView;

    public CurrencyChooseViewHolder(CurrencyChooseAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;
        this.itemView = view;
        this.starImageView = (ImageView) view.findViewById(R.id.star_imageview);
        this.flagImageView = (ImageView) view.findViewById(R.id.flag_imageview);
        this.codeTextView = (TextView) view.findViewById(R.id.code_textview);
        this.descTextView = (TextView) view.findViewById(R.id.desc_textview);
        this.checkImageView = (ImageView) view.findViewById(R.id.check_imageview);

        itemView.setOnClickListener(new CurrencyClickListener(this, 0));
        this.starImageView.setOnClickListener(new CurrencyClickListener(this, 1));
    }
}
