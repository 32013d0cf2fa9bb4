/*
 * RecyclerView holder whose row, icon, flag, value, favorite, delete and check views are public
 * fields. The constructor leaves these fields null, and highlight and unhighlight do nothing.
 */
package app.history.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import touch.Highlightable;

public final class ListItemHolder extends RecyclerView.ViewHolder implements Highlightable {
    public ViewGroup rowContainer;
    public ImageView iconView;
    public ViewGroup flagGroup;
    public ViewGroup valueGroup;
    public ImageView favoriteIcon;
    public ImageButton deleteButton;
    public ImageView checkIcon;

    public ListItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Empty implementations satisfy Highlightable, so touch highlighting leaves these rows
     * unchanged.
     */
    @Override
    public void highlight() {
    }

    @Override
    public void unhighlight() {
    }
}
