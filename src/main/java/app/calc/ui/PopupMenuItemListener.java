/*
 * Handles item clicks in the popup menu that the time-result click listener builds. Copy puts that
 * listener's stored value on the clipboard, and set base date opens the time fragment's base-date
 * dialog.
 */
package app.calc.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.misc.DeviceUtils;
import com.bellatia.calc.loan.R;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final TimeResultMenuClickListener owner;

    public PopupMenuItemListener(TimeResultMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        TimeResultMenuClickListener owner = this.owner;
        if (itemId == R.id.menu_copy_to_clipboard) {
            DeviceUtils.copyToClipboard(owner.value);
            return true;
        } else if (itemId != R.id.menu_set_base_date) {
            return false;
        } else {
            owner.parent.showBaseDateDialog();
            return true;
        }
    }
}
