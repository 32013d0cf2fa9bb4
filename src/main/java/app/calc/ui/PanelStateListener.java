/*
 * Reacts to a sliding panel for one of three fragments chosen by mode: 0 for a DdayFragment, 1 for
 * a ShoppingFragment and any other value for a UnitPriceFragment. The owner is cast by mode, so a
 * mode that does not match the fragment passed in throws ClassCastException. Modes other than 0
 * hide the keyboard on every state change except state 0. Mode 0 acts only when the panel closes:
 * it refreshes the D-day list and banner widget, and it locks or unlocks the right drawer by row
 * count.
 */
package app.calc.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.appwidget.DdayBannerAppWidget;

import ads.fragment.BaseFragment;
import app.history.RowCache;
import app.misc.DeviceUtils;
import app.panel.PanelListener;

public final class PanelStateListener implements PanelListener {

    // The listener's mode.
    public final int mode;
    /**
     * Declared as the base type and cast to the concrete fragment inside each branch.
     */
    public final BaseFragment owner;

    public PanelStateListener(BaseFragment fragment, int mode) {
        this.mode = mode;
        owner = fragment;
    }

    @Override
    public final void onStateChanged(int newState) {
        switch (mode) {
            case 0:
                break;

            case 1:
                // State 0 leaves the keyboard alone, and every other state hides it.
                if (newState != 0) {
                    ShoppingFragment owner0 = (ShoppingFragment) owner;
                    View focusView = owner0.getParentActivity().getCurrentFocus();
                    DeviceUtils.hideKeyboard(focusView);
                }
                break;

            default:
                if (newState != 0) {
                    UnitPriceFragment owner0 = (UnitPriceFragment) owner;
                    View focusView = owner0.getParentActivity().getCurrentFocus();
                    DeviceUtils.hideKeyboard(focusView);
                }

                break;
        }

    }

    @Override
    public final void onSlide(View panel, float slideOffset) {
    }

    @Override
    public final void onOpened(View panel) {
    }

    @Override
    public final void onClosed(View panel) {
        switch (mode) {
            case 0:
                DdayFragment owner0 = (DdayFragment) owner;
                // Nothing happens until the D-day fragment has created its edit fragment.
                if (owner0.editFragment != null) {
                    View focusView = owner0.editFragment.getHostActivity().getCurrentFocus();
                    if (focusView != null) {
                        DeviceUtils.hideKeyboard(focusView);
                    }

                    // Only when the edit panel asked for a refresh are the list reloaded and the
                    // widget broadcast sent. An add hint is also shown if no rows remain.
                    if (owner0.editFragment.needsRefresh) {
                        owner0.adapter.reloadItems(true);
                        DdayBannerAppWidget.sendUpdateBroadcast(owner0.context);

                        if (RowCache.getDdayCache(owner0.context).countRows(owner0.context) == 0) {
                            owner0.showAddHint();
                        }
                    }

                    // Checked on every close, whether or not a refresh happened: with zero rows
                    // the right drawer is locked closed, otherwise it is unlocked.
                    if (RowCache.getDdayCache(owner0.context).countRows(owner0.context) == 0) {
                        MainActivity activity = ((MainActivity) owner0.getParentActivity());
                        activity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.mRightDrawer);
                    } else {
                        MainActivity activity = ((MainActivity) owner0.getParentActivity());
                        activity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, activity.mRightDrawer);
                    }
                }
                break;

            default:

                break;
        }

    }

}
