package app.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.MenuTable$MenuRow;

import compat.ContextColors;
import touch.Highlightable;

/**
 * Menu row holder that dims its container while pressed and then restores a background based on
 * whether the row is enabled.
 */
public final class MenuItemHolder extends RecyclerView.ViewHolder
        implements Highlightable {
    public final MenuAdapter adapter;
    public final ImageView iconView;
    public final TextView nameView;
    public final RelativeLayout container;
    public final ImageView installIcon;

    public MenuItemHolder(MenuAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.iconView = (ImageView) itemView.findViewById(R.id.icon_imageview);
        this.nameView = (TextView) itemView.findViewById(R.id.name_textview);
        this.container = (RelativeLayout) itemView.findViewById(R.id.container);
        this.installIcon = (ImageView) itemView.findViewById(R.id.check_install_imageview);
    }

    @Override
    public void highlight() {
        this.container.setBackgroundColor(ContextColors.getColor(this.adapter.context,
                R.color.dim));
    }

    @Override
    public void unhighlight() {
        View view = this.container;
        try {
            int dimResId;

            // Enabled rows go back to the weak dim color and disabled rows to transparent; the
            // adapter position counts the header row, so the list index is one less. If the
            // lookup fails, for example because the position is stale, the background becomes
            // transparent.
            if (((MenuTable$MenuRow) this.adapter.items.get(getBindingAdapterPosition() - 1)).enabled) {
                dimResId = R.color.dim_weak;
            } else {
                dimResId = R.color.transparent;
            }

            view.setBackgroundColor(ContextColors.getColor(this.adapter.context,
                    dimResId));
        } catch (Exception e) {
            e.printStackTrace();
            view.setBackgroundColor(ContextColors.getColor(this.adapter.context,
                    R.color.transparent));
        }
    }
}
