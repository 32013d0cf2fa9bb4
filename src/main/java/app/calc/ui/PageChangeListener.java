/*
 * Reacts to ViewPager scrolling and page selection for three different fragments, chosen by mode.
 * Mode 0 treats the owner as a CalculatorFragment and records a preference flag once the keypad
 * page has been dragged more than halfway. Mode 1 treats the owner as a SizeFragment, and every
 * other mode treats it as a UnitFragment. Both of these store the selected position in the default
 * shared preferences, and the unit case also shows the chosen page. The owner's class must match
 * the mode, because each branch casts it without checking.
 */
package app.calc.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellatia.calc.loan.ui.view.SizePageView;

import ads.fragment.BaseFragment;
import text.StringUtils;
import app.misc.DeviceUtils;
import androidx.viewpager.widget.ViewPager;
import prefs.PrefUtils;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final BaseFragment owner;

    public PageChangeListener(BaseFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only mode 0 reacts to scrolling. The 0.5 threshold means more than half of the next page
        // is on screen. For example, an offset of 0.6 while dragging from page 0 counts, but 0.4
        // does not.
        switch (mode) {
            case 0:
                if (positionOffset > 0.5f) {
                    CalculatorFragment fragment = (CalculatorFragment) owner;
                    if (DeviceUtils.isPortrait(fragment.getContext())) {
                        Context context = fragment.appContext;
                        // The flag is written only while it is still false and only in portrait,
                        // so repeated scrolling does nothing after the first write.
                        if (context != null && !PrefUtils.getBoolean(context, 0, "is_calc_keypad_page_xp", false)) {
                            Context context1 = fragment.appContext;
                            if (context1 != null) {
                                StringUtils.putBoolean(context1, 0, "is_calc_keypad_page_xp", true);
                                return;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        BaseFragment fragment = owner;

        switch (mode) {
            case 0:
                {
                    break;
                }
            case 1:
                {
                    SizeFragment sizeFragment = (SizeFragment) fragment;
                    Context context = sizeFragment.appContext;
                    if (context != null) {
                        // This opens the same preferences file that androidx
                        // PreferenceManager.getDefaultSharedPreferences uses. apply() writes it
                        // asynchronously.
                        SharedPreferences sharedPreferences = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putInt("last_size_select_category", position);
                        edit.apply();
                    }
                    SizePageView pageView = (SizePageView) sizeFragment.pages.get(position);
                    break;
                }
            default:
                {
                    // The fallback branch covers every mode other than 0 and 1. UnitFragment
                    // registers this listener with mode 2.
                    UnitFragment unitFragment = (UnitFragment) fragment;
                    Context context;
                    if ((context = unitFragment.appContext) != null) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // UnitFragment.onViewCreated reads this key back to restore the last unit
                        // page.
                        edit.putInt("last_unit_select_pos", position);
                        edit.apply();
                    }
                    unitFragment.showPage(position);
                }
        }
    }
}
