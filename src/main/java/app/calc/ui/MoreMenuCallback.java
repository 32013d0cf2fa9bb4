/*
 * Serves the main menu fragment in three ways. As a confirm callback, it resets the menu state and
 * reloads the menu rows into the adapter. onMenuItemSelected opens the store, premium, info or
 * settings screens and then closes the drawer. launchApp starts a related app if it is installed
 * and offers an install dialog if not; for "close" it asks premium users, through a new
 * MoreMenuCallback, whether to remove that menu entry.
 */
package app.calc.ui;

import android.content.Intent;

import app.history.adapter.MenuAdapter;
import app.dialog.DialogCallback;
import app.history.HistoryCache;
import util.AppUtils;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.InfoActivity;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.activity.MyIabActivity;
import com.bellatia.calc.loan.ui.activity.SettingsActivity;
import com.bellatia.calc.loan.utils.Application;

public final class MoreMenuCallback implements DialogCallback {
    public final MainMenuFragment owner;

    public MoreMenuCallback(MainMenuFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onConfirm() {
        MainMenuFragment menu = owner;
        // The state is reset before the cache reloads, so the reloaded rows reflect the reset.
        AppUtils.resetMenuState(menu.appContext, false);
        HistoryCache cache = HistoryCache.getMenuInstance(menu.appContext);
        cache.reload(menu.appContext);
        MenuAdapter adapter = menu.menuAdapter;
        // The adapter gets the fresh rows and is then notified, so the list redraws with them.
        adapter.items = cache.getRows();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }

    public void onMenuItemSelected(int selectedItem) {
        MainMenuFragment menu = owner;
        Intent intent;
        // Codes 1 to 5 pick an item from the more menu; any other value only closes the drawer.
        switch (selectedItem) {
            case 1:
                Application.openDeveloperStore(menu.getHostActivity());
                ((Application) menu.getActivity().getApplication()).logItemEvent(0, "mainmenu", "more_apps", "GOOGLEPLAY");
                break;
            case 2:
                intent = new Intent(menu.getHostActivity(), MyIabActivity.class);
                menu.startActivity(intent);
                ((Application) menu.getActivity().getApplication()).logItemEvent(0, "mainmenu", "buy_premium", "GOOGLEPLAY");
                break;
            case 3:
                intent = new Intent(menu.getHostActivity(), InfoActivity.class);
                // Started from the fragment, so request 1003 returns to the fragment; the settings
                // requests 1002 are started on the host activity and return there.
                menu.startActivityForResult(intent, 1003);
                break;
            case 4:
                intent = new Intent(menu.getHostActivity(), SettingsActivity.class);
                menu.hostActivity.startActivityForResult(intent, 1002);
                break;
            case 5:
                // Colour: the colour setting lives on the settings screen; MainActivity applies
                // the saved colours when it resumes.
                intent = new Intent(menu.getHostActivity(), SettingsActivity.class);
                menu.hostActivity.startActivityForResult(intent, 1002);
                break;
        }

        // Runs for every code, unknown ones included, but only when the host is MainActivity.
        if (menu.getHostActivity() instanceof MainActivity) {
            ((MainActivity) menu.getHostActivity()).closeDrawers();
        }
    }

    public void launchApp(String app) {
        MainMenuFragment menu = owner;
        if (app.equals("close")) {
            // Premium users are asked to confirm removing the entry; other users go to the
            // purchase screen.
            if (AppUtils.isPremium(menu.appContext)) {
                AppUtils.showConfirmDialog(menu.hostActivity, menu.getString(R.string.premium_version),
                        menu.getString(R.string.premium_delete_this_menu),
                        menu.getString(R.string.menu_delete),
                        menu.getString(android.R.string.no), false, new MoreMenuCallback(menu));
            } else {
                menu.startActivity(new Intent(menu.getHostActivity(), MyIabActivity.class));
            }
            // Returns so that "close" never reaches the package lookup below.
            return;
        }

        // For example, app "fuel" gives package "com.bellatia.fuel" and string resource
        // "app_name_fuel".
        String packageName = "com.bellatia." + app;
        if (AppUtils.isPackageInstalled(menu.appContext, packageName)) {
            Intent intent = menu.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            menu.startActivity(intent);
        } else {
            // The title is found by name at run time, so each app key needs a matching string
            // resource.
            int appNameId = menu.getResources().getIdentifier("app_name_" + app,
                    "string", menu.appContext.getPackageName());
            AppUtils.showConfirmDialog(menu.getHostActivity(), menu.getString(appNameId),
                    menu.getString(R.string.link_app_desc), menu.getString(android.R.string.ok),
                    menu.getString(android.R.string.cancel), true,
                    new MenuInstallCallback(menu, app, 1));
        }
    }
}
