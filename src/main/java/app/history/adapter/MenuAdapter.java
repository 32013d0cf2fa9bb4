/*
 * Drives the main menu list. A settings header row comes first, then one row per stored menu
 * entry. Rows of menuType 19 get a layout with three linked-app shortcuts and a close button, and
 * every other row shows a calculator entry with an icon and an install marker. Taps on the header
 * and on the shortcut row come to onClick, which forwards them to the MoreMenuCallback. Drags go
 * through onItemMove, which persists the new order through the HistoryCache menu instance.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.MenuTable$MenuRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import compat.ContextColors;
import app.history.HistoryCache;
import app.calc.ui.MainMenuFragment;
import app.calc.ui.MoreMenuCallback;
import app.calc.CalcTypeHelper;
import app.drag.DragListener;
import util.AppUtils;

import java.util.ArrayList;

public final class MenuAdapter extends HeaderFooterAdapter implements DragListener, View.OnClickListener {
    public MainActivity activity;
    public Context context;
    /**
     * Menu rows without the header. Adapter positions therefore run one ahead of these indexes
     * wherever the header is counted.
     */
    public ArrayList items;
    /**
     * Receives menu selections, app launches and reorders. onItemMove skips saving when it is
     * null, and onClick assumes it is set.
     */
    public MoreMenuCallback callback;

    /**
     * Drag positions include the header at position 0, so position p is row p-1. A refused move
     * calls notifyDataSetChanged so the dragged row snaps back.
     */
    @Override
    public final boolean onItemMove(int i, int i2) {
        MenuAdapter menuAdapter = this;
        int i3 = i;
        int i4 = i2;
        // Nothing may be dropped onto the header.
        if (i4 == 0) {
            notifyDataSetChanged();
            return false;
        } else if (((MenuTable$MenuRow) menuAdapter.items.get(i3 - 1)).enabled != ((MenuTable$MenuRow) menuAdapter.items.get(i4 - 1)).enabled) {
            notifyDataSetChanged();
            return false;
        } else {
            if (menuAdapter.callback != null) {
                MoreMenuCallback moreMenuCallback = menuAdapter.callback;
                MainMenuFragment mainMenuFragment = moreMenuCallback.owner;
                HistoryCache menuInstance = HistoryCache.getMenuInstance(mainMenuFragment.appContext);
                ArrayList rows = menuInstance.getRows();
                // Same remove-then-insert as the view does. For example, dragging from 3 to 2
                // takes cache row 2 and puts it at index 1.
                MenuTable$MenuRow menuTable$MenuRow = (MenuTable$MenuRow) rows.get(i3 - 1);
                rows.remove(i3 - 1);
                rows.add(i4 - 1, menuTable$MenuRow);
                // Only two rows get a new order value. In the example above, the moved row gets 1
                // and the row pushed into index 2 gets 2, and only these two are written back.
                menuTable$MenuRow.order = i4 - 1;
                MenuTable$MenuRow menuTable$MenuRow2 = (MenuTable$MenuRow) rows.get(i3 - 1);
                menuTable$MenuRow2.order = i3 - 1;
                menuInstance.updateMenu(mainMenuFragment.appContext, menuTable$MenuRow);
                menuInstance.updateMenu(mainMenuFragment.appContext, menuTable$MenuRow2);
            }
            notifyItemMoved(i, i2);
            return true;
        }
    }

    @Override
    public final boolean hasHeader() {
        return true;
    }

    /**
     * Item ids are the database rowIds of the menu rows.
     */
    @Override
    public final long getItemId(int i) {
        return ((MenuTable$MenuRow) this.items.get(i)).rowId;
    }

    @Override
    public final int getBasicItemCount() {
        return this.items.size();
    }

    @Override
    public final int getBasicItemType(int i) {
        // Type 0 is the linked-app shortcut row, chosen by menuType 19; type 1 is an ordinary menu
        // entry.
        return ((MenuTable$MenuRow) this.items.get(i)).menuType == 19 ? 0 : 1;
    }

    @Override
    public final void onBindHeaderView(RecyclerView.ViewHolder viewHolder) {
        RowHolder rowHolder = (RowHolder) viewHolder;
        rowHolder.rowContainer.setOnClickListener(this);
        rowHolder.leftGroup.setOnClickListener(this);
        rowHolder.centerGroup.setOnClickListener(this);
        rowHolder.rightGroup.setOnClickListener(this);
        // 8 is View.GONE and 0 is View.VISIBLE. The left group is hidden when AppUtils.isPremium
        // returns true.
        rowHolder.leftGroup.setVisibility(AppUtils.isPremium(this.context) ? 8 : 0);
    }

    @Override
    public final void onBindFooterView() {
    }

    @Override
    public final void updateLoadMoreState() {
    }

    @Override
    public final void onCreateFooterView() {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateBasicItemView(RecyclerView viewGroup, int i) {
        // View type 0 builds the shortcut-row holder by hand. The inflated layout must contain
        // every id looked up here, or a field stays null and binding throws.
        if (i == 0) {
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_list_myapps_item, viewGroup, false);
            AppMenuViewHolder appMenuViewHolder = new AppMenuViewHolder(inflate);
            appMenuViewHolder.rowContainer = (ViewGroup) inflate.findViewById(R.id.level_app_layout);
            appMenuViewHolder.flagGroup = (ViewGroup) inflate.findViewById(R.id.timer_app_layout);
            appMenuViewHolder.valueGroup = (ViewGroup) inflate.findViewById(R.id.music_app_layout);
            appMenuViewHolder.iconView = (ImageView) inflate.findViewById(R.id.level_check_install_imageview);
            appMenuViewHolder.favoriteIcon = (ImageView) inflate.findViewById(R.id.timer_check_install_imageview);
            appMenuViewHolder.checkIcon = (ImageView) inflate.findViewById(R.id.music_check_install_imageview);
            appMenuViewHolder.deleteButton = (ImageButton) inflate.findViewById(R.id.close_btn);
            return appMenuViewHolder;
        }
        View inflate2 = LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_list_item, viewGroup, false);
        return new MenuItemHolder(this, inflate2);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderView(RecyclerView viewGroup) {
        // The header is a settings row with three sub-groups, and onBindHeaderView attaches this
        // adapter as their click listener.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_list_settings_item, viewGroup, false);
        RowHolder rowHolder = new RowHolder(inflate);
        rowHolder.rowContainer = (ViewGroup) inflate.findViewById(R.id.settings_menu_layout);
        rowHolder.leftGroup = (ViewGroup) inflate.findViewById(R.id.premium_menu_layout);
        rowHolder.centerGroup = (ViewGroup) inflate.findViewById(R.id.info_menu_layout);
        rowHolder.rightGroup = (ViewGroup) inflate.findViewById(R.id.color_menu_layout);
        return rowHolder;
    }

    @Override
    public final void onDragFinished() {
    }

    @Override
    public final void onBindBasicItem(RecyclerView.ViewHolder viewHolder, int i) {
        String str;
        MenuAdapter menuAdapter = this;
        RecyclerView.ViewHolder viewHolder2 = viewHolder;
        MenuTable$MenuRow menuTable$MenuRow = (MenuTable$MenuRow) menuAdapter.items.get(i);
        int itemViewType = viewHolder.getItemViewType();
        // For the shortcut row, each of its three apps is checked in turn: installed means full
        // opacity and no marker; missing means half opacity and a visible marker.
        if (itemViewType == 0) {
            AppMenuViewHolder appMenuViewHolder = (AppMenuViewHolder) viewHolder2;
            if (AppUtils.isPackageInstalled(menuAdapter.context, "com.bellatia.level")) {
                appMenuViewHolder.rowContainer.setAlpha(1.0f);
                appMenuViewHolder.iconView.setVisibility(View.GONE);
            } else {
                appMenuViewHolder.rowContainer.setAlpha(0.5f);
                appMenuViewHolder.iconView.setVisibility(View.VISIBLE);
            }
            if (AppUtils.isPackageInstalled(menuAdapter.context, "com.bellatia.timer")) {
                appMenuViewHolder.flagGroup.setAlpha(1.0f);
                appMenuViewHolder.favoriteIcon.setVisibility(View.GONE);
            } else {
                appMenuViewHolder.flagGroup.setAlpha(0.5f);
                appMenuViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
            }
            if (AppUtils.isPackageInstalled(menuAdapter.context, "com.bellatia.music")) {
                appMenuViewHolder.valueGroup.setAlpha(1.0f);
                appMenuViewHolder.checkIcon.setVisibility(View.GONE);
            } else {
                appMenuViewHolder.valueGroup.setAlpha(0.5f);
                appMenuViewHolder.checkIcon.setVisibility(View.VISIBLE);
            }
            // The shortcut areas and the close button all go to onClick, which tells them apart by
            // view id.
            appMenuViewHolder.rowContainer.setOnClickListener(menuAdapter);
            appMenuViewHolder.flagGroup.setOnClickListener(menuAdapter);
            appMenuViewHolder.valueGroup.setOnClickListener(menuAdapter);
            appMenuViewHolder.deleteButton.setOnClickListener(menuAdapter);
            return;
        }
        MenuItemHolder menuItemHolder = (MenuItemHolder) viewHolder2;
        if (menuTable$MenuRow != null) {
            menuItemHolder.iconView.setImageResource(AppUtils.getMenuIconRes(menuTable$MenuRow.menuType));
            menuItemHolder.nameView.setText(AppUtils.getMenuTitleRes(menuTable$MenuRow.menuType));
            // The calculator type's ordinal picks the package checked for installation; an ordinal
            // outside 0 to 17 falls to the default prefix string.
            switch (CalcTypeHelper.ordinal(menuTable$MenuRow.menuType)) {
                case 0:
                    str = "com.bellatia.calc.basic";
                    break;
                case 1:
                    str = "com.bellatia.calc.currency";
                    break;
                case 2:
                    str = "com.bellatia.calc.discount";
                    break;
                case 3:
                    str = "com.bellatia.calc.percent";
                    break;
                case 4:
                    str = "com.bellatia.calc.interest";
                    break;
                case 5:
                    str = "com.bellatia.calc.loan";
                    break;
                case 6:
                    str = "com.bellatia.calc.unitprice";
                    break;
                case 7:
                    str = "com.bellatia.calc.dday";
                    break;
                case 8:
                    str = "com.bellatia.calc.time";
                    break;
                case 9:
                    str = "com.bellatia.calc.unit";
                    break;
                case 10:
                    str = "com.bellatia.calc.salary";
                    break;
                case 11:
                    str = "com.bellatia.calc.tip";
                    break;
                case 12:
                    str = "com.bellatia.calc.shopping";
                    break;
                case 13:
                    str = "com.bellatia.calc.size";
                    break;
                case 14:
                    str = "com.bellatia.calc.health";
                    break;
                case 15:
                    str = "com.bellatia.calc.vat";
                    break;
                case 16:
                    str = "com.bellatia.calc.fuel";
                    break;
                case 17:
                    str = "com.bellatia.calc.hex";
                    break;
                default:
                    str = "com.bellatia.calc.";
                    break;
            }
            // The install marker appears only when that package is not installed on the device.
            menuItemHolder.installIcon.setVisibility(AppUtils.isPackageInstalled(menuAdapter.context, str) ? View.GONE : View.VISIBLE);
            // Enabled rows get the dim_weak background and disabled rows a transparent one,
            // matching the enabled grouping that onItemMove enforces.
            int color = ContextColors.getColor(menuAdapter.context, menuTable$MenuRow.enabled ? R.color.dim_weak : R.color.transparent);
            View view = menuItemHolder.container;
            view.setBackgroundColor(color);
            // Without a callback the row gets no tap listener at all.
            if (menuAdapter.callback != null) {
                View view2 = menuItemHolder.container;
                // A tap opens that menu: this app's own type closes the drawer, another starts
                // its app or offers to install it.
                view2.setOnClickListener(v -> menuAdapter.callback.owner.setHistory(menuTable$MenuRow.menuType));
            }
        }
    }

    @Override
    public final void onClick(View view) {
        MoreMenuCallback moreMenuCallback;
        String str;
        // Header ids go straight to onMenuItemSelected with fixed codes 2 to 5, while the shortcut
        // ids and the close button pick a keyword for launchApp. Any other id is ignored.
        switch (view.getId()) {
            case R.id.close_btn:
                moreMenuCallback = this.callback;
                str = "close";
                break;
            case R.id.color_menu_layout:
                this.callback.onMenuItemSelected(5);
                return;
            case R.id.info_menu_layout:
                this.callback.onMenuItemSelected(3);
                return;
            case R.id.level_app_layout:
                moreMenuCallback = this.callback;
                str = "level";
                break;
            case R.id.music_app_layout:
                moreMenuCallback = this.callback;
                str = "music";
                break;
            case R.id.premium_menu_layout:
                this.callback.onMenuItemSelected(2);
                return;
            case R.id.settings_menu_layout:
                this.callback.onMenuItemSelected(4);
                return;
            case R.id.timer_app_layout:
                moreMenuCallback = this.callback;
                str = "timer";
                break;
            default:
                return;
        }
        // Reached only from the four keyword cases. It calls the callback without a null check.
        moreMenuCallback.launchApp(str);
    }
}
