/*
 * RecyclerView holder that exposes a row container and left, center and right groups as public
 * fields. These are left null by the constructor, and highlighting has no visual effect.
 */
package app.history.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import touch.Highlightable;

public final class RowHolder extends RecyclerView.ViewHolder implements Highlightable {
    public ViewGroup rowContainer;
    public ViewGroup leftGroup;
    public ViewGroup centerGroup;
    public ViewGroup rightGroup;

    public RowHolder(View itemView) {
        super(itemView);
    }

    /**
     * Empty bodies satisfy Highlightable without changing the row's look.
     */
    @Override
    public void highlight() {
    }

    @Override
    public void unhighlight() {
    }
}
