/*
 * Answers the install prompt that MainMenuFragment.openApp shows. Confirming opens the market
 * through Application.openMarketApp, using the stored menu key and the fragment's host activity,
 * and both kind branches do the same. Cancel and dismiss do nothing.
 */
package app.calc.ui;

import app.dialog.DialogCallback;

import com.bellatia.calc.loan.utils.Application;

public final class MenuInstallCallback implements DialogCallback {
    public final int kind;
    public final MainMenuFragment owner;
    public final String menuKey;

    public MenuInstallCallback(MainMenuFragment menuFragment, String str, int i) {
        this.kind = i;
        this.owner = menuFragment;
        this.menuKey = str;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onConfirm() {
        switch (kind) {
            case 0:
                Application.openMarketApp(owner.getHostActivity(), menuKey);
                return;
            default:
                Application.openMarketApp(owner.getHostActivity(), menuKey);
                return;
        }
    }
}
