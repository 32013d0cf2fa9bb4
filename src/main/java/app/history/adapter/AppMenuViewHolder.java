package app.history.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the drawer's "my apps" row: three app areas, each with its "not installed" mark, and
 * the close button. MenuAdapter binds the views.
 */
public final class AppMenuViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup rowContainer;
    public ViewGroup flagGroup;
    public ViewGroup valueGroup;
    public ImageView iconView;
    public ImageView favoriteIcon;
    public ImageView checkIcon;
    public ImageButton deleteButton;

    /**
     * The constructor finds no views; every field stays null until MenuAdapter assigns it.
     */
    public AppMenuViewHolder(View itemView) {
        super(itemView);
    }
}
