/*
 * Base class for the calculator screens. It keeps the host activity stored in onAttach and an
 * application context set in onCreate, so attachment must come before creation, and
 * getContentHeight needs both. Share, Send and Copy all read the subclass's getResultText and skip
 * the action when it is null. getAdPlacementId turns the concrete screen class into a menu type
 * name, and getContentHeight works out the pixels left under the system bars and the banner.
 */
package ads.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bellatia.calc.loan.R;

import app.misc.DeviceUtils;
import util.AppUtils;

import app.calc.ui.TimeFragment;
import app.calc.ui.ExchangeFragment;
import app.calc.ui.CalcInputFragment;
import app.calc.ui.TipFragment;
import app.calc.ui.PercentFragment;
import app.calc.ui.HealthFragment;
import app.calc.ui.UnitFragment;
import app.calc.ui.CalculatorFragment;
import app.calc.ui.SalaryFragment;
import app.calc.ui.UnitPriceFragment;
import app.calc.ui.HexFragment;
import app.calc.ui.VatFragment;
import app.calc.ui.DdayFragment;
import app.calc.ui.InterestFragment;
import app.calc.ui.DiscountFragment;
import app.calc.ui.ShoppingFragment;
import app.calc.ui.SizeFragment;
import app.calc.ui.LoanFragment;
import app.loan.util.EnumNames;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach; until then getHostActivity falls back to getActivity().
     */
    public Activity activity = null;

    public HistoryPaneFragment historyFragment;

    public Context appContext;

    /**
     * Prefers the activity stored in onAttach and otherwise uses getActivity(), which is null
     * while the fragment is detached; the four methods below only return this.
     */
    public Activity getHostActivity() {
        return (activity != null) ? activity : getActivity();
    }

    public Activity getParentActivity() {
        return getHostActivity();
    }

    public Activity getHostContext() {
        return getHostActivity();
    }

    public Activity getAttachedActivity() {
        return getHostActivity();
    }

    public Activity getActivityContext() {
        return getHostActivity();
    }

    public final int getAvailableHeight() {
        return getContentHeight();
    }

    /**
     * Returns the same content height as getAvailableHeight, not the raw screen height.
     */
    public final int getScreenHeight() {
        return getContentHeight();
    }

    /**
     * Checks the screen's class in a fixed order and takes the first match, so a subclass of a
     * listed screen gets that screen's number unless its own check comes first. For example a
     * CalculatorFragment gets 1, and the result is EnumNames.menuTypeName(1); a class matching
     * none keeps 0 and the method returns null.
     */
    public final String getAdPlacementId() {
        int placementId = 0;

        if (this instanceof CalculatorFragment) {
            placementId = 1;
        } else if (this instanceof ExchangeFragment) {
            placementId = 2;
        } else if (this instanceof InterestFragment) {
            placementId = 5;
        } else if (this instanceof DdayFragment) {
            placementId = 8;
        } else if (this instanceof DiscountFragment) {
            placementId = 3;
        } else if (this instanceof PercentFragment) {
            placementId = 4;
        } else if (this instanceof LoanFragment) {
            placementId = 6;
        } else if (this instanceof UnitFragment) {
            placementId = 10;
        } else if (this instanceof SalaryFragment) {
            placementId = 11;
        } else if (this instanceof HealthFragment) {
            placementId = 15;
        } else if (this instanceof TipFragment) {
            placementId = 12;
        } else if (this instanceof VatFragment) {
            placementId = 16;
        } else if (this instanceof CalcInputFragment) {
            placementId = 17;
        } else if (this instanceof ShoppingFragment) {
            placementId = 13;
        } else if (this instanceof SizeFragment) {
            placementId = 14;
        } else if (this instanceof TimeFragment) {
            placementId = 9;
        } else if (this instanceof UnitPriceFragment) {
            placementId = 7;
        } else if (this instanceof HexFragment) {
            placementId = 18;
        }

        return placementId != 0 ? EnumNames.menuTypeName(placementId) : null;
    }

    public void onAdStart() {
    }

    public void onAdStop() {
    }

    public void onAdShown() {
    }

    public void onAdHidden() {
    }

    public void onAdPause() {
    }

    public void onAdResume() {
    }

    // Hooks called by MainActivity (toolbar menu, FAB, colours, analytics). Screens override the
    // ones they support; the rest do nothing.
    public void share() {
        // Nothing is shared while the screen has no result; the share title is the R.string.result
        // text.
        String text = getResultText();
        if (text != null) {
            AppUtils.shareText(getHostActivity(), getString(R.string.result), text);
        }
    }

    public void send() {
        // Send behaves exactly like Share.
        share();
    }

    public void archive() {
    }

    public void copyToClipboard() {
        // Copies and shows a short confirmation toast only when a result exists, so with the
        // default null result this does nothing.
        String text = getResultText();
        if (text != null) {
            DeviceUtils.copyToClipboard(text);
            Toast.makeText(getHostActivity(), R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
        }
    }

    /** The screen's result as text, for Share, Send and Copy; null while it has none. */
    public String getResultText() {
        return null;
    }

    public void applyColors() {
    }

    public void addNewItem() {
    }

    public void hideKeypad() {
    }

    public void showKeypad() {
    }

    public String getScreenName() {
        // Uses the runtime subclass's simple name, so a LoanFragment instance reports
        // LoanFragment.
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before the superclass runs, so getHostActivity already returns it during the rest
        // of attachment.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Final so no subclass can skip this step; it relies on the activity stored in onAttach,
        // which the fragment lifecycle runs first.
        appContext = getHostActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    public final int getContentHeight() {
        boolean appleEnabled = AppUtils.isAppleEnabled(appContext);
        // No space is reserved for the banner when AppUtils.isAppleEnabled is true.
        int adLayoutHeight = appleEnabled ? 0 : getResources().getDimensionPixelSize(R.dimen.ad_banner_height);

        // Reading the flag initializes DeviceUtils.
        boolean isAndroid12 = DeviceUtils.isAndroid12;
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found the id
        // is 0, and no status bar height is subtracted.
        int statusBarHeightResId = appContext.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (statusBarHeightResId > 0) {
            statusBarHeight = appContext.getResources().getDimensionPixelSize(statusBarHeightResId);
        }

        int actionBarSize = 0;
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize attribute and converts it to pixels; if it does not
        // resolve, 0 is used. This calls getActivity(), so the fragment must be attached.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        int screenHeight = (int)DeviceUtils.getScreenHeight();
        // For example, a 2400-pixel screen with a 96-pixel status bar, a 168-pixel action bar and
        // a 150-pixel banner leaves 1986 pixels.
        return screenHeight - statusBarHeight - actionBarSize - adLayoutHeight;
    }
}
