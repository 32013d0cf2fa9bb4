/*
 * Click handler for a time result that opens a popup menu anchored to the clicked view.
 * withBaseDate selects which menu resource is inflated, and value is the text that the
 * PopupMenuItemListener created here copies to the clipboard.
 */
package app.calc.ui;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bellatia.calc.loan.R;

public final class TimeResultMenuClickListener implements View.OnClickListener {
    public final TimeFragment parent;
    public final boolean withBaseDate;
    public final String value;

    public TimeResultMenuClickListener(TimeFragment timeFragment, boolean withBaseDate, String value) {
        parent = timeFragment;
        this.withBaseDate = withBaseDate;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        TimeFragment owner = this.parent;
        // A new popup is built on every click, using the fragment's activity as its context.
        PopupMenu popupMenu = new PopupMenu(owner.activity, view, 8388613);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(this.withBaseDate ? R.menu.menu_time_result_date_item
                : R.menu.menu_time_result_item, menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        popupMenu.show();
    }
}
