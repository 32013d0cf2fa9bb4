/*
 * Holds the views of one D-day card for DdayAdapter, wires the row and overflow taps to
 * DdayActionClickListener, and tints the card while it is highlighted.
 */
package app.history.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;

import touch.Highlightable;

public final class DdayViewHolder extends RecyclerView.ViewHolder implements Highlightable {
    public final DdayAdapter adapter;
    public final View itemView;
    public final ImageView coverImage;
    public final TextView memoText;
    public final TextView dateText;
    public final TextView typeText;
    public final TextView ddayText;
    public final ImageButton overflowButton;

    /**
     * The card and its overflow button share one listener class, told apart by mode 0 for the card
     * and 1 for the button.
     */
    public DdayViewHolder(DdayAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.itemView = view;
        this.coverImage = (ImageView) view.findViewById(R.id.cover_imageview);
        this.memoText = (TextView) view.findViewById(R.id.memo_left_textview);
        this.dateText = (TextView) view.findViewById(R.id.date_textview);
        this.typeText = (TextView) view.findViewById(R.id.type_textview);
        this.ddayText = (TextView) view.findViewById(R.id.dday_textview);
        this.overflowButton = (ImageButton) view.findViewById(R.id.overflow_button);
        view.setOnClickListener(new DdayActionClickListener(this, 0));
        this.overflowButton.setOnClickListener(new DdayActionClickListener(this, 1));
    }

    /**
     * Clears the overlay with a transparent foreground. The layout's root must be a CardView, or
     * the cast throws ClassCastException.
     */
    @Override
    public final void unhighlight() {
        ColorDrawable colorDrawable = new ColorDrawable(this.adapter.context.getResources().getColor(R.color.transparent));
        ((CardView) this.itemView).setForeground(colorDrawable);
    }

    /**
     * Lays a dim_white_weak color over the card's foreground, so the content stays visible under
     * the tint. The color comes from the adapter's application context.
     */
    @Override
    public final void highlight() {
        ColorDrawable colorDrawable = new ColorDrawable(this.adapter.context.getResources().getColor(R.color.dim_white_weak));
        ((CardView) this.itemView).setForeground(colorDrawable);
    }
}
